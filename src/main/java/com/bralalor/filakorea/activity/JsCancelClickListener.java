/*
 * Rejects a pending JavaScript dialog when its button is pressed, by cancelling the stored
 * JsResult, which the page receives as a cancelled or false answer.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener {
    final HomeChromeClient webChromeClient;
    final JsResult result;

    JsCancelClickListener(HomeChromeClient homeChromeClient, JsResult result) {
        this.webChromeClient = homeChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
