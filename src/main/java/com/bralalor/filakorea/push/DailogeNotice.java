/*
 * Shows the last stored push notice in a dialog-style activity. It reads the "BralaLor_Storage"
 * preferences written by the push services, not intent extras. The text views get title, emotion
 * and message. The image view is hidden for type 2 and otherwise loaded asynchronously through
 * DialogImageListener, which can later hide it. The read-more button opens the stored link via
 * LinkClickListener, and the close button finishes the activity.
 */
package com.bralalor.filakorea.push;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bralalor.filakorea.R;

public class DailogeNotice extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gcm_dialog);
        // The title is written into the view with id date and the emotion into the view with id
        // code, so layout changes must keep these ids.
        titleView        = ((TextView)findViewById(R.id.date));
        emotionView     = ((TextView)findViewById(R.id.code));
        messageView     = ((TextView)findViewById(R.id.msg));
        readMoreButton     = ((Button)findViewById(R.id.readmore));
        imageView     = ((ImageView)findViewById(R.id.ImageURL));
        
        
        SharedPreferences preferences = getSharedPreferences("BralaLor_Storage", MODE_PRIVATE);
        
        titleView.setText(preferences.getString("title", "Update Notice"));
        emotionView.setText(preferences.getString("emotion", ":)"));
        messageView.setText(preferences.getString("message", "Hello,"));
        // A missing type defaults to "2", which hides the image. A non-numeric stored value throws
        // NumberFormatException.
        type = Integer.parseInt(preferences.getString("type","2"));
        
        
        if(type == 2)
        	imageView.setVisibility(View.GONE);
        else{
        	imageView.setVisibility(View.VISIBLE);
            // The image loader is initialised before each load. loadImage returns at once, and the
            // bitmap arrives later in DialogImageListener.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
    		ImageLoader.getInstance().init(config);
    		
    		ImageLoader.getInstance().loadImage("http://"+preferences.getString("ImageURL",defaultImageUrl), new DialogImageListener(DailogeNotice.this) );
        }
        
        // Turns web addresses, email addresses and phone numbers in the message into tappable
        // links.
        Linkify.addLinks(messageView, Linkify.ALL);
        
        if(preferences.getString("link", "").equalsIgnoreCase("http://"))
        	readMoreButton.setVisibility(View.GONE);
        else{
        	readMoreButton.setVisibility(View.VISIBLE);
        	readMoreButton.setOnClickListener(new LinkClickListener(DailogeNotice.this, preferences));
        }
        
        closeButton = ((Button)findViewById(R.id.close));
        closeButton.setOnClickListener(new CloseClickListener(DailogeNotice.this));
        
        
    }	
	
	
	TextView titleView;
	TextView emotionView;
	TextView messageView;
	ImageView imageView;
	int type = 2;
	Button readMoreButton;
	Button closeButton;
	/**
	 * Used only when the ImageURL key is absent.
	 */
	String defaultImageUrl ="http://www.shop.example/images/appimage/app_splash.jpg";
	
	
	/**
	 * onCreate reads through a local variable. These two fields are assigned by LinkClickListener
	 * on click.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
}
