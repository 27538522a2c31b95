/*
 * Handles the reply to the category settings request. It closes the progress dialog. On a SUCCESS
 * status it sets the activity's catInitKey flag, so the categories are marked as initialised.
 */
package com.bralalor.filakorea.push;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * <pre>
 * 카테고리 설정 요청에 대한 서버 응답 처리
 * </pre>
 */
class SetCategoriesHandler extends AsyncHttpResponseHandler {

    final PreferenceActivity activity;

    SetCategoriesHandler(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.d("SET CATEGORIES", response);
            activity.progressDialog.cancel();

            final JSONObject json = new JSONObject(response);
            final String status = json.getString("status");
            // The flag is written only when it is not already true, so repeated successes skip the
            // commit. Any other status leaves it as it was.
            if (status.equalsIgnoreCase("SUCCESS") && !activity.prefs.getBoolean(activity.catInitKey, false)) {
                activity.prefsEditor.putBoolean(activity.catInitKey, true);
                activity.prefsEditor.commit();
            }
        } catch (Exception e) {
            // The dialog was cancelled before parsing, so a malformed reply cannot leave it open.
            Log.d("Exception", e.toString());
        }
    }

    @Override
    public void onFailure(Throwable e, String response) {
        super.onFailure(e, response);
        Log.d("Failure", response);
        // Cancels the dialog only if it is still showing.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }
}
