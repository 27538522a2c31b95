/*
 * Switches from the splash screen to HomeActivity when any message arrives on the splash
 * activity's handler, then finishes the splash screen so it is not kept behind.
 */
package com.bralalor.filakorea.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Opens the home screen when the splash message arrives.
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dropping other queued what=1 messages keeps a duplicate from launching a second home
        // screen.
        activity.handler.removeMessages(1);

        Intent intent = new Intent(activity.context, HomeActivity.class);

        activity.startActivity(intent);

        activity.finish();
    }
}
