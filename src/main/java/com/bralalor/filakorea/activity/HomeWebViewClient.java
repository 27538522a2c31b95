/*
 * Drives the home screen's WebView: it shows the activity's two progress bars while a page loads,
 * hides them and persists cookies when loading ends, and swaps in a bundled error page on failure.
 * shouldOverrideUrlLoading routes each navigation: web and javascript URLs are reloaded in this
 * view, and other schemes are parsed as intent URIs and handed to an external app with
 * ACTION_VIEW. If no app accepts one of the known card schemes, the page is blanked,
 * HomeActivity.cardAppId is recorded and the activity is asked to show an install dialog.
 */
package com.bralalor.filakorea.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

class HomeWebViewClient extends WebViewClient {

    final HomeActivity activity;

    HomeWebViewClient(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.updateNavigationState();
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.progressBar2.setVisibility(View.INVISIBLE);

        // Below API 21, cookies are persisted through CookieSyncManager; from API 21,
        // CookieManager.flush writes them to storage after each page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        // Below API 21 there is no per-view third-party switch, so only the global accept flag is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(activity.webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.progressBar2.setVisibility(View.INVISIBLE);
        // The error page load fires onPageStarted and onPageFinished again, like any other load.
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Certificate errors are handled by the platform, which cancels the load
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("shouldOverride:", url);

        // Returning false lets the WebView load these URLs itself, which skips both the manual
        // reload and the external-app routing.
        if (url.contains("mx_rnext.asp")) {
            return false;
        }

        boolean override = false;

        // loadUrl followed by true stops the WebView from also loading the URL, so each web URL is
        // loaded once, in this view.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
            view.loadUrl(url);
            override = true;

        } else {

            // Non-web schemes are handed to external (payment / card) apps
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                Log.d("<INIPAYMOBILE>", "intent getDataString : " + intent.getDataString());
            } catch (URISyntaxException e) {
                Log.e("<INIPAYMOBILE>", "URI syntax error : " + url + ":" + e.getMessage());
                // A malformed URI returns false, so the WebView tries to load it itself.
                return false;
            }

            if (intent.getDataString() == null) {
                // Nothing to view: an intent URI with only an action or package is not loaded.
                return true;
            }
            Uri uri = Uri.parse(intent.getDataString());
            // Only the data URI survives: the parsed package, extras and flags are dropped, so any
            // app registered for the scheme can answer.
            intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {

                // The card app is not installed: offer to install it
                Log.e("INIPAYMOBILE", "INIPAYMOBILE, ActivityNotFoundException INPUT >> " + url);
                Log.e("INIPAYMOBILE", "INIPAYMOBILE, uri.getScheme()" + intent.getDataString());

                // This check tests the original url, whereas the card checks test the rebuilt data
                // string, which differs for intent: URIs.
                if (url.startsWith("ispmobile://")) {

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, 신한카드앱설치 ");

                    String msg = "<html><body></body></html>";
                    // An empty document blanks the view behind the dialog.
                    view.loadData(msg, "text/html", "euc-kr");

                    // Dialog id 2 serves only this scheme; each card scheme below shares id 3,
                    // told apart by cardAppId.
                    activity.showDialog(2);
                } else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {

                    // cardAppId is a static field on HomeActivity, set before showDialog(3) in
                    // each card branch below.
                    HomeActivity.cardAppId = "HYUNDAE";

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, 현대앱카드설치 ");

                    String msg = "<html><body></body></html>";
                    view.loadData(msg, "text/html", "euc-kr");

                    activity.showDialog(3);
                } else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) {

                    HomeActivity.cardAppId = "SHINHAN";

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, 신한카드앱설치 ");

                    String msg = "<html><body></body></html>";
                    view.loadData(msg, "text/html", "euc-kr");

                    activity.showDialog(3);
                } else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {

                    HomeActivity.cardAppId = "SAMSUNG";

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, 삼성카드앱설치 ");

                    String msg = "<html><body></body></html>";
                    view.loadData(msg, "text/html", "euc-kr");

                    activity.showDialog(3);
                } else if (intent.getDataString().startsWith("lottesmartpay://")) {

                    HomeActivity.cardAppId = "LOTTE";

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, 롯데카드앱설치 ");

                    String msg = "<html><body></body></html>";
                    view.loadData(msg, "text/html", "euc-kr");

                    activity.showDialog(3);
                } else if (intent.getDataString().startsWith("kb-acp://")) {

                    HomeActivity.cardAppId = "KB";

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, KB카드앱설치 ");

                    String msg = "<html><body></body></html>";
                    view.loadData(msg, "text/html", "euc-kr");

                    activity.showDialog(3);
                } else if (intent.getDataString().startsWith("hanaansim://")) {

                    HomeActivity.cardAppId = "HANASK";

                    Log.e("INIPAYMOBILE", "INIPAYMOBILE, 하나카드앱설치 ");

                    String msg = "<html><body></body></html>";
                    view.loadData(msg, "text/html", "euc-kr");

                    activity.showDialog(3);
                } else {
                    // Any other unresolved scheme is swallowed: true stops the WebView from
                    // loading it, and no dialog appears.
                    override = true;
                }
            }
        }
        // Card branches leave override false, so after their dialog the WebView is told to handle
        // the custom-scheme URL itself.
        return override;
    }
}
