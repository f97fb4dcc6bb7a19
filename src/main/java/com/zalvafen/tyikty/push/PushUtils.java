package com.zalvafen.tyikty.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvafen.dlnalibaray.ServerFinder;
import com.zalvafen.dlnalibaray.devices.MediaRender;
import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.Util;
import com.zalvafen.tyikty.view.DialogFactory;

import java.util.List;

/**
 * Entry of the push-to-TV flow: checks that pushing is possible and lets the user pick how.
 */
public class PushUtils {
    /** Push types handed to OnPushSelectListener.onPushTypeSelected, also the bundle's "push_type". */
    public static final int PUSH_TYPE_DLNA = 1;
    /** TV box controlled through the push server (PushActivityOld); needs a logged-in user. */
    public static final int PUSH_TYPE_TV_BOX = 2;

    public interface OnPushSelectListener {
        void onPushTypeSelected(int type);

        void onLoginNeeded();

        /** No renderer was found; the user has been told already. */
        default void onNoDevice() {
        }

        /** A renderer was chosen in DLNAControlCenter's selector for the given push type. */
        default void onSelected(int type) {
            onPushTypeSelected(type);
        }
    }

    /** DLNA push is possible once the search has found a renderer. */
    public static boolean isPushAvailable() {
        List<MediaRender> renders = ServerFinder.getMediaRenderList();
        return renders != null && !renders.isEmpty();
    }

    /**
     * Pushes over DLNA: shows the renderer selector (or takes the renderer chosen last time), and
     * the listener gets push type 1 once a renderer is selected.
     */
    public static void showPushDialog(Context context, OnPushSelectListener listener) {
        if (!isPushAvailable()) {
            new DialogFactory(context).showToast(context.getString(R.string.push_choose_platform_error),
                    Toast.LENGTH_SHORT);
            listener.onNoDevice();
            return;
        }
        DLNAControlCenter.getInstance().showRenderSelector(ServerFinder.getMediaRenderList(), listener, false,
                context);
    }

    /**
     * For live channels (ptype 3), which can also go to the TV box: asks which way to push.
     */
    public static void showPushDialogForType3(final Context context, final OnPushSelectListener listener) {
        String[] items = { context.getString(R.string.push_type_dlna), context.getString(R.string.push_type_tv_box) };
        new AlertDialog.Builder(context).setTitle(R.string.push_choose_type)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showPushDialog(context, listener);
                        } else if (Util.isLoggedIn(context)) {
                            listener.onPushTypeSelected(PUSH_TYPE_TV_BOX);
                        } else {
                            listener.onLoginNeeded();
                        }
                    }
                }).show();
    }
}
