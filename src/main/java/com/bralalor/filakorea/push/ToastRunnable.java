/*
 * Shows a long toast with the given text, using the service as its context. GcmIntentService posts
 * this to its main-thread Handler because the toast must be shown from a thread with a looper.
 */
package com.bralalor.filakorea.push;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	public ToastRunnable(GcmIntentService service,String text){
		this.service = service;
		this.text = text;
	}
	@Override
	public void run() {
		Toast.makeText(service, text, Toast.LENGTH_LONG).show();
	}
	GcmIntentService service;
	String text;
}
