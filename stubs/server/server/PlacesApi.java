package server;

import static server.BikeServer.error;
import static server.BikeServer.json;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/** Shops, campaigns, the inbox, uploads (served back by /api/cdn/<id>) and the about, terms and FAQ pages. */
final class PlacesApi {
    private final BikeServer s;

    PlacesApi(BikeServer s) {
        this.s = s;
    }

    void register(Map<String, BikeServer.Endpoint> m) {
        m.put("/api/capi/shop/getAll", this::shops);
        m.put("/api/capi/campaign/getAll", this::campaigns);
        m.put("/api/capi/campaign/get", this::campaign);
        m.put("/api/mcapi/campaign/join", this::join);
        m.put("/api/mcapi/inbox/getMessages", this::inbox);
        m.put("/api/mcapi/content/upload", this::upload);
        m.put("/api/capi/app_content/aboutus", r -> about());
        m.put("/api/capi/app_content/terms", r -> page("قوانین و مقررات",
                "<ol><li>اطلاعات حساب شما تنها برای ارائه خدمات برنامه به کار می‌رود.</li>"
                        + "<li>مسیر پیمایش‌ها برای محاسبه مسافت، امتیاز و کالری ذخیره می‌شود.</li>"
                        + "<li>پیمایشی که به «صفحه من» افزوده شود، برای دیگران نمایش داده می‌شود.</li>"
                        + "<li>انتشار محتوای نامناسب ممنوع است و گزارش کاربران بررسی می‌شود.</li>"
                        + "<li>هنگام رکاب زدن قوانین راهنمایی و رانندگی را رعایت کنید.</li></ol>"));
        m.put("/faq_app", r -> page("پرسش‌های متداول",
                "<h3>امتیاز چگونه حساب می‌شود؟</h3><p>به ازای هر کیلومتر رکاب زدن ده امتیاز می‌گیرید.</p>"
                        + "<h3>کالری چگونه حساب می‌شود؟</h3><p>از سرعت میانگین، مدت پیمایش و وزن ثبت‌شده در پروفایل شما.</p>"
                        + "<h3>چرا مسافت پیمایش ثبت نمی‌شود؟</h3><p>GPS گوشی را روشن کنید و اجازه دسترسی به موقعیت را بدهید.</p>"
                        + "<h3>مسیر ترکیبی چیست؟</h3><p>مسیری که بخشی از آن را با مترو می‌روید و باقی را با دوچرخه.</p>"));
    }

    private Object shops(Request r) throws JSONException {
        JSONArray list = new JSONArray();
        for (Shop shop : s.shops.values())
            list.put(shop.json());
        return list;
    }

    private Object campaigns(Request r) throws JSONException {
        JSONArray list = new JSONArray();
        for (Campaign c : s.campaigns.values())
            list.put(c.json(s, r.me));
        return list;
    }

    /** campaignId -> {"error":0,"campaign":{…}}. */
    private Object campaign(Request r) throws JSONException {
        Campaign c = s.campaigns.get(r.param("campaignId"));
        if (c == null)
            return error("این کمپین یافت نشد.");
        return json("error", 0, "campaign", c.json(s, r.me));
    }

    /** campaignId: the caller's campaign from now on (rides started later carry its title). */
    private Object join(Request r) throws JSONException {
        if (r.me == null)
            return BikeServer.signInFirst();
        Campaign c = s.campaigns.get(r.param("campaignId"));
        if (c == null)
            return error("این کمپین یافت نشد.");
        r.me.campaignId = c.id;
        return json("error", 0, "message", "به کمپین «" + c.name + "» پیوستید.", "campaign", c.id, "campaign_title", c.name);
    }

    /** The caller's messages and those for everyone, newest first. */
    private Object inbox(Request r) throws JSONException {
        List<Message> list = new ArrayList<>();
        for (Message m : s.messages)
            if (m.userId == null || (r.me != null && m.userId.equals(r.me.id)))
                list.add(m);
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JSONArray answer = new JSONArray();
        for (Message m : list)
            answer.put(m.json());
        return answer;
    }

    /** Multipart files (named imageContent) -> kept; the first as {"photo":{"_id","photo_medium":{"content"}}}. */
    private Object upload(Request r) throws JSONException {
        JSONArray photos = new JSONArray();
        for (Request.Part file : r.files) {
            String id = s.newId();
            s.contents.put(id, new BikeServer.Raw(200, file.type(), file.bytes()));
            photos.put(json("_id", id, "photo_medium", json("content", id)));
        }
        if (photos.length() == 0)
            return error("فایلی دریافت نشد.");
        return json("error", 0, "photo", photos.get(0), "photos", photos);
    }

    private Object about() {
        Set<String> riders = new HashSet<>();
        long meters = 0;
        for (Ride ride : s.rides.values())
            if (ride.finished()) {
                riders.add(ride.userId);
                meters += ride.distance();
            }
        return page("درباره ما",
                "<p>«دوچرخه» همراه دوچرخه‌سواری شما در شهر است: مسیریابی دوچرخه و ترکیبی با مترو، ثبت پیمایش،"
                        + " امتیاز و کالری، کمپین‌ها و شبکه اجتماعی دوچرخه‌سواران.</p>"
                        + "<p>تاکنون " + Geo.persianDigits(String.valueOf(riders.size())) + " دوچرخه‌سوار "
                        + Geo.distanceText(meters) + " با این برنامه رکاب زده‌اند.</p>");
    }

    private static BikeServer.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;line-height:1.8;margin:16px;color:#333}h1{font-size:1.3em}"
                + "h3{font-size:1em;margin-bottom:0}</style></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new BikeServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
