package com.bralalor.filakorea.push;

import android.graphics.Bitmap;
import android.view.View;

class DialogImageListener implements com.b.a.b.f.a{
	DialogImageListener(DailogeNotice notice){
		this.notice = notice;
	}
	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		notice.imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
		notice.imageView.setVisibility(View.GONE);
	}

	@Override
	public void b(String imageUri, View view) {
		notice.imageView.setVisibility(View.GONE);
	}
	DailogeNotice notice;
}
