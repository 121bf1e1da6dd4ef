/*
 * Robolectric tests of the background parts: the boot receiver, and the Firebase push service that
 * the manifest declares. Each test runs against its own BikeServer. Push tests call deliverMessage
 * and deliverNewToken directly, then check the notifications the shadow NotificationManager holds
 * or the registration request the server received.
 */
package ir.dalnofen.bike.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.services.android.LocationUpdatesService;
import ir.dalnofen.bike.services.android.motion.BackgroundDetectedActivitiesService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BikeServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private BikeServer server;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void afterABootTrackingRestartsOnlyWhenARideIsOn() {
        Application app = (Application) RunningApp.context();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the receivers of the broadcast before the test checks for
        // started services.
        shadowOf(Looper.getMainLooper()).idle();
        // With no ride flag stored, a boot starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // With is_tracking_mode_active set, a boot starts the location service first and then the
        // activity detection service, in that order.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("is_tracking_mode_active", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BackgroundDetectedActivitiesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The one service the manifest declares for push events, messages and new tokens alike. */
    private static FirebaseMessagingService pushService() throws Exception {
        Context app = RunningApp.context();
        // Setting the package limits the lookup to this app's own declaration of the messaging
        // action.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Builds and creates whatever class the manifest names, so the test needs no service class
        // name.
        return Robolectric.setupService(Class.forName(name).asSubclass(FirebaseMessagingService.class));
    }

    @Test
    public void aPushMessageBecomesANotification() throws Exception {
        // A real 40x40 PNG is stored on the test server, so the notification has a photo it can
        // load as its large icon.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String photo = server.addContent(png.toByteArray(), "image/png");

        FirebaseMessagingService service = pushService();
        // The payload is a JSON string under the key message, with subject, msg_content, an empty
        // link and a nested photo_medium content that points to the stored image.
        FirebaseMessagingService.deliverMessage(service, Map.of("message",
                "{\"subject\":\"کمپین تازه\",\"msg_content\":\"از فردا شروع می‌شود.\",\"link\":\"\","
                        + "\"photo\":{\"photo_medium\":{\"content\":\"" + photo + "\"}}}"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The title comes from subject and the text from msg_content.
        assertEquals("کمپین تازه", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("از فردا شروع می‌شود.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The large icon is set from the downloaded photo, and the notification goes to the app's
        // core channel.
        assertNotNull(shown.get(0).getLargeIcon());
        assertEquals("DocharkheNotificationCoreChannel", shown.get(0).getChannelId());
    }

    @Test
    public void aNewPushTokenRegistersTheDeviceAgain() throws Exception {
        FirebaseMessagingService service = pushService();
        FirebaseMessagingService.deliverNewToken(service, "token-2");
        // A new token registers the device again on the capi path with that token as regId, and
        // exactly one request must be sent.
        RunningApp.waitFor(() -> !server.received("/api/capi/device/register").isEmpty());
        assertEquals("token-2", server.received("/api/capi/device/register").get(0).get("regId"));
        assertEquals(1, server.received("/api/capi/device/register").size());
    }
}
