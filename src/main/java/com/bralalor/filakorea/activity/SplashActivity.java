/*
 * Shows the splash layout and posts message 1 to SplashHandler with a 2000 ms delay; the handler
 * then opens the home screen.
 */
package com.bralalor.filakorea.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bralalor.filakorea.R;

/**
 * Launcher screen: shows the splash, then SplashHandler opens the home screen.
 */
public class SplashActivity extends Activity {

    SplashHandler handler;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        context = this;
        handler = new SplashHandler(this);
        // TestApp.passSplash idles the main looper three seconds to get past this delay.
        handler.sendEmptyMessageDelayed(1, 2000);
    }
}
