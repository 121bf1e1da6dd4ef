/*
 * Renders a vector of MenuItem2 entries as menu rows with an icon and a title, and adds an
 * unread-count badge to one row. Each getView call inflates a fresh row, reads the count from
 * preferences and fills the views from the item at that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.model.MenuItem2;
import app.format.PersianFormatter;
import shared.ui.helper.FontApplier;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;

import java.util.Vector;

public class MenuAdapter extends BaseAdapter {

    public Vector<MenuItem2> items;
    public Context context;

    public MenuAdapter(@NonNull Context context, Vector<MenuItem2> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id rather than its position, so an id stays with its item if the
        // vector is reordered.
        return items.elementAt(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = items.elementAt(position);
        View v = LayoutInflater.from(context).inflate(R.layout.adp_menu_item, null);
        FontApplier.applyFont(context, (ViewGroup) v);

        ImageView icon = v.findViewById(R.id.menu_icon);
        TextView title = v.findViewById(R.id.menu_title);
        TextView newItems = v.findViewById(R.id.new_messages_count);

        // The count is read again for every row build, so a changed preference shows the next time
        // the list redraws.
        int messages = ViewHelper.getPrefInt(context, "_inbox_new_message_count");
        // Only the row at index 3 carries the badge. With a stored count of 5 it shows 5 formatted
        // by PersianFormatter. With 0 or less the badge is set to GONE and takes no space.
        if (position == 3 && messages > 0) {
            newItems.setVisibility(View.VISIBLE);
            newItems.setText(PersianFormatter.formatNumber(messages));
        } else {
            newItems.setVisibility(View.GONE);
        }

        title.setText(item.title);
        icon.setImageResource(item.icon);

        return v;
    }

}
