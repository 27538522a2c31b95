/*
 * Sends form-encoded POST requests through one shared asynchronous HTTP client, which delivers the
 * response to the caller's handler. The URL is passed through unchanged. Exceptions thrown while
 * queuing the request are logged rather than rethrown.
 */
package com.bralalor.filakorea.push;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpPoster {
	/**
	 * Static, so every caller shares one client and any setting on it.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static String normalizeUrl(String url){
		return (url);
	}
	public static void post(String url, RequestParams params, String log, AsyncHttpResponseHandler responseHandler){
		try {
			client.post(normalizeUrl(url), params, responseHandler);
			Log.d("url",normalizeUrl(url));
		} catch (Exception e) {
			Log.d("Exception",e.getCause().toString());
			Log.d("Message Exception",e.getLocalizedMessage().toString());
		}
	}
}
