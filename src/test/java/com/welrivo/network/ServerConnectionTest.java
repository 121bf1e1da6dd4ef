package com.welrivo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BikeServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {

    private BikeServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = BikeServer.start(0);
        context = RuntimeEnvironment.getApplication();
        setServer(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void setServer(String url) {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
    }

    /** Posts through RequestSender as the app does and returns what its listener was given. */
    public static String post(Context context, String url, String params, String token) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        RequestSender sender = new RequestSender(url, params, RequestSender._POST, (s, data, cookie) -> answer.complete(data), context);
        sender.AuthorizationToken = token;
        sender.start();
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void requestSenderPostsWithTheTokenToTheSetServer() throws Exception {
        server.addUser("09121112233", "سارا", "رضایی");
        String token = server.tokenFor("09121112233");

        String answer = post(context, "https://service.example/api/mcapi/support/send", "content=" + java.net.URLEncoder.encode("سلام", "UTF-8") + "&regId=r1", token);

        assertEquals(0, new JSONObject(answer).getInt("error"));
        assertEquals("سلام", server.received("/api/mcapi/support/send").get(0).get("content"));
        assertEquals(server.user("09121112233").id, server.received("/api/mcapi/support/send").get(0).get("_user"));
    }

    @Test
    public void unreachableServerGivesTheEmptyAnswer() throws Exception {
        setServer("http://127.0.0.1:1");
        assertEquals("", post(context, "https://service.example/api/mcapi/support/send", "content=x", ""));
    }

    @Test
    public void uploadedPhotoIsAnsweredWithItsIdAndServedBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Vector<Bitmap> photos = new Vector<>();
        photos.add(photo);
        CompletableFuture<String> answer = new CompletableFuture<>();

        new MultipartUtility("https://bike.example/api/mcapi/content/upload", (sender, text, error) -> answer.complete(text),
                activity, new JSONObject().put("kind", "photo"), photos, "").start();

        String id = new JSONObject(answer.get(20, TimeUnit.SECONDS)).getJSONObject("photo").getString("_id");
        HttpURLConnection cdn = (HttpURLConnection) new URL(server.baseUrl() + "/api/cdn/" + id).openConnection();
        assertEquals(200, cdn.getResponseCode());
        try (InputStream in = cdn.getInputStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
        assertTrue(cdn.getContentType().startsWith("image/png"));
    }
}
