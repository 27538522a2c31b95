/*
 * Dismisses showCustomDialog's dialog on the back key and leaves every other key to the dialog's
 * default handling.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on showCustomDialog's dialog: it dismisses the dialog.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final HomeActivity activity;

    DialogKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false for any other key lets the dialog process it as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        return true;
    }
}
