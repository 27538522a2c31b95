package com.bralalor.filakorea.activity;

import android.content.DialogInterface;

/**
 * OK button of showAlert: it dismisses the dialog, and finishes the activity when asked.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    final boolean finishActivityOnOk;

    AlertOkListener(HomeActivity activity, boolean finishActivityOnOk) {
        this.activity = activity;
        this.finishActivityOnOk = finishActivityOnOk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishActivityOnOk) {
            activity.finish();
        }
    }
}
