/*
 * Robolectric tests of device registration when the home screen starts. They count posts to
 * ShopServer's registration path and read the SharedPreferences file where the app keeps its
 * registration state. Each test starts HomeActivity again under a different condition. The lists
 * returned by requests() are live, so posts made after a list is fetched still show up in it.
 * Counts are taken relative to a size read first, because ShopServer keeps one static running
 * instance whose lists can outlast a single test.
 */
package com.bralalor.filakorea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;

import com.bralalor.filakorea.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    static final String REGISTER = "/android/registerGCMwithVersion.php";
    final SharedPreferences storage = RuntimeEnvironment.getApplication().getSharedPreferences("BralaLor_Storage", 0);

    /**
     * Calls TestApp.server() after each test. Two tests here stop ShopServer partway through, and
     * the other tests fetch their request lists through TestApp.server().
     */
    @After
    public void serverBack() throws Exception {
        TestApp.server();
    }

    /**
     * Starts HomeActivity past the splash screen. When the activity created a progress dialog, it
     * waits for that dialog to close, which is how these tests tell that the registration round
     * trip has finished. A null dialog means there is nothing to wait for.
     */
    HomeActivity startAndSettle() throws Exception {
        HomeActivity home = TestApp.startHome(TestApp.passSplash()).get();
        if (home.progressDialog != null) {
            TestApp.waitUntil("registration", () -> !home.progressDialog.isShowing());
        }
        return home;
    }

    @Test
    public void firstStartRegistersOnceAndAgainUnderANewVersion() throws Exception {
        List<Map<String, String>> posts = TestApp.server().requests(REGISTER);
        // Play services must be installed before the start. Otherwise the availability check fails
        // and no registration is posted, as the next test shows.
        TestApp.installPlayServices();
        int before = posts.size();
        HomeActivity home = TestApp.startHome(TestApp.passSplash()).get();
        assertTrue(ShadowDialog.getShownDialogs().contains(home.progressDialog));
        assertEquals("Initilizing", shadowOf(home.progressDialog).getMessage());
        TestApp.waitUntil("registration", () -> !home.progressDialog.isShowing());

        Map<String, String> post = posts.get(before);
        String id = storage.getString("registration_id", "");
        assertTrue(id.startsWith("APA91"));
        assertEquals(id, post.get("gcm_id"));
        assertEquals("ShopApp", post.get("app_type"));
        assertEquals("1", post.get("app_version"));
        assertEquals("", post.get("email"));
        assertTrue(storage.getBoolean("is_registered", false));

        // A second start under the same version code posts nothing new, so the count stays at
        // before + 1. The stored id is now also sent as a cookie for the shop host.
        startAndSettle();
        assertEquals(before + 1, posts.size());
        assertEquals("gcm_id=" + id + "; app=android", CookieManager.getInstance().getCookie("www.shop.example"));

        // Raising the package's version code from 1 to 2 makes the next start register again,
        // giving before + 2 posts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bralalor.filakorea").versionCode = 2;
        startAndSettle();
        assertEquals(before + 2, posts.size());
        assertTrue(storage.getBoolean("is_registered", false));
    }

    @Test
    public void withoutPlayServicesTheStorePageIsOffered() {
        HomeActivity home = TestApp.startHome(TestApp.passSplash()).get();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        HomeScreenTest.press(error, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult store = shadowOf(home).getNextStartedActivityForResult();
        // The store page is started for a result with request code 10.
        assertEquals(10, store.requestCode);
        assertEquals(Uri.parse("market://details?id=com.google.android.gms"), store.intent.getData());
        assertFalse(storage.getBoolean("is_registered", false));
    }

    @Test
    public void failedOrUnreachableRegistrationStoresNothingAndRetries() throws Exception {
        TestApp.installPlayServices();
        // With ShopServer stopped, the registration at this start cannot reach a server. The list
        // fetched afterwards is expected to hold no earlier posts, since get(0) is read as the
        // next one.
        ShopServer.stop();
        HomeActivity home = startAndSettle();
        List<Map<String, String>> posts = TestApp.server().requests(REGISTER);
        home.progressDialog.show();
        // Forces a registration with an empty id. ShopServer answers FAIL when gcm_id is empty, so
        // the app must store nothing.
        home.registrationId = "";
        home.registerDevice("", false);
        TestApp.waitUntil("answer", () -> !home.progressDialog.isShowing());
        assertEquals("", posts.get(0).get("gcm_id"));
        assertFalse(storage.getBoolean("is_registered", false));
        assertEquals("", storage.getString("registration_id", ""));

        // The next start retries because is_registered stayed false. That gives a second post,
        // which now succeeds.
        startAndSettle();
        assertEquals(2, posts.size());
        assertTrue(storage.getBoolean("is_registered", false));
    }
}
