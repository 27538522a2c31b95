/*
 * Accepts a pending JavaScript dialog when its button is pressed, by confirming the stored
 * JsResult, so the page receives a positive answer.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final HomeChromeClient webChromeClient;
    final JsResult result;

    JsConfirmClickListener(HomeChromeClient webChromeClient, JsResult result) {
        this.webChromeClient = webChromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
