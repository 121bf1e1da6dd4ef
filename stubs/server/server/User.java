package server;

import java.util.LinkedHashSet;
import java.util.Set;

/** A user, known by phone. Fields are public so tests can seed them. */
public final class User {
    public final String id;
    public final String phone;
    public String firstName = "", lastName = "";
    public String gender = "m";            // "m" or "f", as the app sends it
    public String email = "", nationalId = "";
    public String birthDate = "";          // Gregorian "y/m/d", as the app sends it
    public int height, weight;
    public String photo = "";              // content id, or ""
    public String campaignId = "";         // the campaign joined, or ""
    public double baseScore;               // score from before this server's rides
    public final Set<String> following = new LinkedHashSet<>(); // user ids

    User(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    public String name() {
        return (firstName + " " + lastName).trim();
    }

    public boolean profileComplete() {
        return !firstName.isEmpty() && !lastName.isEmpty() && !birthDate.isEmpty();
    }
}
