/*
 * Closes the AboutActivity it was built with; AboutActivity sets it on its back button.
 */
package com.zalvafen.tyikty;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AboutActivity activity;

    FinishClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
