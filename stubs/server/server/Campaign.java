package server;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** A campaign users can join. Fields are public so tests can seed them. */
public final class Campaign {
    public final String id;
    public String name, description;
    public String photo = "";              // content id, or ""
    public long startDate, endDate;        // ms; 0 = not set

    Campaign(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    JSONObject json(BikeServer s, User viewer) throws JSONException {
        int members = 0;
        for (User u : s.users.values())
            if (u.campaignId.equals(id))
                members++;
        return BikeServer.json("_id", id, "name", name, "description", description, "photo", photo,
                "start_date", startDate == 0 ? null : BikeServer.iso(startDate),
                "end_date", endDate == 0 ? null : BikeServer.iso(endDate),
                "members", members, "joined", viewer != null && viewer.campaignId.equals(id));
    }
}
