/*
 * Robolectric tests of push message handling along both delivery paths, the Firebase messaging
 * service and the GCM intent service, and of the DailogeNotice screen a notification opens. Every
 * message carries the same extras from message(), with an image address that points at a local JDK
 * HTTP server started once for the class. Tests check what the handlers write to the shared
 * preferences file, which notifications the NotificationManager shadow holds, and what a tapped
 * notification launches. DailogeNotice reads its content from those preferences, so notice()
 * writes them before building the activity.
 */
package com.bralalor.filakorea.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bralalor.filakorea.R;
import com.bralalor.filakorea.TestApp;
import com.bralalor.filakorea.activity.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static HttpServer images;
    static String image;
    final Context app = RuntimeEnvironment.getApplication();
    final SharedPreferences storage = app.getSharedPreferences("BralaLor_Storage", 0);

    /** Serves a 6x4 PNG on this machine, as the push server's image host. */
    @BeforeClass
    public static void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the OS pick a free port. The image address is built from the bound port
        // afterwards, without a scheme.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/push.png", exchange -> {
            // The declared length is the exact PNG size, so the client receives a fixed-length
            // body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        image = "127.0.0.1:" + images.getAddress().getPort() + "/push.png";
    }

    @AfterClass
    public static void stopImages() {
        images.stop(0);
    }

    /**
     * Title "Sale" and message " today" end up joined as "Sale today" in the notification text,
     * which is why the message starts with a space.
     */
    Intent message(String type) {
        return new Intent().putExtra("type", type).putExtra("title", "Sale").putExtra("message", " today")
                .putExtra("link", "www.shop.example/sale.asp").putExtra("emotion", ":)").putExtra("ImageURL", image);
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Delivers a message as Play services does: both receivers get it. Firebase starts its service for a
     * foreground broadcast, and binds to it otherwise. Runs the service start that the given class gets.
     */
    Service deliver(String type, int flags, Class<? extends Service> service) {
        app.sendBroadcast(message(type).setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).addFlags(flags));
        // Runs the queued broadcast receivers, which react to the message by starting services.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips started services until it finds one of the requested class. Any other services
        // started by the same broadcast are dropped.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!new ComponentName(app, service).equals(started.getComponent()));
        // Creates the service with the intent that was found and delivers one start command, with
        // flags 0 and start id 1.
        return Robolectric.buildService(service, started).create().startCommand(0, 1).get();
    }

    void firebase(String type) throws Exception {
        Service service = deliver(type, Intent.FLAG_RECEIVER_FOREGROUND, BralaLorFirebaseMessagingService.class);
        // The Firebase service finishes its work asynchronously, so the test waits for it to stop
        // itself before checking results.
        TestApp.waitUntil("message handled", () -> shadowOf(service).isStoppedBySelf());
    }

    void gcm(String type) {
        // Does not wait. Each GCM test polls for the outcome it expects.
        deliver(type, 0, GcmIntentService.class);
    }

    @Test
    public void firebaseTextMessageIsStoredAndItsNotificationOpensTheLink() throws Exception {
        firebase("2");
        assertEquals("www.shop.example/sale.asp", storage.getString("PushLink", ""));
        assertEquals(":)", storage.getString("emotion", ""));
        assertEquals(image, storage.getString("ImageURL", ""));
        Notification notification = notifications().get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sale today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent behind the notification's tap action is started directly as
        // HomeActivity. HomeActivity then loads the stored link through the shop's autoLogin page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity home = TestApp.startHome(tap).get();
        assertEquals("https://www.shop.example/APPs-ext/autoLogin.asp?link=www.shop.example/sale.asp",
                shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void firebaseImageMessageCarriesTheImageAndAnnouncementPostsNothing() throws Exception {
        // Calls onMessageReceived directly, without a broadcast, using a RemoteMessage built from
        // the same extras.
        BralaLorFirebaseMessagingService service = Robolectric.setupService(BralaLorFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(message("4").getExtras()));
        // Type 4 produces no notification on the Firebase path.
        assertEquals(0, notifications().size());
        service.onMessageReceived(new RemoteMessage(message("6").getExtras()));
        // The big picture comes from the 6x4 PNG served by serveImage, so a width of 6 shows it
        // was downloaded and attached.
        assertEquals(6, notifications().get(0).extras.<android.graphics.Bitmap>getParcelable(Notification.EXTRA_PICTURE).getWidth());
    }

    @Test
    public void gcmMessagesBecomeNotificationsOrAToast() throws Exception {
        gcm("2");
        TestApp.waitUntil("notification", () -> notifications().size() == 1);
        assertEquals("Sale", storage.getString("title", ""));
        // On the GCM path the notification opens DailogeNotice rather than HomeActivity.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntents()[0];
        assertEquals(DailogeNotice.class.getName(), tap.getComponent().getClassName());

        gcm("4");
        // Type 4 becomes a toast showing the title instead of a notification.
        TestApp.waitUntil("toast", () -> "Sale".equals(ShadowToast.getTextOfLatestToast()));

        gcm("6");
        TestApp.waitUntil("image notification", () -> notifications().stream()
                .anyMatch(n -> n.extras.getParcelable(Notification.EXTRA_PICTURE) != null));
        // A deleted_messages intent is handed to onHandleIntent directly. The test only needs the
        // call to return without throwing.
        Robolectric.setupService(GcmIntentService.class).onHandleIntent(new Intent().putExtra("message_type", "deleted_messages"));
    }

    DailogeNotice notice(String type, String link, String imageUrl) {
        storage.edit().putString("type", type).putString("title", "Sale").putString("emotion", ":)")
                .putString("message", "See www.shop.example now").putString("link", link).putString("ImageURL", imageUrl).commit();
        return Robolectric.buildActivity(DailogeNotice.class).setup().get();
    }

    @Test
    public void noticeShowsTheMessageAndReadMoreOpensTheLink() throws Exception {
        DailogeNotice notice = notice("2", "https://www.shop.example/sale.asp", image);
        assertEquals("Sale", notice.titleView.getText().toString());
        assertEquals(":)", notice.emotionView.getText().toString());
        // The stored message contains one web address, and the view turns it into exactly one
        // link.
        assertEquals(1, notice.messageView.getUrls().length);
        // Type 2 hides the image view even though an image address is stored.
        assertEquals(View.GONE, notice.imageView.getVisibility());
        // Read more starts an activity with the link as an extra and also stores the link as
        // PushLink.
        notice.readMoreButton.performClick();
        Intent home = shadowOf(notice).getNextStartedActivity();
        assertEquals("https://www.shop.example/sale.asp", home.getStringExtra("link"));
        assertEquals("https://www.shop.example/sale.asp", storage.getString("PushLink", ""));
        notice.closeButton.performClick();
        assertTrue(notice.isFinishing());

        DailogeNotice withImage = notice("6", "http://", image);
        assertEquals(View.GONE, withImage.readMoreButton.getVisibility());
        TestApp.waitUntil("image", () -> withImage.imageView.getDrawable() != null);
        assertEquals(View.VISIBLE, withImage.imageView.getVisibility());

        // Nothing listens on port 1 of the loopback, so the download fails and the image view ends
        // up hidden.
        DailogeNotice broken = notice("6", "http://", "127.0.0.1:1/none.png");
        TestApp.waitUntil("image hidden", () -> broken.imageView.getVisibility() == View.GONE);
    }
}
