package com.bralalor.filakorea.activity;

import android.view.View;

/**
 * Cancel button of showCustomDialog: it dismisses the dialog.
 */
class DialogCancelListener implements View.OnClickListener {
    final HomeActivity activity;

    DialogCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
