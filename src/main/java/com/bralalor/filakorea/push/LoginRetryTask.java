/*
 * Runs when the request itself failed. It closes the progress dialog, marks the login unsuccessful
 * and asks the user to retry later.
 */
package com.bralalor.filakorea.push;

/**
 * 통신 실패 시 잠시 후 다시 시도하라는 메시지 표시
 */
class LoginRetryTask implements Runnable {

    final MemberCheckHandler handler;

    LoginRetryTask(MemberCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loginProgressDialog.cancel();
        // Uses the editor the activity already holds instead of reopening the preferences.
        handler.activity.prefsEditor.putBoolean("AutoLoginSuccess", false);
        handler.activity.prefsEditor.commit();
        handler.activity.showMessageDialog("로그인 실패", "로그인 실패! 잠시 후 다시 처리하시기 바랍니다.");
    }
}
