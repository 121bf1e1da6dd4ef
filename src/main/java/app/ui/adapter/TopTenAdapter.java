/*
 * Shows Marker2 entries as ranked user rows with rank, profile photo, name and score, in the order
 * the vector holds them. Tapping a row opens that user's UserProfilePage, but only when
 * UserSession.requireLogin does not stop it.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.callback.UserSession;
import app.model.Marker2;
import app.social.pages.UserProfilePage;
import app.format.PersianFormatter;
import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class TopTenAdapter extends BaseAdapter {

    public Vector<Marker2> users;
    public LaunchPage page;

    public TopTenAdapter(@NonNull LaunchPage page, Vector<Marker2> users) {
        this.users = users;
        this.page = page;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Marker2 item = users.elementAt(position);
        View v = LayoutInflater.from(page).inflate(R.layout.adp_top_ten_user, null);
        FontApplier.applyFont(page, (ViewGroup) v);

        TextView text = v.findViewById(R.id.row_number);
        // The rank comes from the position, not from the data: index 0 shows 1 and index 9 shows
        // 10, so the vector's order is the ranking.
        text.setText(PersianFormatter.formatNumber(position + 1));

        // item.address is handed to loadProfileImage as the image source for this row's photo
        // view.
        UserSession.loadProfileImage(item.address, v.findViewById(R.id.user_photo));

        text = v.findViewById(R.id.user_name);
        text.setText(item.title);

        text = v.findViewById(R.id.score);
        // item.zoom is the number shown as the user's score.
        text.setText(PersianFormatter.formatNumber(item.zoom));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When requireLogin returns true the click ends here and no profile page opens.
                if (UserSession.requireLogin(page))
                    return;
                // item is final, so this listener keeps the row's own entry, and its id selects
                // the profile.
                page.pushFragment(new UserProfilePage(page, item.id));
            }
        });

        return v;
    }

}
