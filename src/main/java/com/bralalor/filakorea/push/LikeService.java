/*
 * A service that returns null from onBind, so clients can only start it, not bind to it.
 */
package com.bralalor.filakorea.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LikeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
