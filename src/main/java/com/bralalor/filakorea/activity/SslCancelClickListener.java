/*
 * Handles a dialog button by cancelling the stored SslErrorHandler, which stops the load that hit
 * the certificate error.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelClickListener implements DialogInterface.OnClickListener {
    final HomeWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslCancelClickListener(HomeWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
