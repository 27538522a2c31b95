/*
 * Click listener that only dismisses the dialog it is attached to. The stored activity is not used
 * by the click.
 */
package com.bralalor.filakorea.push;

import android.content.DialogInterface;

/**
 * <pre>
 * 다이얼로그 창이 사라지게 한다.
 * </pre>
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final PreferenceActivity activity;

    DismissDialogListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
