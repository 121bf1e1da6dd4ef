package server;

import org.json.JSONException;
import org.json.JSONObject;

/** An inbox message for one user, or for everyone when userId is null. */
public final class Message {
    public final String id, userId;
    public String title, content;
    public String photo = "";              // content id, or ""
    public long createdAt;                 // ms

    Message(String id, String userId, String title, String content, long createdAt) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.createdAt = createdAt;
    }

    JSONObject json() throws JSONException {
        return BikeServer.json("_id", id, "title", title, "content", content, "photo", photo,
                "created_at", BikeServer.iso(createdAt));
    }
}
