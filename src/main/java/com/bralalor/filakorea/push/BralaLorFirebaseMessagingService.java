/*
 * Receives Firebase data messages and turns each one into a stored notice and, for some types, a
 * system notification. onMessageReceived fills the instance fields from the payload and copies the
 * fields into the "BralaLor_Storage" preferences that DailogeNotice reads. It then branches on the
 * numeric "type": type 2 posts a big-text notification, type 6 downloads an image on the calling
 * thread and posts a big-picture notification, and type 4 posts nothing. The show methods read
 * contentIntent and notificationId, which onMessageReceived sets, so they must be called after it.
 * On Android O and later, every path registers the channel before posting.
 */
package com.bralalor.filakorea.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.bralalor.filakorea.R;
import com.bralalor.filakorea.activity.HomeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class BralaLorFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    SharedPreferences updatePrefs;
	SharedPreferences.Editor updateEditor;
    private NotificationManager channelManager;
    /**
     * Shared by the channel and both builders: a notification posted under a different id would
     * not land on the channel registered here.
     */
    private static String channelId = "admin_channel";
	boolean isToastMessage = false;
    private int messageType = 0;
	private String title = "";
	private String message = "";
	private String link = "";
	private String imageUrl = "";
	/**
	 * Replaced by a random value for each message. Both show methods post under it, so two
	 * messages that happen to draw the same id replace one another.
	 */
	int notificationId = 0;
	Intent contentIntent;

    private NotificationManager notificationManager;

	/**
	 * Registers channelId with sound, lights and vibration, and does nothing while channelManager
	 * is null, which it is until onMessageReceived assigns it. Registering the same id again on
	 * later messages is accepted by the platform, which keeps the importance and sound from the
	 * first registration.
	 */
	private void createNotificationChannel() {
		// create android channel
		CharSequence name = getString(R.string.app_name);
		String description = getString(R.string.app_name);
		int importance = NotificationManager.IMPORTANCE_LOW;

		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
				.build();

		NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

		mChannel.setDescription(description);
		mChannel.enableLights(true);
		mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		mChannel.setLightColor(Color.RED);
		mChannel.enableVibration(true);
		mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
		// This overrides the LOW importance given to the constructor, so the channel is registered
		// at default importance.
		mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
		// Register the channel with the system

		if (channelManager != null) {
			channelManager.createNotificationChannel(mChannel);
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		isToastMessage = false;
		// With CLEAR_TOP, a tap brings an existing HomeActivity forward and finishes the
		// activities above it. The intent is kept in a field because both show methods build their
		// tap action from it.
		contentIntent = new Intent(this, HomeActivity.class);
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, contentIntent, PendingIntent.FLAG_ONE_SHOT);

		Random random = new Random();
		// Gives a value from 0 to 59999 inclusive.
		notificationId = random.nextInt(60000);
		// Must be assigned before createNotificationChannel, which skips registration while this
		// is null.
		channelManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
		}

    	updatePrefs = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
		updateEditor = updatePrefs.edit();
		
		// The payload must carry numeric "type" and non-null "title", "message" and "link".
		// Otherwise parseInt throws NumberFormatException or toString throws NullPointerException,
		// and no notification is posted.
		messageType = Integer.parseInt(remoteMessage.getData().get("type"));
		title = remoteMessage.getData().get("title").toString();
		message = remoteMessage.getData().get("message").toString();
		link = remoteMessage.getData().get("link").toString();

		Intent notificationIntenet = new Intent(getApplicationContext(), DailogeNotice.class);
		// Runs for every type, before the switch, so the dialog always shows the newest message. A
		// missing key passes null to putString, which removes that key, so DailogeNotice falls
		// back to its defaults. commit writes synchronously.
		SharedPreferences preferences = getSharedPreferences("BralaLor_Storage", MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString("type",remoteMessage.getData().get("type"));
    	editor.putString("title",remoteMessage.getData().get("title"));
    	editor.putString("emotion",remoteMessage.getData().get("emotion"));
    	editor.putString("message",remoteMessage.getData().get("message"));
    	editor.putString("link",remoteMessage.getData().get("link"));
    	editor.putString("PushLink",remoteMessage.getData().get("link"));
    	editor.putString("ImageURL",remoteMessage.getData().get("ImageURL"));
		editor.commit();

		// messageType was already set from the same key above, so the choice of notification after
		// the switch depends only on type. Types other than 2, 4, 5 and 6 take no branch.
		switch(Integer.parseInt(remoteMessage.getData().get("type"))){
		case 2: {
			messageType = Integer.parseInt(remoteMessage.getData().get("type"));
			title = remoteMessage.getData().get("title").toString();
			message = remoteMessage.getData().get("message").toString();
			link = remoteMessage.getData().get("link").toString();

			notificationIntenet = new Intent(getApplicationContext(), DailogeNotice.class);

			break;
		}case 4:{
			isToastMessage = true;
			break;
		}case 5:{
			notificationIntenet = new Intent(getApplicationContext(), HomeActivity.class);

    		break;
    	}case 6:{
			messageType = Integer.parseInt(remoteMessage.getData().get("type"));
			title = remoteMessage.getData().get("title").toString();
			message = remoteMessage.getData().get("message").toString();
			link = remoteMessage.getData().get("link").toString();
			// The payload's ImageURL is expected without a scheme. A type 6 message without
			// ImageURL throws here.
			imageUrl = "http://"+remoteMessage.getData().get("ImageURL").toString();
			break;
		}
		}
		// Type 4 stops here. Types other than 2 and 6 reach this check but match neither test
		// below, so they post nothing.
		if(!isToastMessage){
			if(messageType == 2){
				showNotification(title, message);
	        }
			if(messageType == 6){
			    // The download blocks this thread, and Firebase delivers onMessageReceived off the
			    // main thread. downloadBitmap adds the scheme itself, so the raw value is passed.
			    // The bitmap is null if the download or decode fails.
			    Bitmap notiImg = downloadBitmap(remoteMessage.getData().get("ImageURL"));
			    Intent intent = new Intent(this, LikeService.class);
			    intent.putExtra("notificationId", notificationId);
			    intent.putExtra("imageUrl", remoteMessage.getData().get("ImageURL"));

			    PendingIntent pIntent = PendingIntent.getService
                                        (this, notificationId+1, intent, PendingIntent.FLAG_ONE_SHOT);
				showNotificationWithImage(title, message, notiImg);
			}
		}
	}

	/**
	 * Posts a big-text notification on channelId that opens contentIntent, then removes itself
	 * when tapped. The collapsed text is the title and message joined with no separator: "Sale"
	 * and "today" give "Saletoday".
	 */
	void showNotification(String title, String message){
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, contentIntent, PendingIntent.FLAG_ONE_SHOT);

        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
 
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
		}

        notification.setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentText(title.concat(message))
			.setContentIntent(pendingIntent);

		// Priority only affects devices before O. From O on, the channel's importance decides.
		notification.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationManager.notify(notificationId, notification.build());
        
    }
    
   	/**
   	 * Same tap action, id and channel as showNotification, but with a big picture built from
   	 * bitmap. The empty style set in the chain is replaced below by the configured one.
   	 */
   	void showNotificationWithImage(String title, String message, Bitmap bitmap){
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, contentIntent, PendingIntent.FLAG_ONE_SHOT);

		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
		}

		notification.setSmallIcon(R.drawable.ic_notification)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(title.concat(message))
				.setStyle(new NotificationCompat.BigPictureStyle())
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);

		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.setBigContentTitle(title);
		bigPictureStyle.setSummaryText(message);
		bigPictureStyle.bigPicture(bitmap);
		notification.setStyle(bigPictureStyle);
		notification.setPriority(NotificationCompat.PRIORITY_LOW);
		notificationManager.notify(notificationId, notification.build());
	}

	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection con = null;
		try {
			URL imageUrl = new URL("http://"+url);
			con = (HttpURLConnection) imageUrl.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			return bitmap;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Finally runs after both returns, so the connection is disconnected whether decoding
			// succeeded or failed.
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
