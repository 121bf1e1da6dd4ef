/*
 * Lists RouteSummary.Segment rows showing destination, average speed, date, duration and distance.
 * Tapping a row opens it; tapping its bookmark icon asks for confirmation. The confirm dialog gets
 * a BookmarkToggleListener that flips route.isBookmarked and sends the new state. It then calls
 * updateBookmarkIcon here to redraw the icon on the same ImageView. A row tap pushes a
 * PostDetailPage built from the route's id.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.calendar.persian.PersianCalendar;
import app.model.RouteSummary;
import app.social.pages.PostDetailPage;
import app.format.PersianFormatter;
import shared.ui.helper.FontApplier;
import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class RouteHistoryAdapter extends BaseAdapter {

    public Vector<RouteSummary.Segment> routes;
    public LaunchPage page;

    public RouteHistoryAdapter(@NonNull LaunchPage page, Vector<RouteSummary.Segment> routes) {
        this.routes = routes;
        this.page = page;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click lambdas below can capture this row's route.
        final RouteSummary.Segment route = routes.elementAt(position);
        View v = LayoutInflater.from(page).inflate(R.layout.adp_my_route_item, null);
        FontApplier.applyFont(page, (ViewGroup) v);

        TextView text = v.findViewById(R.id.destination);
        text.setText(route.destination);

        text = v.findViewById(R.id.avg_speed);
        // Average speed with a fixed "km/h" suffix after the label.
        text.setText(Outline.newBuilder("\u0633\u0631\u0639\u062a \u0645\u062a\u0648\u0633\u0637 \u062f\u0648\u0686\u0631\u062e\u0647: ").append(PersianFormatter.formatText(route.averageSpeed + " km/h")).toString());

        text = v.findViewById(R.id.date);
        // The date passes through PersianCalendar.toPersianDateString and then PersianFormatter,
        // after a fixed label.
        text.setText(Outline.newBuilder("\u062a\u0627\u0631\u06cc\u062e: ").append(PersianFormatter.formatText(PersianCalendar.toPersianDateString(route.date))).toString());

        text = v.findViewById(R.id.duration);
        // Duration is shown as the stored value, only run through PersianFormatter.
        text.setText(PersianFormatter.formatText(route.duration));

        text = v.findViewById(R.id.distance);
        // Below 1000 the raw distance is shown with one unit suffix; from 1000 up it is divided by
        // 1000, printed with two decimals and given a second suffix. Example: 850 gives 850 with
        // the first suffix, and 2500 gives 2.50 with the second. String.format uses the default
        // locale, so the decimal mark can differ.
        String strDis = route.distance < 1000
                ? (PersianFormatter.formatText(route.distance + " \u0645\u062a\u0631"))
                : (PersianFormatter.formatText(String.format("%.2f", (float) route.distance / 1000f)) + " \u06a9\u06cc\u0644\u0648\u0645\u062a\u0631");
        text.setText(strDis);

        final ImageView bookmark = v.findViewById(R.id.bookmark_btn);
        // book_mark_2 stands for a bookmarked route and book_mark_1 for an unbookmarked one;
        // updateBookmarkIcon repeats the same choice.
        bookmark.setImageResource(route.isBookmarked ? R.drawable.book_mark_2 : R.drawable.book_mark_1);
        bookmark.setOnClickListener(view ->
        {
            // The prompt is picked from the current flag, so it asks about the opposite of the
            // present state; the flag itself changes only when the listener's onClick runs.
            String confirmTxt = route.isBookmarked
                    ? "\u0622\u06cc\u0627 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u06cc\u0646 \u067e\u06cc\u0645\u0627\u06cc\u0634 \u0627\u0632 \u00ab\u0635\u0641\u062d\u0647 \u0645\u0646\u00bb \u062d\u0630\u0641 \u0634\u0648\u062f\u061f"
                    : "\u0622\u06cc\u0627 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u06cc\u0646 \u067e\u06cc\u0645\u0627\u06cc\u0634 \u0628\u0647 \u00ab\u0635\u0641\u062d\u0647 \u0645\u0646\u00bb \u0627\u0641\u0632\u0648\u062f\u0647 \u0634\u0648\u062f\u061f";
            FontApplier.showConfirmDialog(page, confirmTxt, new BookmarkToggleListener(RouteHistoryAdapter.this, route, bookmark), true);
        });

        // The route's id identifies the detail page; the second argument is passed as null.
        v.findViewById(R.id.route_item).setOnClickListener(view -> page.pushFragment(new PostDetailPage(page, null, route.id)));
        return v;
    }

    /**
     * Called by BookmarkToggleListener after it flips the flag, so only the clicked row's icon is
     * redrawn and the list is not rebuilt.
     */
    public final void updateBookmarkIcon(RouteSummary.Segment route, ImageView bookmark) {
        bookmark.setImageResource(route.isBookmarked ? R.drawable.book_mark_2 : R.drawable.book_mark_1);
    }

}
