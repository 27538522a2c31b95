/*
 * Opens the URL stored under key in urls with ACTION_VIEW when its dialog button is pressed; if no
 * activity can handle it, a short toast prefixed with the name stored under the same key in names
 * is shown.
 */
package com.bralalor.filakorea.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.Hashtable;

class IntentLaunchClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    final Hashtable urls;
    final String key;
    final Hashtable names;

    IntentLaunchClickListener(HomeActivity activity, Hashtable urls, String key, Hashtable names) {
        this.activity = activity;
        this.urls = urls;
        this.key = key;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // key and both tables are fixed at construction, so each listener opens exactly one entry.
        Uri uri = Uri.parse((String) urls.get(key));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        Log.d("<INIPAYMOBILE>", "Call : " + uri.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, names.get(key) + "설치 url이 올바르지 않습니다", Toast.LENGTH_SHORT).show();
        }
    }
}
