/*
 * A WebView that keeps pinch zoom but hides the on-screen zoom buttons. From Honeycomb on, this is
 * done through WebSettings. Earlier versions go through a reflective lookup of a hidden WebView
 * method. onTouchEvent lets WebView process each event, hides zoomController when one is set, and
 * reports the event as consumed.
 */
package com.bralalor.filakorea.push;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

public class NoZoomControllWebView extends WebView{
	public NoZoomControllWebView(Context context) {
		super(context);
		setupZoomControls();
	}

	public NoZoomControllWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupZoomControls();
	}

	public NoZoomControllWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setupZoomControls();
	}

	private void setupZoomControls() {
		// Built-in zoom enables pinch gestures, and setDisplayZoomControls(false) hides the
		// buttons that would otherwise appear with it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSettings().setBuiltInZoomControls(true);
			getSettings().setDisplayZoomControls(false);
		} else {
			initLegacyZoomController();
		}
	}

	/**
	 * Stays null unless assigned, and onTouchEvent checks for null before using it.
	 */
	private ZoomButtonsController zoomController = null;
	
	// Older platforms only expose the zoom controller through a hidden WebView method.
	private void initLegacyZoomController() {
		try {
			Class<?> webViewClass = Class.forName("android.webkit.WebView");
			webViewClass.getMethod("getZoomButtonsController");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (zoomController != null) {
			zoomController.setVisible(false);
		}
		// Returning true regardless of WebView's own result consumes every touch, so parent views
		// never receive these events.
		return true;
	}
}
