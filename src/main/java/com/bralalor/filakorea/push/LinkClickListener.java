/*
 * When the notice's read-more button is clicked, opens HomeActivity with the stored link as the
 * "link" extra. It also saves that link as "PushLink", so it remains available after the dialog.
 * If no link is stored, a fixed login URL is used for both.
 */
package com.bralalor.filakorea.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bralalor.filakorea.activity.HomeActivity;

class LinkClickListener implements View.OnClickListener{
	LinkClickListener(DailogeNotice notice, SharedPreferences preferences){
		this.notice = notice;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(notice.getApplicationContext(), HomeActivity.class);
		i.putExtra("link",preferences.getString("link", "https://www.shop.example/APPs-ext/autoLogin.asp"));

		// Assigns the activity's preferences and editor fields, which stay null until the first
		// click.
		notice.preferences = notice.getSharedPreferences("BralaLor_Storage", Context.MODE_PRIVATE);
    	notice.editor = notice.preferences.edit();
    	notice.editor.putString("PushLink",preferences.getString("link", "https://www.shop.example/APPs-ext/autoLogin.asp"));
		notice.editor.commit();
		
		notice.startActivity(i);
	}
	
	DailogeNotice notice;
	SharedPreferences preferences;
}
