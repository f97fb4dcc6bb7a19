package com.zalvafen.tyikty;

import android.view.View;

// 焦点监听事件
class ModifyPasswordActivity$OnForceListener implements View.OnFocusChangeListener {

    /**
     * Mirrors each password field's focus onto its parent's selected state. The parent must be a
     * View.
     */
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$OnForceListener(ModifyPasswordActivity activity) {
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
