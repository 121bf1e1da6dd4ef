/*
 * Shows search results as rows of name and photo, each opening the user's profile page when
 * tapped. SocialSearchPage.showResults builds it over the found Marker2 list.
 */
package social.pages.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.callback.UserSession;
import app.model.Marker2;
import app.social.pages.UserProfilePage;
import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class UserListAdapter extends BaseAdapter {

    public Vector<Marker2> users;
    public LaunchPage page;

    public UserListAdapter(@NonNull LaunchPage page, Vector<Marker2> users) {
        this.users = users;
        this.page = page;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final Marker2 user = users.elementAt(i);
        // A new row is inflated for each position, with fonts applied to all its children.
        View view = LayoutInflater.from(page).inflate(R.layout.adp_social_user, null);
        FontApplier.applyFont(page, (ViewGroup) view);

        ((TextView) view.findViewById(R.id.user_name)).setText(user.title);
        // title fills the name label above, and address is handed to loadProfileImage as the
        // photo.
        UserSession.loadProfileImage(user.address, view.findViewById(R.id.user_photo));
        // Pushes a new UserProfilePage for the row's id, which loads that profile itself.
        view.setOnClickListener(v -> page.pushFragment(new UserProfilePage(page, user.id)));

        return view;
    }
}
