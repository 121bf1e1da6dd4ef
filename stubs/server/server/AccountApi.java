package server;

import static server.BikeServer.done;
import static server.BikeServer.error;
import static server.BikeServer.json;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Sign-in by phone and activation code, the profile, devices, support, invites, reports and crashes. */
final class AccountApi {
    private final BikeServer s;

    AccountApi(BikeServer s) {
        this.s = s;
    }

    void register(Map<String, BikeServer.Endpoint> m) {
        m.put("/api/capi/mobile/sendActivateCode", this::sendActivateCode);
        m.put("/api/capi/mobile/checkActivateCode", this::checkActivateCode);
        m.put("/api/mcapi/workspace/userId", this::profile);
        m.put("/api/mcapi/profile/get", this::profile);
        m.put("/api/mcapi/profile/update", this::updateProfile);
        m.put("/api/capi/device/register", r -> done("دستگاه ثبت شد."));
        m.put("/api/mcapi/device/register", r -> done("دستگاه ثبت شد."));
        m.put("/api/mcapi/support/send", this::support);
        m.put("/api/mcapi/social/inviteUsers", this::invite);
        m.put("/api/mcapi/report/profile", r -> done("گزارش شما ثبت شد."));
        m.put("/api/mcapi/report/trackingPhoto", r -> done("گزارش شما ثبت شد."));
        m.put("/api/mcapi/trackingReport/sendReport", r -> done("گزارش شما ثبت شد."));
        m.put("/api/capi/crash/report", r -> done("گزارش خطا ثبت شد."));
        // The installation validity check: no key exists here, so it is always refused.
        m.put("/api/capi/app/checkValid", r -> json("valid", false, "message", "اعتبار این نسخه تأیید نشد."));
    }

    /** phone -> a new random code for it, and a requestId standing for the phone. */
    private Object sendActivateCode(Request r) throws JSONException {
        String phone = BikeServer.mobile(r.param("phone"));
        if (phone == null)
            return json("success", false, "message", "شماره موبایل معتبر نیست.");
        // Unlike what the answer's text says, no SMS goes out here: the five-digit code is only
        // kept in codes and, when announceCodes is set, printed to standard output.
        String code = String.valueOf(10000 + s.random.nextInt(90000));
        s.codes.put(phone, code);
        String requestId = s.newId();
        s.codeRequests.put(requestId, phone);
        if (s.announceCodes)
            System.out.println("activation code for " + phone + ": " + code);
        return json("success", true, "requestId", requestId,
                "message", "کد فعال‌سازی به شماره " + Geo.persianDigits(phone) + " پیامک شد.");
    }

    /** phone (or the requestId) and code -> a token, creating the user on first sign-in. */
    private Object checkActivateCode(Request r) throws JSONException {
        String sent = r.param("phone");
        String phone = s.codeRequests.containsKey(sent) ? s.codeRequests.get(sent) : BikeServer.mobile(sent);
        String code = s.codes.get(phone);
        if (code == null)
            return json("active", false, "message", "ابتدا کد فعال‌سازی را درخواست کنید.");
        if (!code.equals(Geo.latinDigits(r.param("code"))))
            return json("active", false, "message", "کد فعال‌سازی اشتباه است.");
        User u = s.userByPhone(phone);
        if (u == null) {
            u = new User(s.newId(), phone);
            s.users.put(u.id, u);
        }
        return json("active", true, "message", "خوش آمدید.", "token", s.newToken(u), "user", userJson(u));
    }

    private Object profile(Request r) throws JSONException {
        if (r.me == null)
            return error("نشست شما معتبر نیست؛ دوباره وارد شوید.");
        return json("error", 0, "user", userJson(r.me));
    }

    private Object updateProfile(Request r) throws JSONException {
        User u = r.me;
        if (u == null)
            return BikeServer.signInFirst();
        u.firstName = r.param("firstname");
        u.lastName = r.param("lastname");
        u.gender = r.param("gender");
        u.email = r.param("email");
        u.height = number(r.param("height"), u.height);
        u.weight = number(r.param("weight"), u.weight);
        u.birthDate = r.param("birth_date");
        u.nationalId = r.param("national_id");
        if (!r.param("photo_content").isEmpty())
            u.photo = r.param("photo_content");
        return json("error", 0, "message", "اطلاعات شما به روز شد.", "user", userJson(u));
    }

    /**
     * The content is only checked for being empty; this handler forwards it nowhere, though the
     * answer says it reached support.
     */
    private Object support(Request r) throws JSONException {
        if (r.param("content").isEmpty())
            return error("متن پیام خالی است.");
        return done("پیام شما به پشتیبانی رسید.");
    }

    /**
     * Only counts the numbers that mobile accepts; no invitation is sent to any of them, though
     * the answer says so.
     */
    private Object invite(Request r) throws JSONException {
        int count = 0;
        for (String phone : r.param("phones").split(","))
            if (BikeServer.mobile(phone) != null)
                count++;
        if (count == 0)
            return error("شماره معتبری برای دعوت نیامده است.");
        return json("error", 0, "invited", count,
                "message", "دعوت‌نامه برای " + Geo.persianDigits(String.valueOf(count)) + " نفر فرستاده شد.");
    }

    JSONObject userJson(User u) throws JSONException {
        return json("_id", u.id, "phone", u.phone, "firstname", u.firstName, "lastname", u.lastName,
                "name", u.name(), "gender", u.gender, "email", u.email, "height", u.height, "weight", u.weight,
                "birth_date", u.birthDate, "national_id", u.nationalId, "photo", u.photo,
                "score", s.score(u), "campaign", u.campaignId, "campaign_title", s.campaignTitle(u),
                "is_profile_complete", u.profileComplete());
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(Geo.latinDigits(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
