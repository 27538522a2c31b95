package com.bralalor.filakorea.push;

import android.util.Log;

public class HttpPoster {
	private static com.a.a.a.a client = new com.a.a.a.a();
	private static String normalizeUrl(String url){
		return (url);
	}
	public static void post(String url, com.a.a.a.k params, String log, com.a.a.a.f responseHandler){
		try {
			client.a(normalizeUrl(url), params, responseHandler);
			Log.d("url",normalizeUrl(url));
		} catch (Exception e) {
			Log.d("Exception",e.getCause().toString());
			Log.d("Message Exception",e.getLocalizedMessage().toString());
		}
	}
}
