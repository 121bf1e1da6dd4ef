/*
 * Shows the user's route history and totals for a chosen period. setupViews wires four filter
 * buttons to onClick and starts the first load. loadRoutes shows the progress view, requests the
 * routes for the current period and, when StatsResponseHandler delivers a RouteSummary, stores it
 * in report and fills the list and totals on the UI thread. onClick maps the tapped button to a
 * period, ignores a tap on the active one, swaps the button images and loads again.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.callback.StatsResponseHandler;
import app.api.callback.TripDataCallback;
import app.api.callback.UserSession;
import app.format.PersianFormatter;
import app.model.RouteSummary;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.ui.adapter.RouteHistoryAdapter;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class MyRoutesPage extends BasePageFragment implements View.OnClickListener {

    /**
     * One of "year", "month", "week" or "day", sent as reportType; the page starts on "year".
     */
    public String period = "year";
    public View rootView;
    /**
     * Latest summary received; each response replaces it before the UI update reads it.
     */
    public RouteSummary report;

    public MyRoutesPage(LaunchPage page) {
        super(page, R.layout.page_my_routes, "سفرهای من");
    }

    @Override
    public void setupViews(View contentView) {
        rootView = contentView;

        contentView.findViewById(R.id.filter_year_btn).setOnClickListener(this);
        contentView.findViewById(R.id.filter_month_btn).setOnClickListener(this);
        contentView.findViewById(R.id.filter_week_btn).setOnClickListener(this);
        contentView.findViewById(R.id.filter_day_btn).setOnClickListener(this);

        loadRoutes();
    }

    public final void loadRoutes() {
        // The list stays hidden until a response arrives and the callback decides between the list
        // and the no-data image.
        rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.routes).setVisibility(View.GONE);
        LaunchPage activity = page;
        // The period is captured at call time, so the request uses the value current when
        // loadRoutes was called.
        String period = this.period;
        TripDataCallback callback = new TripDataCallback() {
            @Override
            public void onData(RouteSummary report) {
                MyRoutesPage.this.report = report;
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.progress).setVisibility(View.GONE);

                        ListView routeView = rootView.findViewById(R.id.routes);
                        // Each response builds a new adapter over the report's segments.
                        routeView.setAdapter(new RouteHistoryAdapter(page, MyRoutesPage.this.report.segments));

                        String totalDistanceStr;
                        TextView totalDurationView, totalDistanceView;
                        // Below 1000 report.totalDistance is shown in metres,
                        // for example 850 gives "850 متر" in Persian digits.
                        if (MyRoutesPage.this.report.totalDistance < 1000) {
                            totalDistanceView = rootView.findViewById(R.id.total_distance);
                            totalDistanceStr = PersianFormatter.formatMeters(MyRoutesPage.this.report.totalDistance) + " متر";
                        } else {
                            totalDistanceView = rootView.findViewById(R.id.total_distance);
                            // From 1000 upward the distance is shown in kilometres with two
                            // decimals, for example 2500 gives 2.50 before the digits are made
                            // Persian.
                            totalDistanceStr = String.format("%.2f", MyRoutesPage.this.report.totalDistance / 1000.0F) + " کیلومتر";
                            totalDistanceStr = PersianFormatter.toPersianDigits(totalDistanceStr);
                        }

                        totalDistanceView.setText("کل مسیر: " + totalDistanceStr);

                        totalDurationView = rootView.findViewById(R.id.total_duration);
                        // The total duration is formatted by PersianFormatter.formatDuration.
                        String durationText = PersianFormatter.formatDuration(MyRoutesPage.this.report.totalDuration);
                        totalDurationView.setText("کل زمان: " + durationText);
                        // An empty segment list hides the list and shows the no-data image
                        // instead.
                        if (MyRoutesPage.this.report.segments.size() > 0) {
                            rootView.findViewById(R.id.img_no_data).setVisibility(View.GONE);
                            routeView.setVisibility(View.VISIBLE);
                        } else {
                            routeView.setVisibility(View.GONE);
                            rootView.findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("reportType", period));
        RequestManager.getInstance().startRequest(activity, "https://service.example/api/mcapi/tracking/getMyRoutes",
                params, new StatsResponseHandler(callback), UserSession.getToken(activity), false);
    }

    @Override
    public void onClick(View v) {
        String newPeriod;
        // An unknown view id leaves the period unchanged, so the check below returns without
        // reloading.
        newPeriod = this.period;
        switch (v.getId()) {
            case R.id.filter_year_btn:
                newPeriod = "year";
                break;
            case R.id.filter_month_btn:
                newPeriod = "month";
                break;
            case R.id.filter_week_btn:
                newPeriod = "week";
                break;
            case R.id.filter_day_btn:
                newPeriod = "day";
                break;
        }

        // Tapping the filter already in use changes nothing and sends no request.
        if (period.equals(newPeriod)) {
            return;
        }

        // Every button first gets its plain image, then only the tapped one gets its selected
        // image below.
        this.period = newPeriod;
        ((ImageView) rootView.findViewById(R.id.filter_year_btn)).setImageResource(R.drawable.filter_41);
        ((ImageView) rootView.findViewById(R.id.filter_month_btn)).setImageResource(R.drawable.filter_31);
        ((ImageView) rootView.findViewById(R.id.filter_week_btn)).setImageResource(R.drawable.filter_21);
        ((ImageView) rootView.findViewById(R.id.filter_day_btn)).setImageResource(R.drawable.filter_11);
        switch (v.getId()) {
            case R.id.filter_year_btn:
                ((ImageView) rootView.findViewById(R.id.filter_year_btn)).setImageResource(R.drawable.filter_42);
                break;
            case R.id.filter_month_btn:
                ((ImageView) rootView.findViewById(R.id.filter_month_btn)).setImageResource(R.drawable.filter_32);
                break;
            case R.id.filter_week_btn:
                ((ImageView) rootView.findViewById(R.id.filter_week_btn)).setImageResource(R.drawable.filter_22);
                break;
            case R.id.filter_day_btn:
                ((ImageView) rootView.findViewById(R.id.filter_day_btn)).setImageResource(R.drawable.filter_12);
                break;
        }
        // Reloads with the new period; the progress view returns until the response arrives.
        loadRoutes();
    }
}
