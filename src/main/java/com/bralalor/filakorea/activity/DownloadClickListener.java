/*
 * Handles a dialog button: it loads a fixed download page into the home activity's WebView, then
 * finishes that activity.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    DownloadClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
        activity.finish();
    }
}
