/*
 * Settings screen backed by the "BralaLor_Storage" preferences file, with a push toggle, login and
 * logout. Leaving the screen posts the toggle as "cat" together with the saved email. Login posts
 * the stored credentials and registration id, and the responses go to SetCategoriesHandler and
 * MemberCheckHandler. Logout clears the stored id and password, sets the login flags, and clears
 * the matching fields. prefs is assigned in onCreate through refreshPreferences, which
 * OnClickLogin depends on.
 */
package com.bralalor.filakorea.push;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.bralalor.filakorea.R;
import com.bralalor.filakorea.activity.HomeActivity;

public class PreferenceActivity extends android.preference.PreferenceActivity{
	CheckBoxPreference pushCheckBox;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog loginProgressDialog;
	String catInitKey = "is_cat_init";
	String memberIdKey = "MemberID";
	String memberPwKey = "MemberPW";
	void sendCategories(){
		pushCheckBox = (CheckBoxPreference)this.findPreference("pushok");
		// A checked box sends "1" and an unchecked one sends "", for example turning push off
		// posts cat="".
		sendCategories((pushCheckBox.isChecked())?"1":"");
	}
	private void sendCategories(String cats){
		progressDialog = ProgressDialog.show(PreferenceActivity.this, "", "설정 저장중 ....", true);
		RequestParams params = new RequestParams();
		params.put("email", HomeActivity.getSavedEmail(getApplicationContext()));
		params.put("cat",cats);
		params.put("app_type", "BrandApp");
		
		String url = "http://apppush1.push.example/android/setCategories.php";
		HttpPoster.post(url, params, "", new SetCategoriesHandler(PreferenceActivity.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede addPreferencesFromResource so the preference widgets read and write the
		// same file that prefs opens.
		getPreferenceManager().setSharedPreferencesName("BralaLor_Storage");
		addPreferencesFromResource(R.xml.preferences);	
		refreshPreferences();
	}
	
	public void OnClickLogin(View view){
		loginProgressDialog = ProgressDialog.show(PreferenceActivity.this,
					"","로그인 확인중 ....",true);
		// Prevents dismissing the dialog while the login request is pending.
		loginProgressDialog.setCancelable(false);
		loginProgressDialog.show();
		Log.i("MyPref","Login-"+prefs.getString(memberIdKey, ""));
		RequestParams params = new RequestParams();
		params.put("gcm_id", prefs.getString("registration_id", ""));
		params.put("appname","BrandApp");
		params.put(memberIdKey, prefs.getString(memberIdKey, ""));
		params.put(memberPwKey, prefs.getString(memberPwKey, ""));
		
		String url = "https://www.shop.example/APPs-ext/login_chk.asp";
		HttpPoster.post(url, params, "", new MemberCheckHandler(PreferenceActivity.this));
	}
	public void OnClickLogout(View view){
		
		prefs = getSharedPreferences("BralaLor_Storage", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefsEditor.putString(memberIdKey, "");
		prefsEditor.putString(memberPwKey, "");
		prefsEditor.putBoolean("AutoLoginSuccess", false);
		prefsEditor.putBoolean("IsOutSettings", true);
		// commit writes synchronously, so the cleared values are in the file before the widgets
		// below are reset.
		prefsEditor.commit();
		
		EditTextPreference userPreference = (EditTextPreference)this.findPreference(memberIdKey);
		EditTextPreference passwordPreference = (EditTextPreference)this.findPreference(memberPwKey);
		
		// Clearing the widgets too means the screen shows empty values. setText also persists the
		// empty string through the preference.
		userPreference.setText("");
		userPreference.setSummary("");
		
		passwordPreference.setText("");
		passwordPreference.setSummary("");
		refreshPreferences();
		
		Log.i("MyPref","Logout-"+prefs.getString(memberIdKey, ""));
		showMessageDialog("로그아웃","로그아웃 되었습니다.");
	}
	protected void refreshPreferences(){
		prefs = getSharedPreferences("BralaLor_Storage", MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}
	public void showMessageDialog(String title, String message){
		AlertDialog alertDialog = new AlertDialog.Builder(PreferenceActivity.this).
				setTitle(title).
				setMessage(message).
				setPositiveButton("OK",new DismissDialogListener(this)).create();
		
		alertDialog.show();
	}

		
	@Override
	public void onStop(){
		super.onStop();
		
		// onStop runs every time the screen is left or hidden, so the setting is posted on each
		// exit, not only when it changed.
		sendCategories();
		
	}
}
