/*
 * Exercises RequestSender, RequestSenderZip and MultipartUtility against a BikeServer started on a
 * free port before each test, or against a small HttpServer the test runs itself when it needs
 * unusual replies. Either one is reached through the server_url setting, with the path of the
 * given URL kept whatever its host. Answers come back through listeners into CompletableFutures,
 * and the test thread waits up to 20 s for each.
 */
package com.welrivo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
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
        // commit writes the setting at once, before the next request is built.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
    }

    /** Posts through RequestSender as the app does and returns what its listener was given. */
    public static String post(Context context, String url, String params, String token) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        // The listener gets the sender, the reply text and the cookie; only the text is kept.
        RequestSender sender = new RequestSender(url, params, RequestSender._POST, (s, data, cookie) -> answer.complete(data), context);
        sender.AuthorizationToken = token;
        sender.start();
        // The wait does not run the main looper, so this returns only if the listener is called
        // off it; after 20 s it throws TimeoutException.
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void requestSenderPostsWithTheTokenToTheSetServer() throws Exception {
        server.addUser("09121112233", "سارا", "رضایی");
        String token = server.tokenFor("09121112233");

        // The content is URL-encoded as form fields are, and the server must decode it back to the
        // same text.
        String answer = post(context, "https://service.example/api/mcapi/support/send", "content=" + java.net.URLEncoder.encode("سلام", "UTF-8") + "&regId=r1", token);

        assertEquals(0, new JSONObject(answer).getInt("error"));
        assertEquals("سلام", server.received("/api/mcapi/support/send").get(0).get("content"));
        // The server ties the request to the user through the token and records that user's id as
        // _user.
        assertEquals(server.user("09121112233").id, server.received("/api/mcapi/support/send").get(0).get("_user"));
    }

    /** A server of the test's own that answers every path with the handler, with the app pointed at it. */
    private HttpServer serve(HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", handler);
        own.start();
        // From here on the app is pointed at this server instead of the BikeServer from setup.
        setServer("http://127.0.0.1:" + own.getAddress().getPort());
        return own;
    }

    @Test
    public void unreachableServerGivesTheEmptyAnswer() throws Exception {
        // Nothing is expected to listen on port 1, so the connection fails.
        setServer("http://127.0.0.1:1");
        // A failed RequestSender gives its listener an empty string, while a failed
        // MultipartUtility below gives null.
        assertEquals("", post(context, "https://service.example/api/mcapi/support/send", "content=x", ""));

        CompletableFuture<String> upload = new CompletableFuture<>();
        new MultipartUtility("https://bike.example/api/mcapi/content/upload", (sender, text, error) -> upload.complete(text),
                Robolectric.buildActivity(Activity.class).setup().get(), new JSONObject(), new Vector<>(), "").start();
        assertNull(upload.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void everyCookieSetIsKeptWithoutItsAttributesAndSentBack() throws Exception {
        // The handler runs on the server's thread while the test reads the list, hence a
        // thread-safe list.
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer own = serve(exchange -> {
            // Records the Cookie header of each request, in order.
            sent.add(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/; HttpOnly");
            exchange.getResponseHeaders().add("Set-Cookie", "lang=fa; Max-Age=3600");
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        try {
            CompletableFuture<String> cookie = new CompletableFuture<>();
            new RequestSender("https://service.example/api/a", "x=1", RequestSender._POST, (s, data, c) -> cookie.complete(c), context).start();
            // Both cookies are kept as name=value pairs joined by "; ", with Path, HttpOnly and
            // Max-Age dropped.
            assertEquals("session=s1; lang=fa", cookie.get(20, TimeUnit.SECONDS));

            post(context, "https://service.example/api/b", "x=2", "");
            // Entry 1 is the second request, which must send the stored cookies back.
            assertEquals("session=s1; lang=fa", sent.get(1));
        } finally {
            own.stop(0);
        }
    }

    @Test
    public void aZipSentWithoutItsLengthIsSavedWhole() throws Exception {
        byte[] zip = new byte[5000];
        java.util.Arrays.fill(zip, (byte) 7);
        HttpServer own = serve(exchange -> {
            // A length of 0 makes the server send the body chunked, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            try {
                // The body follows the headers 300 ms later.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        try {
            CompletableFuture<String> saved = new CompletableFuture<>();
            new RequestSenderZip("https://bike.example/api/cdn/routes", "", Robolectric.buildActivity(Activity.class).setup().get(),
                    (sender, path, cookie) -> saved.complete(path)).start();
            // All 5000 bytes must be saved, though no length was announced.
            assertArrayEquals(zip, Files.readAllBytes(Paths.get(saved.get(20, TimeUnit.SECONDS))));
        } finally {
            own.stop(0);
        }
    }

    @Test
    public void uploadedPhotoIsAnsweredWithItsIdAndServedBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 4×3 bitmap of one opaque colour; its PNG encoding below is the byte sequence the
        // server is expected to store.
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
        // The CDN is read straight from the BikeServer, not through the app.
        HttpURLConnection cdn = (HttpURLConnection) new URL(server.baseUrl() + "/api/cdn/" + id).openConnection();
        assertEquals(200, cdn.getResponseCode());
        try (InputStream in = cdn.getInputStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
        // The stored file is served with a PNG content type.
        assertTrue(cdn.getContentType().startsWith("image/png"));
    }
}
