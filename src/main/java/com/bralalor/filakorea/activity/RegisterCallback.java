package com.bralalor.filakorea.activity;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Push server's answer to registerDevice: on SUCCESS the registration id is kept and the device
 * marked registered; the "Initilizing" dialog closes when the request finishes.
 */
class RegisterCallback extends AsyncHttpResponseHandler {

    final HomeActivity activity;

    RegisterCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (new JSONObject(response).getString("status").equalsIgnoreCase("SUCCESS")) {
                activity.saveRegistrationId(activity, activity.registrationId);
                activity.getSharedPreferences("BralaLor_Storage", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_registered", true).commit();
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    @Override
    public void onFinish() {
        activity.progressDialog.dismiss();
    }
}
