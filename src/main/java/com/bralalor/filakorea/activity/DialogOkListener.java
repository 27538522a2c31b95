package com.bralalor.filakorea.activity;

import android.view.View;

/**
 * OK button of showCustomDialog: it closes the app after the exit question, and only dismisses
 * a one-button notice.
 */
class DialogOkListener implements View.OnClickListener {
    final HomeActivity activity;
    final boolean oneButtonOnly;

    DialogOkListener(HomeActivity activity, boolean oneButtonOnly) {
        this.activity = activity;
        this.oneButtonOnly = oneButtonOnly;
    }

    @Override
    public void onClick(View v) {
        if (oneButtonOnly) {
            activity.dialog.dismiss();
        } else {
            activity.finish();
        }
    }
}
