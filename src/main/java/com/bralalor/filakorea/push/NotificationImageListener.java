package com.bralalor.filakorea.push;

import android.graphics.Bitmap;
import android.view.View;

class NotificationImageListener implements com.b.a.b.f.a{
	NotificationImageListener(GcmIntentService service){
		this.service = service;
	}
	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, Bitmap bm) {
		service.showNotificationWithImage(service.title, service.message, bm);
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
	GcmIntentService service;
}
