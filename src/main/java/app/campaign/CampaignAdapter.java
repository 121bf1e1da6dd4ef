/*
 * Shows a list of Campaign entries in a RecyclerView, one row each, with a title and a network
 * image. onCreateViewHolder inflates the row, applies the app font and wraps it in
 * CampaignViewHolder, which finds the three child views once. onBindViewHolder fills those views
 * from items and attaches a CampaignClickListener that holds this adapter and the row position.
 */
package app.campaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import app.callback.CampaignListListener;
import app.model.Campaign;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;

import java.util.Vector;

public class CampaignAdapter extends RecyclerView.Adapter {

    /**
     * CampaignClickListener casts this to CampaignPage, so it must be that page for a tap to work.
     */
    public CampaignListListener host;
    public Context context;
    /**
     * Kept as the same Vector that was passed in. getItemCount treats null as an empty list.
     */
    public Vector<Campaign> items;


    public CampaignAdapter(Context context, Vector<Campaign> campaigns, CampaignListListener campaignListListener) {
        this.context = context;
        this.items = campaigns;
        this.host = campaignListListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adp_campaign, parent, false);
        FontApplier.applyFont(this.context, (ViewGroup) view);
        return new CampaignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CampaignViewHolder holder = (CampaignViewHolder) viewHolder;
        Campaign campaign = this.items.get(i);
        holder.title.setText(campaign.name);
        campaign.loadImage(holder.photo);
        // A new listener is made on each bind, so its position matches the row now shown. The
        // listener looks the campaign up in the host page's list, not in items.
        holder.container.setOnClickListener(new CampaignClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public class CampaignViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public NetworkImageView photo;
        public RelativeLayout container;

        public CampaignViewHolder(View rootView) {
            super(rootView);
            this.title = rootView.findViewById(R.id.title);
            this.photo = rootView.findViewById(R.id.photo);
            this.container = rootView.findViewById(R.id.adp_view);
        }
    }

}
