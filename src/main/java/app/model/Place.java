/*
 * Plain holder of a place's title, content, creation time and photo.
 */
package app.model;

public class Place {
    public String title;
    public String content;
    public String createdAt;
    public String photo;
}
