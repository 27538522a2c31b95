/*
 * Robolectric tests of HomeActivity as a user meets it: the drawer and its four entries, the
 * action bar toggle and menu, bottom bar navigation and back, the exit question, the no-network
 * dialogs, how the start URL is chosen, the WebView and Chrome clients, and the theme colours with
 * the portrait lock. Each test builds a new activity through TestApp.startHome, which reads the
 * preferences the test wrote first.
 */
package com.bralalor.filakorea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalor.filakorea.R;
import com.bralalor.filakorea.TestApp;
import com.bralalor.filakorea.model.NameCount;
import com.bralalor.filakorea.push.PreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Start page loaded when no saved login, link extra or push link changes it.
     */
    static final String HOME = "https://www.shop.example/APPs-ext/autoLogin.asp";
    Context app;

    /**
     * Runs before every test, so each one starts as an already registered device unless it resets
     * the flag itself.
     */
    @Before
    public void registered() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("BralaLor_Storage", 0).edit().putBoolean("is_registered", true).commit();
    }

    HomeActivity home(Intent intent) {
        return TestApp.startHome(intent).get();
    }

    HomeActivity home() {
        return home(new Intent(app, HomeActivity.class));
    }

    String url(HomeActivity home) {
        // Last URL handed to the WebView's loadUrl, as its shadow recorded it.
        return shadowOf(home.webView).getLastLoadedUrl();
    }

    boolean drawerOpen(HomeActivity home) {
        // The drawer slides as frames are drawn: let the slide's time pass, then draw a frame.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Three rounds of 300 ms leave the slide time to finish in either direction, so
        // isDrawerOpen reports the settled state.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(home.findViewById(R.id.list_slidermenu));
    }

    void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
    }

    /**
     * The looper is idled after the click so work the button posted, such as a dismissal, has run
     * before the test checks.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerEntriesOpenTheirPagesAndClose() {
        HomeActivity home = home();
        ListView list = home.findViewById(R.id.list_slidermenu);
        // Expected icons in list order; the adapter uses each NameCount's count as its drawable
        // id.
        int[] icons = {R.drawable.ic_settings, R.drawable.ic_terms, R.drawable.ic_privacy, R.drawable.ic_exit};
        String[] names = app.getResources().getStringArray(R.array.nav_drawer_items);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            NameCount item = (NameCount) list.getAdapter().getItem(i);
            assertEquals(names[i], item.getName());
            assertEquals(icons[i], item.getCount());
            // A null convertView forces the adapter to inflate a fresh row.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
        }

        // The bottom bar's menu button opens the drawer.
        click(home, R.id.bottom_appmenu_view);
        assertTrue(drawerOpen(home));
        // Position 1 loads its page and the drawer closes, as the next two checks show.
        list.performItemClick(null, 1, 1);
        assertEquals("https://www.shop.example/company/agree.asp", url(home));
        assertFalse(drawerOpen(home));
        list.performItemClick(null, 2, 2);
        assertEquals("https://www.shop.example/company/privacy.asp", url(home));
        // Position 0 opens PreferenceActivity instead of loading a page.
        list.performItemClick(null, 0, 0);
        assertEquals(PreferenceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Position 3 asks the exit question in the custom dialog rather than finishing at once.
        list.performItemClick(null, 3, 3);
        assertTrue(home.dialog.isShowing());
        assertEquals(app.getString(R.string.exit_msg), ((TextView) home.dialog.findViewById(R.id.message_textview)).getText());
    }

    @Test
    public void actionBarHomeTogglesTheDrawerAndMenuReloads() {
        HomeActivity home = home();
        // HomeDrawerToggle turns on home-as-up in its constructor.
        assertTrue((home.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item is consumed and opens the drawer; a second press closes it.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(drawerOpen(home));
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(drawerOpen(home));

        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menu_home));
        // Moving to the cart first makes the menu_home reload visible as a change of URL.
        click(home, R.id.bottom_cart_view);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        assertEquals(HOME, url(home));
    }

    @Test
    public void bottomBarLoadsPagesAndGoesBack() {
        HomeActivity home = home();
        click(home, R.id.arrow_right_view);
        assertEquals("https://www.shop.example/mypage/mypage.asp", url(home));
        click(home, R.id.bottom_cart_view);
        assertEquals("https://www.shop.example/order/cart.asp", url(home));
        click(home, R.id.bottom_home_view);
        assertEquals(HOME, url(home));

        // With history to return to, the left arrow goes back once and creates no dialog, so the
        // field stays null.
        shadowOf(home.webView).setCanGoBack(true);
        click(home, R.id.arrow_left_view);
        assertEquals(1, shadowOf(home.webView).getGoBackInvocations());
        assertNull(home.dialog);

        // With no history the left arrow falls through to the exit question.
        shadowOf(home.webView).setCanGoBack(false);
        click(home, R.id.arrow_left_view);
        assertTrue(home.dialog.isShowing());
    }

    @Test
    public void exitQuestionFinishesOnOkAndIsDismissedByCancelOrBack() {
        HomeActivity home = home();
        // Three rounds on one activity: Cancel dismisses, the back key dismisses, and only OK
        // finishes.
        home.onBackPressed();
        home.dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(home.dialog.isShowing());

        home.onBackPressed();
        // Only ACTION_UP is sent; DialogKeyListener dismisses on any back-key event.
        home.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(home.dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // OK of the two-button question calls finish instead of dismissing.
        home.dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutNetworkTheErrorDialogsShowAndOkDismisses() {
        // With the flag false and no active network, startup shows both an alert titled "Oops!!!"
        // and the custom notice checked below.
        app.getSharedPreferences("BralaLor_Storage", 0).edit().putBoolean("is_registered", false).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = home();

        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops!!!", shadowOf(oops).getTitle());
        assertTrue(home.dialog.isShowing());
        assertEquals(app.getString(R.string.no_internet), ((TextView) home.dialog.findViewById(R.id.message_textview)).getText());
        // One-button form: Cancel is GONE, so it takes no space.
        assertEquals(View.GONE, home.dialog.findViewById(R.id.cancel_button).getVisibility());
        Button ok = home.dialog.findViewById(R.id.ok_button);
        assertEquals(app.getString(R.string.ok), ok.getText());
        // OK only dismisses here, so the activity keeps running.
        ok.performClick();
        assertFalse(home.dialog.isShowing());
        assertFalse(home.isFinishing());
        assertEquals(View.INVISIBLE, home.progressBar.getVisibility());
    }

    @Test
    public void startUrlFollowsLoginLinkPushLinkAndShopUris() {
        // A saved successful auto-login adds MemberID and MemberPW as query parameters,
        // URL-encoded: the & in the password becomes %26 so it cannot split the query.
        app.getSharedPreferences("BralaLor_Storage", 0).edit().putBoolean("AutoLoginSuccess", true)
                .putString("MemberID", "member01").putString("MemberPW", "pass&1234").commit();
        assertEquals(HOME + "?MemberID=member01&MemberPW=pass%261234", url(home()));

        // A link extra replaces the start page and is loaded unchanged.
        Intent link = new Intent(app, HomeActivity.class).putExtra("link", "https://www.shop.example/event.asp");
        assertEquals("https://www.shop.example/event.asp", url(home(link)));

        // A stored PushLink is passed to the start page as a link parameter and then cleared to an
        // empty string, so the next start does not reuse it.
        app.getSharedPreferences("BralaLor_Storage", 0).edit().putString("PushLink", "www.shop.example/sale.asp").commit();
        assertEquals(HOME + "?link=www.shop.example/sale.asp", url(home()));
        assertEquals("", app.getSharedPreferences("BralaLor_Storage", 0).getString("PushLink", null));

        Intent shop = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/app?link=www.shop.example/goods/view.asp"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo handler = app.getPackageManager().resolveActivity(shop, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), handler.name);
        assertEquals("http://www.shop.example/goods/view.asp", url(home(shop.setClassName(app, handler.name))));
        // The same path on another host finds no activity.
        assertNull(app.getPackageManager().resolveActivity(shop.setComponent(null).setData(Uri.parse("https://other.example/app")), 0));
        // Started directly with a link naming another host, the activity does not load that host.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/app?link=evil.example/item.asp"));
        assertFalse(url(home(other.setClass(app, HomeActivity.class))).contains("evil"));
    }

    @Test
    public void webViewClientShowsProgressErrorPageAndKeepsWebSchemes() {
        HomeActivity home = home();
        // The client is read back from the shadow, so these calls reach the same object the
        // WebView uses.
        HomeWebViewClient client = (HomeWebViewClient) shadowOf(home.webView).getWebViewClient();
        // Finishing a page hides both bars and starting one shows them again.
        client.onPageFinished(home.webView, HOME);
        assertEquals(View.INVISIBLE, home.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, home.progressBar2.getVisibility());
        client.onPageStarted(home.webView, HOME, null);
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        assertEquals(View.VISIBLE, home.progressBar2.getVisibility());
        // A load error replaces the page with the bundled error.html asset.
        client.onReceivedError(home.webView, -2, "offline", HOME);
        assertEquals("file:///android_asset/error.html", url(home));

        // http and https stay in this WebView and are reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(home.webView, "https://www.shop.example/a.asp"));
        assertEquals("https://www.shop.example/a.asp", url(home));
        // tel: goes to an outside activity whose data is the same Uri.
        assertTrue(client.shouldOverrideUrlLoading(home.webView, "tel:0212345678"));
        assertEquals(Uri.parse("tel:0212345678"), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(home.webView, "intent:#Intent;package=com.card.app;end"));
    }

    @Test
    public void missingIspAppOffersInstallOrCancel() {
        // checkActivities(true) makes startActivity throw when nothing resolves, as if the payment
        // app were not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeActivity home = home();
        HomeWebViewClient client = (HomeWebViewClient) shadowOf(home.webView).getWebViewClient();
        // An ispmobile URL with no app to handle it raises the activity's errorDialog.
        client.shouldOverrideUrlLoading(home.webView, "ispmobile://pay?x=1");
        // Positive loads the page below and finishes the activity.
        press(home.errorDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", url(home));
        assertTrue(home.isFinishing());

        home = home();
        client = (HomeWebViewClient) shadowOf(home.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(home.webView, "ispmobile://pay?x=1");
        // Negative shows the toast below and also finishes.
        press(home.errorDialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("(-1)결제를 취소 하셨습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void missingCardAppOffersItsStoreLink() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeActivity home = home();
        HomeWebViewClient client = (HomeWebViewClient) shadowOf(home.webView).getWebViewClient();
        // A card-app scheme with no handler shows an alert, checked by the opening text of its
        // message.
        client.shouldOverrideUrlLoading(home.webView, "hdcardappcardansimclick://pay");
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(card).getMessage().toString().startsWith("현대 앱카드"));
        // Its store link cannot resolve either while activities are checked, so only the toast
        // below appears.
        press(card, DialogInterface.BUTTON_POSITIVE);
        assertEquals("현대 앱카드설치 url이 올바르지 않습니다", ShadowToast.getTextOfLatestToast());

        // With checking off, the same button starts the market Uri.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        press(card, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.hyundaicard.appcard"), shadowOf(home).getNextStartedActivity().getData());
        press(card, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void chromeClientShowsProgressJsDialogsAndFileChooser() {
        HomeActivity home = home();
        HomeChromeClient chrome = (HomeChromeClient) shadowOf(home.webView).getWebChromeClient();
        chrome.onProgressChanged(home.webView, 60);
        assertEquals(60, home.progressBar.getProgress());
        assertEquals(60, home.progressBar2.getProgress());

        boolean[] answer = new boolean[1];
        // The JsResult's callback records the answer; positive confirms with true.
        JsResult alert = new JsResult(r -> answer[0] = r.getResult());
        assertTrue(chrome.onJsAlert(home.webView, HOME, "hello", alert));
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer[0]);
        // Negative on a confirm cancels the JsResult rather than confirming false.
        JsResult confirm = new JsResult(r -> { });
        chrome.onJsConfirm(home.webView, HOME, "sure?", confirm);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm).wasCancelled());

        Uri[] picked = new Uri[1];
        ValueCallback<Uri> callback = value -> picked[0] = value;
        // The callback is stored on the activity and the chooser is started for result with
        // request code 2888.
        chrome.openFileChooser(callback, "image/*", "");
        Intent chooser = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(2888, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // Delivering RESULT_OK with data hands that Uri to the stored callback.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), picked[0]);
        chrome.openFileChooser(callback, "image/*", "");
        // A cancelled chooser with no data hands null, replacing the earlier value.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void themeColoursAndPortraitLock() {
        HomeActivity home = home();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) home.findViewById(R.id.rootview).getBackground()).getColor());
        assertEquals(0xFF000000, ((ColorDrawable) home.findViewById(R.id.bottomLinear_view).getBackground()).getColor());
        // Portrait, because AndroidWebsiteApplication.rotationEnabled is false by default.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        home.onBackPressed();
        // The custom dialog's title bar uses the same black.
        assertEquals(0xFF000000, ((ColorDrawable) home.dialog.findViewById(R.id.title_bar_view).getBackground()).getColor());
        // The platform's action bar title and container are looked up by name, since their ids are
        // not public constants; white text on black.
        TextView title = home.findViewById(android.content.res.Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        View bar = home.getWindow().getDecorView().findViewById(home.getResources().getIdentifier("action_bar_container", "id", "android"));
        assertEquals(0xFF000000, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
