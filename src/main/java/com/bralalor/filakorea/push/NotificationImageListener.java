/*
 * Connects the asynchronous image load started by GcmIntentService to its big-picture
 * notification. On success, it posts with the service's current title and message. Start, failure
 * and cancellation do nothing, so a failed image load leaves that message without a notification.
 */
package com.bralalor.filakorea.push;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NotificationImageListener implements ImageLoadingListener{
	NotificationImageListener(GcmIntentService service){
		this.service = service;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
		service.showNotificationWithImage(service.title, service.message, bm);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	GcmIntentService service;
}
