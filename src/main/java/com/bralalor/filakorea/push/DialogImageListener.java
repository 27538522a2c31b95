/*
 * Relays image-loader callbacks to a DailogeNotice. Success puts the bitmap into its imageView,
 * and failure or cancellation hides that view so no empty frame remains. The callbacks touch the
 * activity's field directly, so the activity's onCreate must already have assigned imageView.
 */
package com.bralalor.filakorea.push;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DialogImageListener implements ImageLoadingListener{
	DialogImageListener(DailogeNotice notice){
		this.notice = notice;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		notice.imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		notice.imageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		notice.imageView.setVisibility(View.GONE);
	}
	DailogeNotice notice;
}
