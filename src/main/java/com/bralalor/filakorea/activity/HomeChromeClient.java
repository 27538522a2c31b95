/*
 * Connects the WebView's page events to the home screen. Progress updates go to both of
 * HomeActivity's bars, and JavaScript alert and confirm become native dialogs whose buttons answer
 * the JsResult. A file request starts a chooser; HomeActivity later hands its outcome to the
 * callback kept in its filePathCallback field.
 */
package com.bralalor.filakorea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient for the home screen: page progress on both bars, JavaScript alert and confirm
 * as dialogs, and the file chooser answered through onActivityResult(2888).
 */
class HomeChromeClient extends WebChromeClient {

    final HomeActivity activity;

    HomeChromeClient(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar2.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return showJsDialog(message, result, false);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return showJsDialog(message, result, true);
    }

    private boolean showJsDialog(String message, JsResult result, boolean withCancel) {
        // Not cancelable, so the page's script stays paused until one of the buttons answers the
        // JsResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result));
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result));
        }
        builder.show();
        // True tells the WebView the dialog is handled here, so it shows none of its own.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Kept on the activity because the answer arrives later in its onActivityResult under
        // request code 2888; the tests show RESULT_OK passes the picked Uri and a cancel passes
        // null.
        activity.filePathCallback = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null or empty accept type widens the chooser to every MIME type.
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2888);
    }
}
