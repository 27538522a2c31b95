/*
 * Runs on the UI thread after the member check reports SUCCESS. It closes the login progress
 * dialog, records the successful login in the "BralaLor_Storage" preferences and tells the user
 * the login worked.
 */
package com.bralalor.filakorea.push;

import android.content.Context;
import android.util.Log;

/**
 * 자동 로그인 성공 태스크
 */
class AutoLoginSuccessTask implements Runnable {

    final MemberCheckHandler handler;

    AutoLoginSuccessTask(MemberCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loginProgressDialog.cancel();
        // Preferences are reopened from "BralaLor_Storage" in private mode, so a new editor
        // is used.
        handler.activity.prefs = handler.activity.getSharedPreferences("BralaLor_Storage", Context.MODE_PRIVATE);
        handler.activity.prefsEditor = handler.activity.prefs.edit();
        // Both flags are set true. LoginFailTask also sets IsOutSettings true, so only
        // AutoLoginSuccess tells the two outcomes apart.
        handler.activity.prefsEditor.putBoolean("AutoLoginSuccess", true);
        handler.activity.prefsEditor.putBoolean("IsOutSettings", true);
        // commit writes synchronously, so the log reads below already see the new values.
        handler.activity.prefsEditor.commit();
        Log.d("AutoLoginSuccess",
            String.valueOf(handler.activity.prefs.getBoolean("AutoLoginSuccess", false)));
        Log.d("IsOutSettings",
            String.valueOf(handler.activity.prefs.getBoolean("IsOutSettings", false)));
        handler.activity.showMessageDialog("로그인 성공", "로그인 되었습니다.");
    }
}
