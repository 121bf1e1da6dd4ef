/*
 * Plain holder for a map marker's id, title, address and zoom level.
 */
package app.model;

public class Marker2 {
    public String id;
    public String title;
    public String address;
    public int zoom;
}
