/*
 * Runs the GCM registration call off the main thread and, on success, passes the id to
 * HomeActivity.registerDevice, whose RegisterCallback later closes the progress dialog.
 */
package com.bralalor.filakorea.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Asks GCM for a registration id in the background, then registers it with the push server.
 */
class RegisterTask extends AsyncTask<Void, Void, String> {

    static final String SENDER_ID = "ShopApp";

    final HomeActivity activity;
    final boolean isModify;

    RegisterTask(HomeActivity activity, boolean isModify) {
        this.activity = activity;
        this.isModify = isModify;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return activity.gcm.register(SENDER_ID);
        } catch (IOException e) {
            Log.e("BralaLor_Storage", "GCM registration failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String regId) {
        // With no id the server request is skipped, so the progress dialog is closed here instead.
        if (regId == null || regId.isEmpty()) {
            activity.progressDialog.dismiss();
            return;
        }
        // Stored first because RegisterCallback saves activity.registrationId once the server
        // answers SUCCESS.
        activity.registrationId = regId;
        activity.registerDevice(regId, isModify);
    }
}
