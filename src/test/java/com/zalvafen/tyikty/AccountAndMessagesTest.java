package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.zalvafen.tyikty.net.HttpActions;
import com.zalvafen.tyikty.utils.Util;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 36-46: the user centre, accounts, the message centre, push and carrier SMS. */
public class AccountAndMessagesTest extends AppTestBase {

    private MainActivity main;

    /** Starts the app and taps "My TV" (the left menu's first row, msg 4). */
    private UserCenterNewActivity openUserCenter() throws Exception {
        main = (MainActivity) startApp();
        Activity menu = main.getLocalActivityManager().getActivity("main_menu");
        click((View) ReflectionHelpers.getField(menu, "firstItemLayout"));
        return (UserCenterNewActivity) main.getLocalActivityManager().getActivity("user_center");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in from the user centre's login button and comes back to it. */
    private LoginAndRegisterActivity logIn(UserCenterNewActivity center, String account, String password)
            throws Exception {
        click(center.findViewById(R.id.header_login));
        final LoginAndRegisterActivity login = (LoginAndRegisterActivity) follow(center);
        type(login, R.id.login_account_input, account);
        type(login, R.id.login_password_input, password);
        click(login.findViewById(R.id.login_submit_button));
        return login;
    }

    /** The container goes behind another screen (it pauses) ... */
    private void leaveMain() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
    }

    /** ... and comes back to the front when that screen has finished (its embedded screens resume). */
    private void backToMain() {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the user centre's login button and comes back to the user centre. */
    private void loggedIn(UserCenterNewActivity center, String account, String password) throws Exception {
        final LoginAndRegisterActivity login = logIn(center, account, password);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        center.onActivityResult(100, 100, null);
        backToMain();
    }

    private static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.tv_dialog_description)).getText().toString();
    }

    private static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_exit));
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    @Test
    public void seeAndManageMyOrders() throws Exception {
        server.addUser("13900000036", "123456", "订购者");
        server.setPaid("13900000036", true); // billing: only this test's own call makes orders paid
        final UserCenterNewActivity center = openUserCenter();
        loggedIn(center, "13900000036", "123456");
        // an earlier purchase of the monthly VIP package
        new HttpActions(context).subscribeProduct(context, "1000000095", "", "0");
        leaveMain();
        backToMain();
        final ListView orders = (ListView) center.findViewById(R.id.lv_order_list);
        waitFor("the order list", new Callable<Boolean>() {
            public Boolean call() { return orders.getAdapter().getCount() == 1; }
        });
        View row = orders.getAdapter().getView(0, null, orders);
        assertTrue(((TextView) row.findViewById(2131231852)).getText().toString().contains("视讯VIP包月"));
        Button action = (Button) row.findViewById(2131231856);
        assertEquals(context.getString(2131558661), action.getText().toString());

        // unsubscribe: two confirmations, then instantUnSubscribe
        click(action);
        confirmDialog();
        confirmDialog();
        waitForToast("您已经退订成功！");
        waitFor("the reloaded order list", new Callable<Boolean>() {
            public Boolean call() { return orders.getAdapter().getCount() == 1; }
        });
        row = orders.getAdapter().getView(0, null, orders);
        action = (Button) row.findViewById(2131231856);
        assertEquals(context.getString(2131558664), action.getText().toString());

        // re-order at once with subscribeProduct
        click(action);
        waitForToast("您已续订成功！");
        assertTrue(server.getRequestLog().contains("POST /service/order/unsubscribe"));
        String list = new HttpActions(context).getUserSubscription(context);
        assertTrue(list, list.contains("\"unsubscribed\":0"));
    }

    @Test
    public void logInWithAStoredAccount() throws Exception {
        final UserCenterNewActivity center = openUserCenter();
        assertEquals(context.getString(R.string.un_login), center.nicknameView.getText().toString());
        final LoginAndRegisterActivity login = logIn(center, "13800000000", "123456");
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        assertTrue(Util.isLoggedIn(context));
        assertFalse(Util.getUserId(context).isEmpty());
        assertEquals("123456", Util.getPassword(context));
        assertEquals(View.VISIBLE, center.findViewById(R.id.header_logged_in).getVisibility());
    }
}
