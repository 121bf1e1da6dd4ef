/*
 * Drives the app's network helpers against the in-process replacement server, which is started
 * before each test and stopped after it: a zip download with its progress dialog, a multipart
 * upload, plain GET and POST helpers, and the periodic validity check from alarm to service to
 * request. Results that arrive on other threads are collected in CompletableFutures, and
 * RunningApp.waitFor runs the main looper until they are done or the server has recorded the
 * request.
 */
package com.welrivo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.dalnofen.bike.RunningApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import server.BikeServer;

/** The network helpers the code offers its callers, used against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilitiesTest {

    private BikeServer server;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // Resets the app's process-wide singletons, starts the server on a free port and writes
        // its address into the server_url setting.
        server = RunningApp.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void zipIsDownloadedAndSavedWithItsProgressShown() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("routes/tehran.json"));
            out.write("{\"routes\":[]}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The server keeps the bytes under a new id and serves them under /api/cdn/ with that id;
        // the request reaches it through the server_url setting, not the bike.example host.
        String id = server.addContent(zip.toByteArray(), "application/zip");
        CompletableFuture<String> saved = new CompletableFuture<>();
        RequestSenderZip download = new RequestSenderZip("https://bike.example/api/cdn/" + id, "", activity,
                (sender, path, cookie) -> saved.complete(path));

        // The dialog is shown and the looper idled before start, so the dialog is already showing
        // when progress comes in.
        download.showWaitDialog();
        ShadowLooper.idleMainLooper();
        download.start();
        RunningApp.waitFor(saved::isDone);

        assertArrayEquals(zip.toByteArray(), Files.readAllBytes(new File(saved.get()).toPath()));
        // Finishing does not close the dialog: it stays open at 100 until dismisWaitDialog is
        // called.
        assertTrue(download._ProgressDialog.isShowing());
        assertEquals(100, download._ProgressDialog.progressBar.getProgress());
        download.dismisWaitDialog();
        assertFalse(download._ProgressDialog.isShowing());
    }

    @Test
    public void asyncRequestPostsFieldsAndFile() throws Exception {
        File photo = new File(activity.getCacheDir(), "shop.jpg");
        // The bytes start and end with the JPEG markers FF D8 and FF D9, with three bytes between
        // them.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        Vector<WebRequestParam> fields = new Vector<>();
        fields.add(new WebRequestParam("kind", "shop"));
        CompletableFuture<String> answer = new CompletableFuture<>();

        new AsyncHTTPRequest(server.baseUrl() + "/api/mcapi/content/upload", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                answer.complete(new String(body, StandardCharsets.UTF_8));
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                answer.completeExceptionally(error);
            }
        }, fields, new WebRequestFileParam[]{new WebRequestFileParam("photo", photo)}, null).start();
        RunningApp.waitFor(answer::isDone);

        // The reply names the stored file under photo._id, and the server's copy must match the
        // local file byte for byte.
        String id = new JSONObject(answer.get()).getJSONObject("photo").getString("_id");
        assertArrayEquals(bytes, server.content(id));
        assertEquals("shop", server.received("/api/mcapi/content/upload").get(0).get("kind"));
    }

    @Test
    public void networkUtilGetsAndPosts() throws Exception {
        String text = server.addContent("سطر یک\nسطر دو".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");

        // The two lines come back with no separator, so the newline is dropped while reading.
        assertEquals("سطر یکسطر دو", NetworkUtil.getURLContent(new URL(server.baseUrl() + "/api/cdn/" + text)));
        // The fields travel in the query string; the server answers valid false for this device.
        String answer = NetworkUtil.postURLContent(new URL(server.baseUrl() + "/api/capi/app/checkValid?deviceId=d1&versionCode=7"));

        assertFalse(new JSONObject(answer).getBoolean("valid"));
        assertEquals("d1", server.received("/api/capi/app/checkValid").get(0).get("deviceId"));
    }

    @Test
    public void scheduledCheckReachesTheServerWhichRefusesIt() throws Exception {
        // Fixes the device id, so getAndroidId returns a known value to compare with.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d4e7b368");
        CheckValidReceive.scheduleAlarm(activity, 0);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 150 × 60 × 1000 = 9,000,000 ms, so the alarm repeats every two and a half hours.
        assertEquals(150 * 60 * 1000L, alarm.getIntervalMs());

        // Firing sends the alarm's intent, and idling lets it run; after that, the next started
        // service must be CheckValidReceive.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CheckValidReceive.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is created and its
        // intent is handled here on the test thread.
        Robolectric.buildIntentService(CheckValidReceive.class, service).create().handleIntent();
        // The request goes out asynchronously, so the main looper runs until the server has
        // recorded it.
        RunningApp.waitFor(() -> !server.received("/api/capi/app/checkValid").isEmpty());

        Map<String, String> sent = server.received("/api/capi/app/checkValid").get(0);
        assertEquals(app.ui.util.ViewHelper.getAndroidId(activity), sent.get("deviceId"));
        assertEquals(app.ui.util.ViewHelper.getVersionCode(activity), sent.get("versionCode"));
    }
}
