/*
 * Handles the login check reply. A delivered response is parsed as JSON, and its "status" field
 * picks a success or failure task to post to the UI thread. A transport failure posts a retry
 * task. onFinish then closes the dialog and sends the categories.
 */
package com.bralalor.filakorea.push;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * <pre>
 * 회원 체크 요청에 대한 서버 응답 핸들러 클래스
 * </pre>
 */
class MemberCheckHandler extends AsyncHttpResponseHandler {

    final PreferenceActivity activity;

    MemberCheckHandler(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.d("MEMBER_CHECK_URL", "https://www.shop.example/APPs-ext/login_chk.asp");
            Log.d("DATA FROM SERVER", response.toString());
            // If the body is not JSON or has no "status", the exception is only printed and no
            // task is posted.
            final JSONObject json = new JSONObject(response);
            final String status = json.getString("status");

            //Autologin Success
            if (status.equalsIgnoreCase("SUCCESS")) {
                activity.runOnUiThread(new AutoLoginSuccessTask(this));

            //Autologin Fail
            } else {
                activity.runOnUiThread(new LoginFailTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, String response) {
        activity.runOnUiThread(new LoginRetryTask(this));
    }

    @Override
    public void onFinish() {
        // Cancelling here also covers that parse-error path. sendCategories runs after every
        // outcome.
        activity.loginProgressDialog.cancel();
        activity.sendCategories();
    }
}
