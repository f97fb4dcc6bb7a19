package com.zalvafen.tyikty;

import android.view.View;

class LotteryListInfoAcitivity$1 implements View.OnClickListener {

    final LotteryListInfoAcitivity activity;

    LotteryListInfoAcitivity$1(LotteryListInfoAcitivity lotterylistinfoacitivity) {
        activity = lotterylistinfoacitivity;
    }

    @Override
    public void onClick(View v) {
        // The header back button closes the screen, like the back key.
        activity.finish();
    }
}
