/*
 * Robolectric tests of the settings screen reached from the home screen's drawer. They cover
 * member ID and password entry, login and logout through buttons inside the preference list, and
 * the push category choice sent to ShopServer when the screen stops. Request lists for the login
 * and category paths are fetched before each test and grow as the app posts to them. After a login
 * the app also posts categories, so login() waits for that post and for its progress dialog to
 * close before reading the message. Messages are read from the first showing dialog that has a
 * title.
 */
package com.bralalor.filakorea.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bralalor.filakorea.R;
import com.bralalor.filakorea.TestApp;
import com.bralalor.filakorea.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final SharedPreferences storage = RuntimeEnvironment.getApplication().getSharedPreferences("BralaLor_Storage", 0);
    List<Map<String, String>> logins, categories;

    @Before
    public void server() throws Exception {
        logins = TestApp.server().requests("/APPs-ext/login_chk.asp");
        categories = TestApp.server().requests("/android/setCategories.php");
        // Marks the device as already registered with a known id, so the login post carries
        // APA91reg as gcm_id.
        storage.edit().putBoolean("is_registered", true).putString("registration_id", "APA91reg").commit();
    }

    /** Opens the settings screen from the home screen's drawer. */
    ActivityController<PreferenceActivity> openSettings() {
        HomeActivity home = TestApp.startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        ((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(PreferenceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Setting text on these preferences also stores it under the same keys in the storage file, as
     * the first test checks.
     */
    void type(PreferenceActivity settings, String id, String password) {
        ((EditTextPreference) settings.findPreference("MemberID")).setText(id);
        ((EditTextPreference) settings.findPreference("MemberPW")).setText(password);
    }

    /**
     * Searches only the rows currently laid out in the list, and only their direct children, for a
     * Button with this label. A nested button is not found, and a missing button fails the test.
     */
    void press(PreferenceActivity settings, String label) throws Exception {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ViewGroup row) {
                for (int j = 0; j < row.getChildCount(); j++) {
                    View child = row.getChildAt(j);
                    if (child instanceof Button button && button.getText().toString().equals(label)) {
                        button.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no button " + label);
    }

    String login(PreferenceActivity settings, String id, String password) throws Exception {
        type(settings, id, password);
        int sent = categories.size();
        // Clicks the button labelled 로그인, the login button.
        press(settings, "로그인");
        assertTrue(settings.loginProgressDialog.isShowing());
        // Waits for a new categories post, which the app sends after the login answer, and for the
        // progress dialog of that post to close.
        TestApp.waitUntil("categories after login", () -> categories.size() > sent && !settings.progressDialog.isShowing());
        assertFalse(settings.loginProgressDialog.isShowing());
        return shownMessage();
    }

    static String shownMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs with a non-empty title count, so untitled progress dialogs are skipped.
            // The match is cast to AlertDialog to read its message.
            if (dialog.isShowing() && shadowOf(dialog).getTitle() != null && shadowOf(dialog).getTitle().length() > 0) {
                return shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
            }
        }
        return null;
    }

    @Test
    public void typedIdAndPasswordLandInStorage() {
        PreferenceActivity settings = openSettings().get();
        type(settings, "member01", "pass1234");
        assertEquals("member01", storage.getString("MemberID", ""));
        assertEquals("pass1234", storage.getString("MemberPW", ""));
    }

    @Test
    public void knownMemberLogsInAndTheNextHomeStartUsesTheLogin() throws Exception {
        PreferenceActivity settings = openSettings().get();
        // The pair member01 with pass1234 must be listed in stubs/members.txt, which ShopServer
        // reads for every login post.
        assertEquals("로그인 되었습니다.", login(settings, "member01", "pass1234"));
        // The last login post is the one just sent.
        Map<String, String> post = logins.get(logins.size() - 1);
        assertEquals("APA91reg", post.get("gcm_id"));
        assertEquals("BrandApp", post.get("appname"));
        assertEquals("member01", post.get("MemberID"));
        assertEquals("pass1234", post.get("MemberPW"));
        assertTrue(storage.getBoolean("AutoLoginSuccess", false));
        assertTrue(storage.getBoolean("IsOutSettings", false));

        // After a successful login, a new home start loads the autoLogin page with both
        // credentials in the query.
        HomeActivity home = TestApp.startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        assertEquals("https://www.shop.example/APPs-ext/autoLogin.asp?MemberID=member01&MemberPW=pass1234",
                shadowOf((android.webkit.WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordOrNoServerFailsTheLogin() throws Exception {
        PreferenceActivity settings = openSettings().get();
        assertTrue(login(settings, "member01", "wrong").contains("아이디, 패스워드를 확인"));
        // The default is true, so this passes only when false was actually stored.
        assertFalse(storage.getBoolean("AutoLoginSuccess", true));
        assertTrue(storage.getBoolean("IsOutSettings", false));

        // Clears the record of shown dialogs so shownMessage finds the new retry message and not
        // the earlier failure.
        ShadowDialog.reset();
        ShopServer.stop();
        try {
            type(settings, "member01", "pass1234");
            // Keeps the current dialog so the wait below can tell when the app has made a new one
            // for its failed categories post.
            Dialog saving = settings.progressDialog;
            press(settings, "로그인");
            TestApp.waitUntil("retry message", () -> shownMessage() != null);
            assertTrue(shownMessage().contains("잠시 후 다시"));
            assertFalse(storage.getBoolean("AutoLoginSuccess", true));
            TestApp.waitUntil("failed categories post closes its dialog",
                    () -> settings.progressDialog != saving && !settings.progressDialog.isShowing());
        } finally {
            // Calls TestApp.server() even when an assertion above fails, because the other tests
            // fetch their lists through it.
            TestApp.server();
        }
    }

    @Test
    public void logoutClearsTheMember() throws Exception {
        PreferenceActivity settings = openSettings().get();
        type(settings, "member01", "pass1234");
        storage.edit().putBoolean("AutoLoginSuccess", true).commit();
        // Clicks the logout button, labelled 로그아웃.
        press(settings, "로그아웃");
        // With null as the default, an empty string here means an empty value was stored, not that
        // the key is missing.
        assertEquals("", storage.getString("MemberID", null));
        assertEquals("", storage.getString("MemberPW", null));
        assertEquals("", ((EditTextPreference) settings.findPreference("MemberID")).getText());
        assertFalse(storage.getBoolean("AutoLoginSuccess", true));
        assertEquals("로그아웃 되었습니다.", shownMessage());
    }

    @Test
    public void leavingTheScreenSendsThePushChoice() throws Exception {
        ActivityController<PreferenceActivity> controller = openSettings();
        PreferenceActivity settings = controller.get();
        assertTrue(((CheckBoxPreference) settings.findPreference("pushok")).isChecked());
        int sent = categories.size();
        // Pausing and stopping the screen posts the push choice and shows the progress dialog.
        controller.pause().stop();
        assertTrue(settings.progressDialog.isShowing());
        TestApp.waitUntil("categories", () -> !settings.progressDialog.isShowing());
        Map<String, String> post = categories.get(sent);
        // A checked pushok sends cat 1. Unchecking it below sends an empty cat.
        assertEquals("1", post.get("cat"));
        assertEquals("", post.get("email"));
        assertEquals("BrandApp", post.get("app_type"));
        assertTrue(storage.getBoolean("is_cat_init", false));

        ((CheckBoxPreference) settings.findPreference("pushok")).setChecked(false);
        // Restarting and then stopping again triggers a second post, so the list reaches sent + 2.
        controller.restart().resume().pause().stop();
        TestApp.waitUntil("categories", () -> categories.size() == sent + 2);
        assertEquals("", categories.get(sent + 1).get("cat"));
    }
}
