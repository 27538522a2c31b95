// Stand-in for the phone's Google Play services, shadowing the GooglePlayServicesUtil that
// play-services-base brings: the real one answers SERVICE_INVALID for any Play services package
// that Google did not sign, so registration could never run on this host, and its error dialog
// needs the library's own resources. Play services count as available when their package is
// installed on the device; the error dialog sends the user to their store page. The result codes
// are the real ConnectionResult's. The build compiles stubs/ after the AARs are unpacked, so this
// class takes the real one's place.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {
    static final String PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are missing. Install them to get push messages.")
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + PACKAGE)), requestCode);
                    }
                })
                .create();
    }
}
