package com.zalvafen.tyikty;

import android.view.View;

/**
 * Mirrors the field's focus onto its parent's selected state. The parent must be a View.
 */
class ModifyNicknameActivity$OnForceListener implements View.OnFocusChangeListener {

        final ModifyNicknameActivity activity;

        ModifyNicknameActivity$OnForceListener(ModifyNicknameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                ((View) view.getParent()).setSelected(true);
            } else {
                ((View) view.getParent()).setSelected(false);
            }
        }

    }
