/*
 * Helpers that start the app as a device would: the ShopServer, the Play services package marked
 * installed, the launcher activity resolved from the manifest, and a looper pump for background
 * work. Tests call server, installPlayServices, passSplash, then startHome with the intent
 * passSplash returned.
 */
package com.bralalor.filakorea;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bralalor.filakorea.activity.HomeActivity;
import com.bralalor.filakorea.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the app as Android does, with the server stand-in and Play services on the device. */
public final class TestApp {

    public static ShopServer server() throws Exception {
        return ShopServer.start();
    }

    public static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        // A PackageInfo carrying only the package name is enough to register the package in
        // Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Launches the launcher activity, lets the splash pass, and returns what it started. */
    public static Intent passSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bralalor.filakorea");
        assertNotNull("no launcher activity", launch);
        // setup drives the splash through create, start and resume; its delayed message stays
        // queued until the looper is idled.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric records started activities instead of launching them, so the home screen
        // comes back as an intent for startHome.
        return shadowOf(splash).getNextStartedActivity();
    }

    public static ActivityController<HomeActivity> startHome(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of 15 s, since the awaited work runs on real background threads
        // that the paused looper does not advance.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs callbacks those threads have posted to the main looper, such as AsyncTask
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
