package app.model;

/**
 * The editable profile: gender is "m" or "f", birthDate a Gregorian "y/m/d", photoId the id of a
 * newly uploaded photo and photoUrl the content path shown.
 */
public class UserProfile {
    public String firstName, lastName, gender, email, birthDate, nationalId, photoId, photoUrl;
    public int height, weight;
}
