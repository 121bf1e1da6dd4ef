package app.resources.ui.widget.common;

/**
 * One page of an album: a title and a text, either of which may be null, and the image file.
 */
public class PageItem {
	public String title;
	public String text;
	public String imagePath;
}
