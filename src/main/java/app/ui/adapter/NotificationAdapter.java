/*
 * Shows a vector of Place records as notification rows. Each getView call inflates a new row and
 * fills the title, the body and a date built from createdAt through PersianCalendar and
 * PersianFormatter. It also fills an optional photo, which MyApplication.loadImage fetches from
 * the address RequestManager.getCdnUrl builds from the stored value.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.calendar.persian.PersianCalendar;
import app.model.Place;
import app.network.RequestManager;
import app.format.PersianFormatter;
import shared.ui.helper.FontApplier;

import com.android.volley.toolbox.NetworkImageView;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

/**
 * Shows Place records as notifications: a title, a body, a date string and a photo path.
 */
public class NotificationAdapter extends BaseAdapter {

    public Vector<Place> notifications;
    public LaunchPage page;

    public NotificationAdapter(@NonNull LaunchPage page, Vector<Place> notifications) {
        this.notifications = notifications;
        this.page = page;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the vector changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Place item = notifications.elementAt(position);
        // Because each row is inflated anew, a photo view hidden with GONE for one row never
        // carries over to another.
        View v = LayoutInflater.from(page).inflate(R.layout.adp_my_notification_item, null);
        FontApplier.applyFont(page, (ViewGroup) v);

        ((TextView) v.findViewById(R.id.title)).setText(item.title);
        ((TextView) v.findViewById(R.id.content)).setText(item.content);
        ((TextView) v.findViewById(R.id.date)).setText(PersianFormatter.formatText(PersianCalendar.toPersianDateString(item.createdAt)));
        String photoUrl = item.photo;
        NetworkImageView image = v.findViewById(R.id.photo);
        // Three cases count as no photo: a null field, the literal text "null", and an empty
        // string. Any other value is loaded.
        if (photoUrl == null || photoUrl.equals("null") || photoUrl.length() <= 0) {
            image.setVisibility(View.GONE);
        } else {
            // The stored value is turned into a full address by getCdnUrl before being loaded into
            // the NetworkImageView.
            MyApplication.loadImage(RequestManager.getCdnUrl(photoUrl), image);
        }
        return v;
    }

}
