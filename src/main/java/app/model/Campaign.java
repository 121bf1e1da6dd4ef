/*
 * Holds one campaign's text fields and shows its image in a NetworkImageView, falling back to a
 * bundled placeholder when no usable image URL exists.
 */
package app.model;

import com.android.volley.toolbox.NetworkImageView;

import app.network.RequestManager;
import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;

public class Campaign {
    public String id;
    public String name;
    public String imageUrl;

    public Campaign(String id, String name, String imageUrl, String description, String endDate, String startDate) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    public String description;
    public String endDate;
    public String startDate;

    public void loadImage(NetworkImageView imageView) {
        // A URL counts as missing when it is null, empty, or the literal text "null".
        if (imageUrl != null && !imageUrl.equals("null") && imageUrl.length() > 0) {
            MyApplication.loadImage(RequestManager.getCdnUrl(imageUrl), imageView);
        } else {
            // NetworkImageView puts its default image back at each layout when it has no url.
            imageView.setDefaultImageResId(R.drawable.campaign_no_image);
            // Also shows the placeholder right away rather than waiting for a layout pass.
            imageView.setImageResource(R.drawable.campaign_no_image);
        }
    }


}
