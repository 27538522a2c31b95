/*
 * Shows the shop website in a full-screen WebView, with a navigation drawer, a themed bottom bar
 * and custom confirmation dialogs. onCreate sets the site cookies and, when the is_registered flag
 * is unset, starts push registration through Google Play services. It then inflates and themes the
 * layout and picks the start URL from the launch intent or an auto-login URL. Finally it
 * configures the WebView and either restores saved state or loads that URL. onResume can replace
 * the page with a pending push link or a deep link limited to the shop host. The BralaLor_Storage
 * preferences hold the registration id, login flags and pending links, and the static prefs field
 * is assigned only in onCreate.
 */
package com.bralalor.filakorea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestParams;
import com.bralalor.filakorea.AndroidWebsiteApplication;
import com.bralalor.filakorea.R;
import com.bralalor.filakorea.adapter.NavDrawerAdapter;
import com.bralalor.filakorea.model.ColorTheme;
import com.bralalor.filakorea.model.NameCount;
import com.bralalor.filakorea.push.HttpPoster;
import com.bralalor.filakorea.push.PreferenceActivity;
import com.bralalor.filakorea.theme.ThemeManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

public class HomeActivity extends Activity implements AbsListView.OnScrollListener {

    public static String USER_EMAIL_KEY = "user_email";
    final Activity activity = this;
    /**
     * Static and empty until other code sets it; onCreateDialog reads it for dialog id 3, so it
     * must hold a card key such as "KB" before that dialog is first created.
     */
    static String cardAppId = "";
    /**
     * Used in onActivityResult as the result for request 2888 when the returned intent is null.
     */
    Uri cameraUri = null;
    WebView webView;
    AlertDialog errorDialog;
    ProgressBar progressBar, progressBar2;
    /**
     * Receives the chooser result in onActivityResult for request 2888 and is nulled there, so
     * each callback is answered at most once.
     */
    ValueCallback filePathCallback;
    GoogleCloudMessaging gcm;
    String registrationId;
    private ImageView arrowLeft, arrowRight;
    private RelativeLayout rootView;
    private RelativeLayout bottomViews, bottomBar;
    private LinearLayout bottomLinear;
    private DrawerLayout drawerLayout;
    @SuppressWarnings("deprecation")
    private ActionBarDrawerToggle drawerToggle;
    private CharSequence title, lastTitle;
    private String[] navTitles;
    private TypedArray drawerIcons;
    private ArrayList drawerItems;
    private ListView drawerList;
    private NavDrawerAdapter drawerAdapter;
    private Context context;
    /**
     * Start page chosen in onCreate and replaced by push or deep links in onResume; the home menu
     * item reloads whatever it holds.
     */
    private String loadedUrl;
    Dialog dialog;
    ProgressDialog progressDialog;

    public static boolean initialized = false;

    /**
     * Shared by every instance and assigned only in onCreate, so saveRegistrationId and onResume
     * need onCreate to have run first.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    /**
     * Copied from the is_registered preference in onCreate; when false, onCreate tries push
     * registration.
     */
    boolean isRegistered = false;

    /**
     * Positions follow the order of the four items built in setupDrawer: settings screen, terms
     * page, privacy page, exit prompt. Any other position only closes the drawer.
     */
    void selectDrawerItem(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(this, PreferenceActivity.class);

                startActivity(intent);
                break;
            case 1:
                webView.loadUrl("https://www.shop.example/company/agree.asp");
                break;
            case 2:
                webView.loadUrl("https://www.shop.example/company/privacy.asp");
                break;
            case 3:
                showCustomDialog(getString(R.string.confirmation), getString(R.string.exit_msg), getString(R.string.yes), getString(R.string.no), false);
                break;
            default:
                break;
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Stores the id together with the current version code under the key "1.0.0a".
     * getRegistrationId compares that stored code later and treats a mismatch as no id. commit
     * writes synchronously.
     */
    void saveRegistrationId(Context context, String regId) {
        int appVersion = getAppVersionCode(context);
        Log.i("BralaLor_Storage", "Saving regId on app version " + appVersion);
        prefsEditor = prefs.edit();
        prefsEditor.putString("registration_id", regId);
        prefsEditor.putInt("1.0.0a", appVersion);
        prefsEditor.commit();
    }

    @SuppressLint("Range")
    private void showCustomDialog(String title, String message, String ok, String cancel, boolean oneButtonOnly) {

        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View dialogView = inflater.inflate(R.layout.custom_dialog_view, null);


        String color = "";
        ColorTheme theme = ThemeManager.getInstance().getTheme();

        if (theme != null) {
            color = theme.getTextColor();
        }

        RelativeLayout titleBarView = (RelativeLayout) dialogView.findViewById(R.id.title_bar_view);
        View buttonLayout = dialogView.findViewById(R.id.button_layout);

        titleBarView.setBackgroundColor(Color.parseColor(color));
        Button yesBtn = (Button) dialogView.findViewById(R.id.ok_button);
        Button noBtn = (Button) dialogView.findViewById(R.id.cancel_button);
        buttonLayout.setBackgroundColor(Color.parseColor(color));

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.title_textview);
        TextView dialogMessage = (TextView) dialogView.findViewById(R.id.message_textview);


        // Dismisses any dialog still showing, so the field holds at most one live dialog;
        // onDestroy dismisses it the same way.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // One-button mode hides the cancel button and its divider and relabels OK.
        // DialogOkListener receives the same flag.
        if (oneButtonOnly) {
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.button_divider);
            imageView.setVisibility(View.GONE);
            noBtn.setVisibility(View.GONE);
            yesBtn.setText(getString(R.string.ok));
        } else {
            noBtn.setVisibility(View.VISIBLE);
        }

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(dialogView);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        yesBtn.setOnClickListener(new DialogOkListener(this, oneButtonOnly));
        noBtn.setOnClickListener(new DialogCancelListener(this));
        dialog.show();
    }

    private void registerInBackground(String name, boolean isModify) {
        // RegisterTask runs asynchronously and receives only this activity and the isModify flag.
        new RegisterTask(this, isModify).execute(null, null, null);
    }

    /**
     * Returns true only when an active network exists and reports connected; a missing active
     * network gives false.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c
                .getSystemService(c.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private AlertDialog createCardAppDialog(String id) {
        // Maps each card key to the display name used in the message; a key missing from this
        // table puts the text null into the message.
        Hashtable<String, String> nametable = new Hashtable<String, String>();

        nametable.put("HYUNDAE", "현대 앱카드");
        nametable.put("SAMSUNG", "삼성 앱카드");
        nametable.put("LOTTE", "롯데 앱카드");
        nametable.put("SHINHAN", "신한 앱카드");
        nametable.put("KB", "국민 앱카드");
        nametable.put("HANASK", "하나SK 통합안심클릭");

        // Store pages opened by the install button, keyed like the name table.
        Hashtable<String, String> urltable = new Hashtable<String, String>();

        urltable.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
        urltable.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
        urltable.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
        urltable.put("SHINHAN", "market://details?id=com.shcard.smartpay");
        urltable.put("KB", "market://details?id=com.kbcard.cxh.appcard");
        urltable.put("HANASK", "market://details?id=com.ilk.visa3d");

        // The message says the named card app is not installed, to press install to continue, and
        // that cancel cancels the payment; install goes to IntentLaunchClickListener and cancel to
        // PaymentCancelListener.
        return new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("알림")
                .setMessage(nametable.get(id) + " 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
                .setPositiveButton("설치", new IntentLaunchClickListener(this, urltable, id, nametable))
                .setNegativeButton("취소", new PaymentCancelListener(this))
                .create();
    }

    /**
     * Reads the same BralaLor_Storage file as the rest of this class and returns an empty string
     * when no email is stored.
     */
    public static String getSavedEmail(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "BralaLor_Storage", Context.MODE_PRIVATE);

        return prefs.getString(USER_EMAIL_KEY, "");
    }

    public String getEmail() {
        return "";
    }

    final void registerDevice(final String regid, final boolean isModify) {
        // The version code is sent as a decimal string, for example 7 becomes "7".
        String app_version = String.valueOf(getAppVersionCode(getApplicationContext()));
        RequestParams params = new RequestParams();

        // getEmail in this class always returns an empty string, so the email parameter is empty.
        params.put("email", getEmail());
        params.put("gcm_id", registrationId);
        params.put("app_type", "ShopApp");
        params.put("app_version", app_version);

        Log.e("param", params.toString());

        // The response is handled by RegisterCallback, which receives this activity.
        HttpPoster.post("http://push.example/android/registerGCMwithVersion.php", params, "",
                new RegisterCallback(this));
    }

    /**
     * Reads versionCode from this app's own package; a NameNotFoundException is turned into an
     * unchecked RuntimeException instead of a default value.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext());
        // On failure it shows Play services' own error dialog with request code 9000 when the
        // error can be fixed by the user, otherwise it only logs; both paths return false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil
                    .isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(
                        resultCode, this,
                        9000)
                        .show();
            } else {
                Log.i("BralaLor_Storage",
                        "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the stored registration id only while it was saved under the current version code;
     * otherwise it returns an empty string so callers register again.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getSharedPreferences(
                "BralaLor_Storage", Context.MODE_PRIVATE);
        String registrationId = prefs.getString("registration_id",
                "");
        Log.e("BralaLor_Storage", "Registration ID In DB" + registrationId);
        // An empty stored id returns at once, without touching the version check.
        if (registrationId.isEmpty()) {
            Log.i("BralaLor_Storage", "Registration not found.");
            return "";
        }
        // The MIN_VALUE default means an id saved without a version code counts as stale.
        int registeredVersion = prefs.getInt("1.0.0a",
                Integer.MIN_VALUE);
        int currentVersion = getAppVersionCode(getApplicationContext());
        // Example: an id saved at version code 5 and read at code 6 sets is_registered to false
        // and returns "", so the next launch tries registration again.
        if (registeredVersion != currentVersion) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is_registered", false);
            editor.commit();
            editor.clear();
            return "";
        }
        return registrationId;
    }

    /**
     * Applies the current theme to the layout views
     */
    private void applyTheme() {

        // The theme is dereferenced without a null check, so ThemeManager must already hold a
        // theme when this runs.
        ColorTheme theme = ThemeManager.getInstance().getTheme();

        if (rootView == null) {
            rootView = (RelativeLayout) findViewById(R.id.rootview);
        }

        rootView.setBackgroundColor(Color.parseColor(theme.getAccentTextColor()));

        if (bottomLinear == null) {
            bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear_view);
        }

        String color = theme.getTextColor();

        // Looks up the framework's action bar container by name; getIdentifier returns 0 when it
        // is not found, and the null check below skips tinting if no view matches.
        int actionBarContainerId = getResources().getIdentifier("action_bar_container", "id", "android");

        View actionBarContainer = getWindow().getDecorView().findViewById(actionBarContainerId);
        if (actionBarContainer != null)
            actionBarContainer.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

        bottomLinear.setBackgroundColor(Color.parseColor(color));


        // The theme's background color is used as the action bar title text color, pairing with
        // the text color used for the bar itself.
        String actionBarTitleTextColor = theme.getBackgroundColor();

        // The title id comes from the system resources, and the text size comes from the
        // actionbar_text_size integer resource.
        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        if (actionBarTitleId > 0) {
            TextView title = (TextView) findViewById(actionBarTitleId);
            if (title != null) {
                title.setTextColor(Color.parseColor(actionBarTitleTextColor));
                title.setTextSize(context.getResources().getInteger(R.integer.actionbar_text_size));
            }
        }
    }

    @SuppressLint("ResourceType")
    private void setupDrawer() {

        // Guarded by the null check, so the drawer is built once per activity instance even if
        // this method is called again.
        if (drawerLayout == null) {
            //setup drawer items
            title = lastTitle = getTitle();
            navTitles = getResources().getStringArray(R.array.nav_drawer_items);
            drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ListView) findViewById(R.id.list_slidermenu);
            drawerItems = new ArrayList();
            // Needs at least four entries in nav_drawer_items; getResourceId returns -1 for a
            // missing icon entry.
            drawerItems.add(new NameCount(navTitles[0], drawerIcons.getResourceId(0, -1)));
            drawerItems.add(new NameCount(navTitles[1], drawerIcons.getResourceId(1, -1)));
            drawerItems.add(new NameCount(navTitles[2], drawerIcons.getResourceId(2, -1)));
            drawerItems.add(new NameCount(navTitles[3], drawerIcons.getResourceId(3, -1)));
            // The TypedArray is recycled once all four icons are read and must not be used
            // afterwards.
            drawerIcons.recycle();

            drawerList.setOnItemClickListener(new HomeListItemClickListener(this));

            drawerAdapter = new NavDrawerAdapter(this);
            drawerAdapter.setItems(drawerItems);
            drawerList.setAdapter(drawerAdapter);


            // onPostCreate and onConfigurationChanged call this toggle without a null check, so
            // setupDrawer must run during onCreate.
            drawerToggle = new HomeDrawerToggle(
                    this,			         		    /* host activity */
                    this,
                    drawerLayout,         /* DrawerLayout object */
                    R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                    R.string.app_name,  /* "open drawer" description */
                    R.string.app_name  /* "close drawer" description */
            );

            // Set the drawer toggle as the DrawerListener
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);
            drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    private void goBackOrExit() {

        // Steps back through WebView history first, and asks to exit only once there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showCustomDialog(getString(R.string.confirmation), getString(R.string.exit_msg), getString(R.string.yes), getString(R.string.no), false);
        }

        updateNavigationState();
    }

    final void updateNavigationState() {
        webView.canGoBack();

        webView.canGoForward();
    }

    /**
     * Initializes the overall layout
     */
    private void initViews() {


        // initialize general ui views
        bottomViews = (RelativeLayout) findViewById(R.id.bottom_views_layout);
        arrowLeft = (ImageView) findViewById(R.id.arrow_left_imageview);
        arrowRight = (ImageView) findViewById(R.id.arrow_right_imageview);

        bottomViews.setVisibility(View.VISIBLE);

        //////////////
        // INITIALIZE WEBVEW
        /////////////
        webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar2 = (ProgressBar) findViewById(R.id.progress_bar2);
        // Both bars use a 0 to 100 scale and start at 1.
        progressBar.setMax(100);
        progressBar.setProgress(1);
        progressBar2.setMax(100);
        progressBar2.setProgress(1);

        setupDrawer();
        // Unlocks the drawer so it can be opened by swipe as well as by the bottom menu button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    public void showAlert(String title, String text, final boolean finishAcitivityOnOk) {
        // Not cancelable, so only OK closes it; AlertOkListener receives the flag that decides
        // whether the activity finishes.
        AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).setTitle(title)
                .setMessage(text).setCancelable(false).setPositiveButton("OK", new AlertOkListener(this, finishAcitivityOnOk))
                .create();
        alertDialog.show();
    }

    public void configureWebView() {
        // Both clients receive this activity; this is called again before reloads in onCreate and
        // the home menu item.
        webView.setWebChromeClient(new HomeChromeClient(this));
        webView.setWebViewClient(new HomeWebViewClient(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 2888 answers the pending file chooser. A missing callback means nothing is
        // waiting, so the result is dropped.
        if (requestCode == 2888) {
            if (filePathCallback == null)
                return;
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                // retrieve from the private variable if the intent is null
                try {
                    // A null result intent falls back to cameraUri. A failure here shows a toast
                    // and leaves the result null.
                    result = intent == null ? cameraUri : intent.getData();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "activity :" + e, Toast.LENGTH_LONG).show();
                }
            }
            // Cancellation passes null. Clearing the field afterwards keeps a later result from
            // reaching a callback that was already answered.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }


        // Request 11 with RESULT_OK repeats the registration steps from onCreate: progress dialog,
        // Play services check, then background registration when no valid id is stored.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            progressDialog = ProgressDialog.show(this, "", "Initilizing",
                    true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(this);
                registrationId = getRegistrationId(getApplicationContext());

                if (registrationId.isEmpty()) {
                    registerInBackground("", false);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Before Lollipop a CookieSyncManager must exist, because onPause and onResume call
        // getInstance on those versions.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // do something for phones running an SDK before lollipop
            CookieSyncManager.createInstance(this);
        }

        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().setAcceptCookie(true);

        // The registration id is empty when none is stored or the version changed, so the cookie
        // can be gcm_id= with no value.
        String cookie = "gcm_id=" + getRegistrationId(getApplicationContext());

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        // Both cookies are set for the shop host before any page loads, so the first request
        // already carries them.
        cookieManager.setCookie("www.shop.example", cookie);
        cookieManager.setCookie("www.shop.example", "app=android");

        //Lock orientation
        if (!AndroidWebsiteApplication.rotationEnabled) {
            // Locks portrait unless the application enables rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        prefs = getSharedPreferences("BralaLor_Storage", Context.MODE_PRIVATE);
        isRegistered = prefs.getBoolean("is_registered", false);

        // Resets IsOutSettings on every create; onResume only logs its value.
        prefs.edit().putBoolean("IsOutSettings", false).commit();

        // Registration runs only when the flag is unset, the network is up and Play services
        // report SUCCESS.
        if (!isRegistered) {
            if (isNetworkAvailable(getApplicationContext())) {
                int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

                if (result == ConnectionResult.SUCCESS) { // 문제없음.
                    try {
                        progressDialog = ProgressDialog.show(this, "", "Initilizing", true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        if (checkPlayServices()) {
                            gcm = GoogleCloudMessaging.getInstance(this);
                            registrationId = getRegistrationId(getApplicationContext());

                            if (registrationId.isEmpty()) {
                                registerInBackground("", false);
                            }

                        }
                    } catch (ActivityNotFoundException e) {
                    }
                } else { // 보완 시작. 플레이 스토어 화면으로.
                    // When Play services are missing or outdated, their error dialog is shown with
                    // request code 10.
                    GooglePlayServicesUtil.getErrorDialog(result,
                            this, 10).show();
                }
            } else {
                // The message says the internet is not connected and asks the user to check the
                // connection. Layout setup continues after it is shown.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);

                dialog.setCancelable(true);
                dialog.setTitle("Oops!!!");
                dialog.setMessage("인터넷 연결이 되지 않았습니다. 인터넷 연결을 확인해 주세요.");
                dialog.show();

            }
        }

        //Inflate the view
        setContentView(R.layout.drawer_home_layout);

        //set the context
        context = this;

        //initialize the views
        initViews();

        applyTheme();

        try {
            // Missing extras raise NullPointerException, which selects the auto-login page as the
            // start URL.
            loadedUrl = getIntent().getExtras().getString("link");
            Log.d("link", loadedUrl);
        } catch (NullPointerException e) {
            loadedUrl = "https://www.shop.example/APPs-ext/autoLogin.asp";
        }

        Log.d("AUTOLOGINSUCCESS", String.valueOf(prefs.getBoolean("AutoLoginSuccess", false)));
        Log.d("loadedURL", loadedUrl);

        // The reference comparison holds when the catch above assigned this same literal. If
        // auto-login also succeeded before, the stored MemberID and MemberPW are URL-encoded and
        // appended as query parameters.
        if (loadedUrl == "https://www.shop.example/APPs-ext/autoLogin.asp" && prefs.getBoolean("AutoLoginSuccess", false) == true) {
            loadedUrl = "https://www.shop.example/APPs-ext/autoLogin.asp" + "?MemberID=" + Uri.encode(prefs.getString("MemberID", "")) + "&MemberPW=" + Uri.encode(prefs.getString("MemberPW", ""));

        }

        // keep the stored password out of the log
        Log.d("loadedURL", loadedUrl.replaceAll("MemberPW=[^&]*", "MemberPW=***"));

        // set webview behaviour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hardware layer from KitKat on, software layer on earlier versions.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        String ua = webView.getSettings().getUserAgentString();
        // The site receives the default user agent followed by " ShopApp version 1.0.0a".
        webView.getSettings().setUserAgentString(ua + " ShopApp version 1.0.0a");

        /////////////////
        // SET WEBVIEW SETTINGS.
        /////////////////
        WebSettings webSettings = webView.getSettings();


        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // Database and geolocation storage both point at this app's databases directory.
        webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_NO_CACHE makes each page load come from the network rather than the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        // Honeycomb and later use the built-in zoom controls setting. Older versions put a
        // ZoomButtonsController into WebView's private field through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(true);
        } else {
            try {

                // Any reflection failure only prints a stack trace, and setup continues without
                // the controls.
                Field mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
                mZoomButtonsController.setAccessible(true);

                ZoomButtonsController zbc = new ZoomButtonsController(webView);
                zbc.getZoomControls().setVisibility(View.VISIBLE);

                try {
                    mZoomButtonsController.set(webView, zbc);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // A saved state restores the WebView history and page without loading loadedUrl, so the
        // bars are hidden; a fresh start loads loadedUrl and shows them.
        if (savedState != null) {
            webView.restoreState(savedState);
            configureWebView();
            progressBar.setVisibility(View.INVISIBLE);
            progressBar2.setVisibility(View.INVISIBLE);
        } else {
            configureWebView();
            webView.loadUrl(loadedUrl);
            progressBar.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.VISIBLE);
        }

        // Offline, the bars are hidden and a one-button error dialog is shown over whatever was
        // restored or requested.
        if (!isNetworkAvailable(context)) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar2.setVisibility(View.INVISIBLE);

            showCustomDialog(getString(R.string.error), getString(R.string.no_internet), getString(R.string.yes), getString(R.string.no), true);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            // Id 0 is an indeterminate loading dialog that the user can cancel.
            case 0: {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("로딩중입니다. \n잠시만 기다려주세요.");
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                return dialog;
            }
            case 2:
                // The message says the mobile ISP app is not installed, to press install to
                // continue, and that cancel cancels the payment. The dialog is kept in
                // errorDialog.
                errorDialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("알림")
                        .setMessage("모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.")
                        .setPositiveButton("설치", new DownloadClickListener(this))
                        .setNegativeButton("취소", new PaymentCancelDialogListener(this))
                        .create();

                return errorDialog;

            case 3:
                // Built from the static cardAppId. onCreateDialog caches dialogs per id, so a
                // later change of cardAppId alone does not rebuild this one.
                return createCardAppDialog(cardAppId);

        }

        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        // context is assigned only after the layout is inflated in onCreate, so a null value means
        // the views below were never set up.
        if (context == null) return;


        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (drawerAdapter != null) {
            drawerAdapter.release();
            drawerAdapter = null;
        }

        bottomViews = null;
        bottomBar = null;
        arrowLeft = null;
        arrowRight = null;
        rootView = null;
        // The WebView is destroyed before its field is cleared; later calls that use webView need
        // a new onCreate.
        webView.destroy();
        webView = null;
        bottomLinear = null;
        drawerToggle = null;
        drawerLayout = null;
        progressBar = null;
        progressBar2 = null;
        context = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the app icon first and consumes that tap.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // The home item reattaches the clients and reloads loadedUrl, which may by now be a push
        // or deep link target.
        if (item.getItemId() == R.id.menu_home) {
            configureWebView();
            webView.loadUrl(loadedUrl);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("HomeActivity", "onPause");
        // Stops cookie syncing while paused before Lollipop; onResume restarts it under the same
        // version check.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // do something for phones running an SDK before lollipop
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedState) {
        super.onPostCreate(savedState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
        Log.d("HomeActivity", "onResume");

        Log.d("IsOutSettings", String.valueOf(prefs.getBoolean("IsOutSettings", false)));
        Log.d("AutoLoginSuccess", String.valueOf(prefs.getBoolean("AutoLoginSuccess", false)));

        try {
            // A pending PushLink is opened through the auto-login page with a link parameter, then
            // cleared so it is consumed only once.
            if (!prefs.getString("PushLink", "").isEmpty()) {

                loadedUrl = "https://www.shop.example/APPs-ext/autoLogin.asp" + "?link=" + prefs.getString("PushLink", "");
                Log.d("여기33", loadedUrl);

                webView.loadUrl(loadedUrl);
                prefsEditor = prefs.edit();
                prefsEditor.putString("PushLink", "");
                prefsEditor.commit();
            }

            if (getIntent() != null) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String link = uri.getQueryParameter("link");
                    Log.d("link", String.valueOf(link));
                    Uri target = Uri.parse("http://" + link);
                    if (isShopUrl(target)) {
                        loadedUrl = target.toString();
                        webView.loadUrl(loadedUrl);
                    }
                    // Clearing the data and the intent keeps the same link from loading again on
                    // the next resume; later getIntent calls return null.
                    getIntent().setData(null);
                    setIntent(null);
                }
            }
        } catch (java.lang.NullPointerException e) {
        }
    }

    private static boolean isShopUrl(Uri target) {
        return target != null
                && target.getUserInfo() == null
                && "www.shop.example".equalsIgnoreCase(target.getHost());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves WebView history into the bundle that onCreate restores instead of loading
        // loadedUrl.
        webView.saveState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Handles the click action of the bottom view menu
     */
    public void viewClickHandler(View view) {

        // Dispatches on the clicked view's id; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.bottom_appmenu_view:
                drawerLayout.openDrawer(drawerList);
                break;
            case R.id.arrow_left_view:

                // The left arrow behaves like the back key.
                goBackOrExit();

                break;

            case R.id.arrow_right_view:
                // The right arrow opens the my-page section rather than going forward in history.
                webView.loadUrl("https://www.shop.example/mypage/mypage.asp");
                break;

            case R.id.bottom_home_view:
                // The home button loads the auto-login page without the stored credentials that
                // onCreate may append.
                webView.loadUrl("https://www.shop.example/APPs-ext/autoLogin.asp");
                break;

            case R.id.bottom_cart_view:
                webView.loadUrl("https://www.shop.example/order/cart.asp");
                break;
        }

    }

}
