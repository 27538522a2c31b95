/*
 * Checks the launch path end to end: the splash's next intent names HomeActivity, and that
 * activity's WebView first loads the auto-login page.
 */
package com.bralalor.filakorea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bralalor.filakorea.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeOnTheAutoLoginPage() throws Exception {
        TestApp.server();
        TestApp.installPlayServices();
        Intent next = TestApp.passSplash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = TestApp.startHome(next).get();
        WebView webView = home.findViewById(R.id.webview);
        // A new test starts with empty preferences and no saved login, so the URL carries no
        // MemberID query; compare the saved-login case in HomeScreenTest.
        assertEquals("https://www.shop.example/APPs-ext/autoLogin.asp", shadowOf(webView).getLastLoadedUrl());
    }
}
