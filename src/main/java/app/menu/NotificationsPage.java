/*
 * Loads the inbox messages through FontApplier.loadNews, stores how many arrived in the app
 * preferences and shows them in a list on the UI thread. The progress view stays visible and the
 * list hidden until that callback fires.
 */
package app.menu;

import android.view.View;
import android.widget.ListView;

import shared.ui.helper.FontApplier;
import app.model.Place;
import app.pages.BasePageFragment;
import app.ui.adapter.NotificationAdapter;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class NotificationsPage extends BasePageFragment {

    public View rootView;
    /**
     * Messages from the latest load, handed to NotificationAdapter.
     */
    public Vector<Place> messages;

    public NotificationsPage(LaunchPage page) {
        super(page, R.layout.page_notifications, "صندوق ورودی");
    }

    @Override
    public void setupViews(View contentView) {
        rootView = contentView;
        FontApplier.loadNews(page, news -> {
            messages = news;
            // The count of messages just received is saved under "_inbox_message_count" before the
            // list is shown.
            ViewHelper.putPrefInt(page, "_inbox_message_count", news.size());
            // View changes are posted to the UI thread, since the load callback may run on another
            // thread.
            page.runOnUiThread(() -> {
                rootView.findViewById(R.id.progress).setVisibility(View.GONE);
                ListView listView = rootView.findViewById(R.id.routes);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(new NotificationAdapter(page, messages));
            });
        });
    }
}
