/*
 * Stands in for the app's backend at https://*.example (bike.example, api.example, service.example,
 * rides.example, tracker.example, api.portal.example, cycle-share.example), which can't be had here.
 *
 * A small working replacement: the JDK's HttpServer bound to 127.0.0.1, org.json, in-memory state.
 * The app sends the hosts' paths unchanged to baseUrl(), so routing is on the path alone. Every answer
 * is computed from the request and the state: users by phone and activation code, tokens, profiles,
 * routes between the points sent, rides from the uploaded points, posts, likes, follows, shops,
 * campaigns, inbox, uploads kept and served back by id. Answers are status 200 with JSON, except
 * the CDN bytes and the HTML pages; no cookie is ever set. The token comes in the header x-token; an
 * empty or unknown token is anonymous.
 *
 * Tests start it in-process with start(0) and seed or inspect state through the public methods below;
 * main() runs it alone with a small demo data set.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public final class BikeServer {

    /** One endpoint: computes the answer (JSONObject, JSONArray or Raw) for a request. */
    interface Endpoint {
        Object answer(Request r) throws Exception;
    }

    /** An answer that is not JSON: CDN bytes and the HTML pages. */
    record Raw(int status, String type, byte[] bytes) {
    }

    // State. Every access holds this server's lock.
    final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();           // token -> user id
    final Map<String, String> codes = new HashMap<>();            // phone -> last activation code
    final Map<String, String> codeRequests = new HashMap<>();     // requestId -> phone
    final Map<String, JSONObject> routePlans = new HashMap<>();   // findRoute _id -> its answer
    final Map<String, Ride> rides = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Campaign> campaigns = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Raw> contents = new HashMap<>();            // uploads, by content id
    final Map<String, List<Map<String, String>>> received = new HashMap<>(); // path -> params sent
    boolean announceCodes;                                        // main prints codes (no SMS here)

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private ExecutorService threads;

    private BikeServer() {
        new AccountApi(this).register(endpoints);
        new RideApi(this).register(endpoints);
        new SocialApi(this).register(endpoints);
        new PlacesApi(this).register(endpoints);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BikeServer start(int port) throws IOException {
        BikeServer s = new BikeServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.threads = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "bike-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.threads);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BikeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.announceCodes = true;
        Demo.seed(s);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = Request.read(ex);
            Object answer;
            synchronized (this) {
                r.me = users.get(tokens.get(r.token));
                answer = dispatch(r);
            }
            byte[] body;
            String type;
            int status = 200;
            if (answer instanceof Raw raw) {
                status = raw.status();
                type = raw.type();
                body = raw.bytes();
            } else {
                type = "application/json; charset=utf-8";
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Request r) throws JSONException {
        if (r.path.startsWith("/api/cdn/")) {
            Raw content = contents.get(r.path.substring("/api/cdn/".length()));
            return content != null ? content
                    : new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> sent = new LinkedHashMap<>(r.params);
        sent.put("_user", r.me == null ? "" : r.me.id);
        received.computeIfAbsent(r.path, k -> new ArrayList<>()).add(sent);

        Endpoint e = endpoints.get(r.path);
        if (e == null)
            return error("آدرس ناشناخته: " + r.path);
        try {
            return e.answer(r);
        } catch (Exception failure) {
            failure.printStackTrace();
            return error("خطای سرور: " + failure);
        }
    }

    // ---- helpers shared by the endpoint classes ----

    /** A JSONObject from key, value pairs; a null value becomes JSON null. */
    static JSONObject json(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2)
            o.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
        return o;
    }

    static JSONObject done(String message) throws JSONException {
        return json("error", 0, "message", message);
    }

    static JSONObject error(String message) throws JSONException {
        return json("error", 1, "message", message);
    }

    static JSONObject signInFirst() throws JSONException {
        return error("برای این کار ابتدا وارد حساب خود شوید.");
    }

    /** The date format the app parses (PersianCalendar.parseGregorianDate). */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    /** A fresh 24-hex-digit id, in the style of the ids the app stores. */
    String newId() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 24; i++)
            b.append(Character.forDigit(random.nextInt(16), 16));
        return b.toString();
    }

    String newToken(User u) {
        String token = newId() + newId();
        tokens.put(token, u.id);
        return token;
    }

    /** 09xxxxxxxxx for a valid Iranian mobile (also given as +989…, 989… or in Persian digits), else null. */
    static String mobile(String phone) {
        String p = Geo.latinDigits(phone).replaceAll("[\\s-]", "");
        if (p.startsWith("+98"))
            p = "0" + p.substring(3);
        else if (p.startsWith("98"))
            p = "0" + p.substring(2);
        return p.matches("09[0-9]{9}") ? p : null;
    }

    User userByPhone(String phone) {
        for (User u : users.values())
            if (u.phone.equals(phone))
                return u;
        return null;
    }

    /** The seeded score plus the scores of the user's finished rides. */
    double score(User u) {
        double score = u.baseScore;
        for (Ride ride : rides.values())
            if (ride.userId.equals(u.id) && ride.finished())
                score += ride.score();
        return Geo.round(score, 1);
    }

    /** The ride the user is on now, or null. */
    Ride currentRide(User u) {
        for (Ride ride : rides.values())
            if (ride.userId.equals(u.id) && !ride.finished())
                return ride;
        return null;
    }

    String campaignTitle(User u) {
        Campaign c = campaigns.get(u.campaignId);
        return c == null ? "" : c.name;
    }

    // ---- the test-facing API: seed and inspect state ----

    public synchronized User addUser(String phone, String firstName, String lastName) {
        String p = mobile(phone);
        if (p == null)
            throw new IllegalArgumentException("not a mobile number: " + phone);
        User u = new User(newId(), p);
        u.firstName = firstName;
        u.lastName = lastName;
        users.put(u.id, u);
        return u;
    }

    /** Signs a user in as a right activation code would, and gives the token. */
    public synchronized String tokenFor(String phone) {
        User u = userByPhone(mobile(phone));
        if (u == null)
            throw new IllegalArgumentException("no user with phone " + phone);
        return newToken(u);
    }

    /** The last activation code sent to the phone, or null. */
    public synchronized String activationCode(String phone) {
        return codes.get(mobile(phone));
    }

    /** A user by id or phone, or null. */
    public synchronized User user(String idOrPhone) {
        User u = users.get(idOrPhone);
        return u != null ? u : userByPhone(mobile(idOrPhone));
    }

    /** A finished ride along the points {lat, lng}, shown on the user's page (a post). */
    public synchronized Ride addPost(String userId, double[][] points, long startMillis, long endMillis) {
        if (!users.containsKey(userId))
            throw new IllegalArgumentException("no user " + userId);
        Ride ride = new Ride(newId(), userId);
        ride.start = points[0];
        ride.destination = points[points.length - 1];
        ride.startAddress = Geo.place(ride.start);
        ride.destinationAddress = Geo.place(ride.destination);
        ride.startAt = startMillis;
        ride.addBatch(0, endMillis, List.of(points), List.of(points), 1);
        ride.endAt = endMillis;
        ride.bookmarked = true;
        rides.put(ride.id, ride);
        return ride;
    }

    public synchronized Ride ride(String id) {
        return rides.get(id);
    }

    public synchronized Shop addShop(String name, int type, double lat, double lng) {
        Shop shop = new Shop(newId(), name, type, lat, lng);
        shops.put(shop.id, shop);
        return shop;
    }

    public synchronized Campaign addCampaign(String name, String description) {
        Campaign c = new Campaign(newId(), name, description);
        campaigns.put(c.id, c);
        return c;
    }

    /** An inbox message for one user, or for everyone when userId is null. */
    public synchronized Message addMessage(String userId, String title, String content) {
        Message m = new Message(newId(), userId, title, content, System.currentTimeMillis());
        messages.add(m);
        return m;
    }

    /** Keeps bytes as an upload would and gives their content id (served under /api/cdn/<id>). */
    public synchronized String addContent(byte[] bytes, String contentType) {
        String id = newId();
        contents.put(id, new Raw(200, contentType, bytes));
        return id;
    }

    /** The bytes kept under a content id, or null. */
    public synchronized byte[] content(String id) {
        Raw raw = contents.get(id);
        return raw == null ? null : raw.bytes();
    }

    /**
     * The params of every request the app sent to a path, oldest first, e.g.
     * received("/api/mcapi/support/send"). Each map also holds "_user": the sender's id, or "".
     */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> params : received.getOrDefault(path, List.of()))
            list.add(new LinkedHashMap<>(params));
        return list;
    }

    // ---- demo data for main() ----

    static final class Demo {
        static void seed(BikeServer s) throws IOException {
            long now = System.currentTimeMillis();
            long day = 24 * 3600 * 1000L;

            User sara = s.addUser("09120000001", "سارا", "محمدی");
            User reza = s.addUser("09120000002", "رضا", "کریمی");
            User nima = s.addUser("09120000003", "Nima", "Ahmadi");
            sara.photo = s.addContent(png(new Color(0x26, 0xa6, 0x9a)), "image/png");
            reza.photo = s.addContent(png(new Color(0xef, 0x6c, 0x00)), "image/png");
            for (User u : List.of(sara, reza, nima))
                u.birthDate = "1990/03/21";
            sara.baseScore = 120;
            reza.baseScore = 45;
            sara.following.add(reza.id);
            reza.following.add(sara.id);
            nima.following.add(sara.id);

            double[] azadi = {35.6997, 51.3380}, university = {35.7036, 51.3957}, laleh = {35.7118, 51.3878};
            double[] milad = {35.7448, 51.3753}, tajrish = {35.8040, 51.4330}, abOAtash = {35.7578, 51.4192};
            Ride r1 = s.addPost(sara.id, new double[][]{azadi, {35.7010, 51.3650}, university}, now - 2 * day, now - 2 * day + 1500_000);
            s.addPost(sara.id, new double[][]{laleh, milad}, now - 9 * day, now - 9 * day + 1200_000);
            Ride r3 = s.addPost(reza.id, new double[][]{abOAtash, {35.7800, 51.4250}, tajrish}, now - day, now - day + 2100_000);
            s.addPost(nima.id, new double[][]{milad, {35.7300, 51.3900}, laleh}, now - 3 * 3600_000L, now - 3 * 3600_000L + 900_000);
            r1.likes.add(reza.id);
            r3.likes.add(sara.id);
            r3.notes = "هوای عالی، مسیر کم‌ترافیک.";
            String large = s.addContent(png(new Color(0x42, 0x85, 0xf4)), "image/png");
            r3.photos.add(new String[]{large, large});

            Shop shop = s.addShop("دوچرخه‌سازی آزادی", 3, 35.7005, 51.3440);
            shop.ownerName = "علی رضایی";
            shop.telephone = "02166000000";
            shop.address = "خیابان آزادی، نزدیک میدان";
            shop.shopType = "فروش و تعمیر";
            shop.discount = 10;
            shop.workingHours = "۹ تا ۲۰";
            shop.workingDays = "شنبه تا پنجشنبه";
            s.addShop("ایستگاه دوچرخه پارک لاله", 1, 35.7120, 51.3890).address = "پارک لاله، ورودی شمالی";
            s.addShop("پارکینگ دوچرخه دانشگاه", 2, 35.7040, 51.3965).address = "خیابان انقلاب، درب اصلی دانشگاه";

            Campaign c1 = s.addCampaign("سه‌شنبه‌های بدون خودرو", "هر سه‌شنبه با دوچرخه به محل کار بروید.");
            c1.startDate = now - 30 * day;
            c1.endDate = now + 60 * day;
            c1.photo = s.addContent(png(new Color(0x7c, 0xb3, 0x42)), "image/png");
            s.addCampaign("رکاب برای هوای پاک", "هر کیلومتر رکاب، یک قدم به سوی هوای پاک‌تر.").startDate = now - 5 * day;
            sara.campaignId = c1.id;

            s.addMessage(null, "خوش آمدید", "به جمع دوچرخه‌سواران شهر خوش آمدید.");
            s.addMessage(sara.id, "کمپین شما", "کمپین «سه‌شنبه‌های بدون خودرو» تا دو ماه دیگر ادامه دارد.").photo = c1.photo;
        }

        static byte[] png(Color color) throws IOException {
            BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 160, 160);
            g.setColor(color.brighter());
            g.fillOval(30, 30, 100, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
    }
}
