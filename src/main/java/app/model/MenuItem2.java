package app.model;

/**
 * One main-menu row: the id picks the page, the icon is a drawable resource id.
 */
public class MenuItem2 {
    public int id;
    public String title;
    public int icon;

    public MenuItem2(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
