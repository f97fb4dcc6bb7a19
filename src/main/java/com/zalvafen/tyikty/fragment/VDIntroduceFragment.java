/*
 * Shows a video's description, cut to 74 characters plus "..." when it is longer than 75, with a
 * tappable layout that switches between the cut and full text. setVideoItem must be called before
 * onCreateView, because bindViews reads videoItem once; with no item, no text or click handler is
 * set.
 */
package com.zalvafen.tyikty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.beans.VideoDetailItem;
import com.zalvafen.tyikty.utils.ULog;

public class VDIntroduceFragment extends Fragment {

    private LinearLayout expandLayout;
    private VideoDetailItem videoItem;

    public void setVideoItem(VideoDetailItem videoItem) {
        this.videoItem = videoItem;
    }

    TextView toggleText;
    String intro;
    TextView descTextView;
    /**
     * True while the full description is shown; each tap on expandLayout flips it.
     */
    boolean expand = false;
    ImageView toggleIcon;

    private void bindViews(View rootView) {
        descTextView = (TextView) rootView.findViewById(R.id.vd_description_text);
        expandLayout = (LinearLayout) rootView.findViewById(R.id.vd_description_ll);
        toggleText = (TextView) rootView.findViewById(R.id.vd_description_expand_button);
        toggleIcon = (ImageView) rootView.findViewById(R.id.vd_description_expand_icon);

        if (videoItem != null) {
            // Trims the description and removes every full-width and ASCII space inside it; a null
            // description gets the fallback text instead.
            intro = "简介："
                    + (videoItem.getDescription() == null ? "未知" : videoItem.getDescription().trim().replace("　", "")
                            .replace(" ", ""));
            ULog.info("description" + intro);
            String sDescription = intro;
            // Example: a 103-character intro becomes its first 74 characters plus "...", 77 in
            // all.
            if (intro.length() > 75) {
                sDescription = intro.substring(0, 74) + "...";
            }
            descTextView.setText(sDescription);
            // Only a cut text exceeds 75 characters, so the expand layout is hidden exactly when
            // the whole intro fits; INVISIBLE keeps its space in the layout.
            if (sDescription.length() <= 75) {
                expandLayout.setVisibility(View.INVISIBLE);
            }
            // 简介较短时隐藏展开layout
            expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing derives the cut text from intro again instead of storing it.
                    if (expand) {
                        expand = false;
                        toggleText.setText("展开");
                        toggleIcon.setImageResource(R.drawable.vd_introduce_down);
                        String sDescription = intro;
                        if (intro.length() > 75) {
                            sDescription = intro.substring(0, 74) + "...";
                        }
                        descTextView.setText(sDescription);
                    } else {
                        expand = true;
                        toggleText.setText("收起");
                        toggleIcon.setImageResource(R.drawable.vd_introduce_up);
                        String sDescription = intro;
                        descTextView.setText(sDescription);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.vd_introduce_layout, container, false);
        bindViews(rootView);
        return rootView;
    }

}
