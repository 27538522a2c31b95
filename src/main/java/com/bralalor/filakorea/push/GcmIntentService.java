/*
 * Handles legacy cloud-messaging intents on the IntentService worker thread. It always releases
 * the wake lock taken by the broadcast receiver at the end. handleMessage switches on the "type"
 * extra, stores notice fields for DailogeNotice, and builds a TaskStackBuilder that the show
 * methods turn into the tap action. It shows a toast through a main-thread Handler for type 4, and
 * either posts a text notification (type 2) or starts an asynchronous image load (type 6). The
 * title, message and stackBuilder fields are shared with the show methods and
 * NotificationImageListener, so they hold whatever the most recently handled message set.
 */
package com.bralalor.filakorea.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bralalor.filakorea.R;
import com.bralalor.filakorea.activity.HomeActivity;

public class GcmIntentService extends IntentService {

    /**
     * Static and pre-incremented before each notify, so the first id used is 2. While the process
     * lives, each notification gets a new id and none replaces another.
     */
    public static int notificationCounter = 1;
    TaskStackBuilder stackBuilder;
    SharedPreferences updatePrefs;
	SharedPreferences.Editor updateEditor;
	
    public GcmIntentService() {
        super("GcmIntentService");
    }
    
    boolean toastShown = false;
    private int messageType = 0;
	String title = "";
	String message = "";
	private String link = "";
	private String imageUrl = "";

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // All three recognised kinds get the same handling, and any other kind is ignored. Either
        // way, the wake lock is released below.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            	// 푸시 메시지를 발송받지 못한 경우.
        		handleMessage(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            	// 푸시 메시지를 서버로부터 받지 못한 경우.
            	handleMessage(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
            	handleMessage(extras);
                Log.i("GCM Demo", "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    private NotificationManager notificationManager;
    private void handleMessage(Bundle b){
    	updatePrefs = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
		updateEditor = updatePrefs.edit();
		// Both are reset on every call because the same service instance handles queued intents
		// one after another, and the values would otherwise carry over.
		toastShown = false;
		messageType = 0;
		// send-error and deleted-messages notices carry no type: they match no case
		switch(Integer.parseInt(b.getString("type", "0"))){
		case 2: {
			// Types 2 and 6 require non-null title, message and link. A missing one throws
			// NullPointerException from toString.
			messageType = Integer.parseInt(b.getString("type")); 
			title = b.getString("title").toString();
			message = b.getString("message").toString();
			link = b.getString("link").toString();
			Intent notificationIntenet = new Intent(getApplicationContext(), DailogeNotice.class);
			// Type 2 stores no ImageURL, so any earlier value stays, but DailogeNotice hides the
			// image for type 2.
			SharedPreferences preferences = getSharedPreferences("BralaLor_Storage", MODE_PRIVATE);
	    	SharedPreferences.Editor editor = preferences.edit();
	    	editor.putString("type",b.getString("type"));
	    	editor.putString("title",b.getString("title"));
	    	editor.putString("emotion",b.getString("emotion"));
	    	editor.putString("message",b.getString("message"));
	    	editor.putString("link",b.getString("link"));
			editor.commit();
			// The field is read by the show methods, so a notification built after this case opens
			// DailogeNotice.
			stackBuilder = TaskStackBuilder.create(this);
	        stackBuilder.addNextIntent(notificationIntenet);
	        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}	
		case 3:{
			Intent notificationIntenet = new Intent(getApplicationContext(), HomeActivity.class);
			// Type 3 forwards every extra to HomeActivity but leaves messageType at 0, so no
			// notification is posted.
			notificationIntenet.putExtras(b);
			stackBuilder = TaskStackBuilder.create(this);
	        stackBuilder.addNextIntent(notificationIntenet);
	        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}case 4:{
			toastShown = true;
			String anouncement = b.getString("title");
			// The worker thread has no looper for a toast, so the text is posted to the Handler
			// created in onCreate on the main thread.
			handler.post(new ToastRunnable(GcmIntentService.this, anouncement));
			break;
		}case 5:{
			Intent notificationIntenet = new Intent(getApplicationContext(), HomeActivity.class);
			
			stackBuilder = TaskStackBuilder.create(this);
	        stackBuilder.addNextIntent(notificationIntenet);
	        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    		// Only the back stack is prepared. messageType stays 0, so nothing is shown.
    		break;
    	}case 6:{//default push + image
			messageType = Integer.parseInt(b.getString("type"));
			title = b.getString("title").toString();
			message = b.getString("message").toString();
			link = b.getString("link").toString();
			imageUrl = "http://"+b.getString("ImageURL").toString();
			
			Intent notificationIntenet = new Intent(getApplicationContext(), DailogeNotice.class);
			SharedPreferences preferences = getSharedPreferences("BralaLor_Storage", MODE_PRIVATE);
	    	SharedPreferences.Editor editor = preferences.edit();
	    	editor.putString("type",b.getString("type"));
	    	editor.putString("title",b.getString("title"));
	    	editor.putString("emotion",b.getString("emotion"));
	    	editor.putString("message",b.getString("message"));
	    	editor.putString("link",b.getString("link"));
	    	editor.putString("ImageURL",b.getString("ImageURL"));
			editor.commit();
			stackBuilder = TaskStackBuilder.create(this);
	        stackBuilder.addNextIntent(notificationIntenet);
	        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		}
		}
		if(!toastShown){
			if(messageType == 2){
				showNotification(title, message);
	        }
			if(messageType == 6){
				// loadImage returns at once. NotificationImageListener posts the notification
				// later, reading title and message from this service at that moment, and posts
				// nothing if the load fails.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
				ImageLoader.getInstance().init(config);
	    		
	    		ImageLoader.getInstance().loadImage(imageUrl, new NotificationImageListener(GcmIntentService.this) );
			}
		}
    }
    
    /**
     * Requires stackBuilder from handleMessage. With request code 0 and FLAG_UPDATE_CURRENT, every
     * notification shares one PendingIntent, whose extras are replaced by those of the latest
     * stack.
     */
    void showNotification(String title, String message){
    	 
        PendingIntent intent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
 
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true).setContentText(title.concat(message));
        builder.setContentIntent(intent);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        
        notificationManager.notify(++notificationCounter, builder.build());
        
    }
    
    /**
     * Called from NotificationImageListener after an image load. It uses the same shared
     * PendingIntent and counter as showNotification, but adds a big-picture style and the default
     * notification sound.
     */
    void showNotificationWithImage(String title, String message, Bitmap bitmap){
   	 
        PendingIntent intent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        NotificationCompat.BigPictureStyle notification = new NotificationCompat.BigPictureStyle();
        notification.setBigContentTitle(title);
        notification.setSummaryText(message);
        notification.bigPicture(bitmap);
        
        builder.setSmallIcon(R.drawable.ic_notification)
            .setTicker(title)
            .setContentTitle(title)
            .setStyle(notification)
            .setAutoCancel(true)
            .setContentText(title.concat(message))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(intent);
            
        
        
        notificationManager.notify(++notificationCounter, builder.build());
        
    }
    
    Handler handler;
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	
		// onCreate runs on the main thread, so this Handler posts to the main looper.
		handler = new Handler();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	stopForeground(true);
    }
    

	
}
