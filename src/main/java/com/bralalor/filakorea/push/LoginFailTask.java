/*
 * UI-thread task that runs when the member check returns any status other than SUCCESS. It closes
 * the progress dialog, stores a failed login and asks the user to check their id and password.
 */
package com.bralalor.filakorea.push;

import android.content.Context;
import android.util.Log;

/**
 * 로그인 실패 태스크 메시지 표시
 */
class LoginFailTask implements Runnable {

    final MemberCheckHandler handler;

    LoginFailTask(MemberCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loginProgressDialog.cancel();
        handler.activity.prefs = handler.activity.getSharedPreferences("BralaLor_Storage", Context.MODE_PRIVATE);
        handler.activity.prefsEditor = handler.activity.prefs.edit();
        // This is the only value that differs from the success task. IsOutSettings is set true on
        // either outcome.
        handler.activity.prefsEditor.putBoolean("AutoLoginSuccess", false);
        handler.activity.prefsEditor.putBoolean("IsOutSettings", true);
        handler.activity.prefsEditor.commit();

        Log.d("AutoLoginSuccess",
            String.valueOf(handler.activity.prefs.getBoolean("AutoLoginSuccess", false)));
        Log.d("IsOutSettings",
            String.valueOf(handler.activity.prefs.getBoolean("IsOutSettings", false)));
        handler.activity.showMessageDialog("로그인 실패", "로그인 실패! 아이디, 패스워드를 확인하시기 바랍니다.");
    }
}
