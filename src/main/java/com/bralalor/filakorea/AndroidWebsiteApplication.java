package com.bralalor.filakorea;

import android.app.Application;

/**
 * The application named in the manifest. HomeActivity locks the screen to portrait while
 * rotationEnabled is false.
 */
public class AndroidWebsiteApplication extends Application {

    public static boolean rotationEnabled = false;
}
