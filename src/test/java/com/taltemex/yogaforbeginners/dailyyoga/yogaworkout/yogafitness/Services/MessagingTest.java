/*
 * Tests how MyFirebaseService handles incoming messages. Notification payloads (keys with the
 * gcm.n. prefix) and data payloads (title, body, image) must each post one notification on channel
 * yogabeg-24 with that title and body. An image URL is fetched through Picasso from a local HTTP
 * server and becomes the large icon, while an empty URL or a failed fetch still posts the text
 * alone. A new token must be logged under TOKEN_UPDATE.
 */
package com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * setupService runs onCreate, so the service has a working context before any message arrives.
     */
    private final MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
    private final ShadowNotificationManager posted =
            shadowOf(service.getSystemService(NotificationManager.class));
    private HttpServer server;

    private void receive(String... keyValues) {
        Bundle b = new Bundle();
        // Arguments alternate key and value; an odd count would read past the end.
        for (int i = 0; i < keyValues.length; i += 2) b.putString(keyValues[i], keyValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(b));
    }

    private Notification posted(String title, String body) {
        assertEquals(1, posted.size());
        Notification n = posted.getAllNotifications().get(0);
        assertEquals("yogabeg-24", n.getChannelId());
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return n;
    }

    @Test
    public void notificationMessage() {
        // gcm.n.e set to 1 makes RemoteMessage treat the gcm.n. keys as its notification part.
        receive("gcm.n.e", "1", "gcm.n.title", "Stretch", "gcm.n.body", "Now");
        assertNull(posted("Stretch", "Now").getLargeIcon());
    }

    @Test
    public void notificationMessageWithEmptyImage_isPlainAtOnce() {
        // There is no awaitPosted here because an empty image must post at once, without a fetch.
        receive("gcm.n.e", "1", "gcm.n.title", "T", "gcm.n.body", "B", "image", "");
        assertNull(posted("T", "B").getLargeIcon());
    }

    /** Serves /pose.png with the given status and body on this machine; returns its URL. */
    private String servePose(int status, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, and the real one is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pose.png", ex -> {
            // A length of -1 tells HttpServer there is no body, which covers the 404 case.
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Clears Picasso's cached instance, so the next Picasso.get builds a fresh one from the
        // context that the provider below records.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.taltemex.yogaforbeginners.dailyyoga.yogaworkout.yogafitness.com.squareup.picasso");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pose.png";
    }

    private void awaitPosted(int count) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        System.gc(); // as on a device, a collection may come while the image loads
        // Polls for up to 50 rounds of 200 ms, about 10 seconds, advancing both the looper clock
        // and real time because the download runs on another thread.
        for (int i = 0; i < 50 && posted.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void dataMessageWithImage_carriesTheFetchedBitmap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 7 by 5 PNG, so the icon's size proves it came from this server.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
        receive("title", "Cobra", "body", "Hold", "image", servePose(200, png.toByteArray()));
        awaitPosted(1);
        Bitmap icon = ((BitmapDrawable) posted("Cobra", "Hold").getLargeIcon().loadDrawable(service)).getBitmap();
        assertEquals(7, icon.getWidth());
        assertEquals(5, icon.getHeight());
    }

    @Test
    public void imageThatFailsToLoad_stillPostsTheText() throws Exception {
        String url = servePose(404, new byte[0]);
        receive("gcm.n.e", "1", "gcm.n.title", "Stretch", "gcm.n.body", "Now", "image", url);
        // The same failing URL is sent once as a notification message and once as a data message.
        receive("title", "Cobra", "body", "Hold", "image", url);
        awaitPosted(2);
        assertEquals(2, posted.size());
        // Titles are compared as a set because the two posts can finish in either order.
        Set<String> titles = new HashSet<>();
        for (Notification n : posted.getAllNotifications()) {
            assertNull(n.getLargeIcon());
            titles.add(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Stretch", "Cobra")), titles);
    }

    @Test
    public void newToken_isLogged() {
        service.onNewToken("tok-1");
        assertEquals("tok-1", ShadowLog.getLogsForTag("TOKEN_UPDATE").get(0).msg);
    }
}
