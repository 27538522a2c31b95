/*
 * Walks the app's cold start in Robolectric the way StartTest does, then waits for push
 * registration to settle and prints what a user would see: the activity and its title, the
 * WebView's first URL, each drawer entry, every dialog still showing, and the registration flag.
 * Nothing here is asserted; the output is for reading.
 */
package com.bralalor.filakorea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalor.filakorea.model.NameCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on its Robolectric host: the server stand-in, Play services installed, the
 * launcher activity, the splash delay, then what the screen shows. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestApp.server();
        TestApp.installPlayServices();
        Intent next = TestApp.passSplash();
        Activity home = TestApp.startHome(next).get();
        // Registration counts as settled either when the flag is saved or when the latest dialog
        // has been dismissed, which happens both on failure and after the server request finishes.
        TestApp.waitUntil("registration", () -> home.getSharedPreferences("BralaLor_Storage", 0)
                .getBoolean("is_registered", false) || !ShadowDialog.getLatestDialog().isShowing());

        System.out.println("== Screen: " + home.getClass().getSimpleName() + " \"" + home.getTitle() + "\"");
        System.out.println("== WebView loads: " + shadowOf((android.webkit.WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        ListAdapter drawer = ((ListView) home.findViewById(R.id.list_slidermenu)).getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("== Drawer: " + ((NameCount) drawer.getItem(i)).getName());
        }
        // "none" is printed only if no dialog is showing; the first showing dialog empties it.
        String open = "none";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open = "";
                // Custom dialogs have no android.R.id.message view, so their class name is printed
                // instead.
                TextView message = dialog.findViewById(android.R.id.message);
                System.out.println("== Dialog open: " + (message == null ? dialog.getClass().getSimpleName() : message.getText()));
            }
        }
        if (!open.isEmpty()) System.out.println("== Dialog open: " + open);
        System.out.println("== Registered for push: " + home.getSharedPreferences("BralaLor_Storage", 0).getBoolean("is_registered", false));
    }
}
