/*
 * Handles a dialog button by calling proceed on the stored SslErrorHandler, so the load continues
 * despite the certificate error.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener {
    final HomeWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslProceedClickListener(HomeWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
