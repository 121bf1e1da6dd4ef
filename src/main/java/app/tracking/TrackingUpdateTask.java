/*
 * Refreshes the tracking screen's trip readouts on each timer tick, doing all view work on the UI
 * thread. In route mode it asks LocationTracker for a location and matches it to the nearest
 * vertex of the planned route's step polylines. From that step's place in the running leg totals
 * it derives the remaining distance and the arrival clock time. In free mode it shows the stored
 * distance and the time since a stored start; both modes then refresh speed, score, calories and
 * the GPS-fix icon.
 */
package app.tracking;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.format.PersianFormatter;
import app.ui.util.ViewHelper;
import base.util.Outline;

import app.model.DirectionsResponse;
import app.model.RouteInfo;
import ir.dalnofen.bike.location.LocationTracker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import ir.dalnofen.bike.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;

public class TrackingUpdateTask extends TimerTask {
    public final TrackingPage screen;

    public TrackingUpdateTask(TrackingPage screen) {
        this.screen = screen;
    }

    /**
     * The lock only guards posting the Runnable; the body runs later on the UI thread, so two
     * ticks can still queue two updates.
     */
    @Override
    public synchronized void run() {
        screen.page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!screen.isFreeMode) {
                    LocationTracker.requestLocation(screen.page, loc -> {
                        // A null location leaves the route readouts unchanged; the rest of the
                        // update below does not wait for this callback.
                        if (loc == null) return;
                        int totalDurationSofar = 0, totalDistanceSofar = 0;
                        double dist = 0.0, remainingSeconds = 0.0;
                        // Starting at Integer.MAX_VALUE makes the first decoded vertex the initial
                        // match. If no step has any vertex, dist stays 0 and the arrival branch is
                        // shown.
                        double minDist = Integer.MAX_VALUE;
                        RouteInfo trackingInfo = screen.trackingInfo;
                        for (DirectionsResponse.Leg leg : trackingInfo.details.legs) {
                            for (DirectionsResponse.Step step : leg.steps) {
                                // The totals already include the current step, so realDistance
                                // minus the total is what lies after this step. distanceToStepEnd
                                // adds back the part of this step from the matched point to its end.
                                totalDistanceSofar += step.distance;
                                totalDurationSofar += step.duration;
                                // Every vertex of every step is compared, so the match is the
                                // nearest vertex on the whole route, not just on the current step.
                                List<LatLng> polyline = PolyUtil.decode(step.geometry);
                                for (LatLng latLng : polyline) {
                                    Location loc2 = new Location(LocationManager.PASSIVE_PROVIDER);
                                    loc2.setLatitude(latLng.latitude);
                                    loc2.setLongitude(latLng.longitude);
                                    double pointDistance = loc2.distanceTo(loc);
                                    // Strict less-than keeps the earlier vertex on ties. Each new
                                    // best match overwrites dist and remainingSeconds using the
                                    // totals as they stand at this step.
                                    if (pointDistance < minDist) {
                                        minDist = pointDistance;
                                        int distanceToStepEnd = LocationTracker.distanceMeters(polyline.get(polyline.size() - 1), latLng);
                                        // If a step's first and last vertices coincide, stepLength
                                        // is 0 and coeff becomes NaN or infinite. The int cast
                                        // below then yields 0 or Integer.MAX_VALUE, and the
                                        // duration cap bounds the latter.
                                        int stepLength = LocationTracker.distanceMeters(polyline.get(polyline.size() - 1), polyline.get(0));
                                        // For example, realDistance 5000, a running total of 1800
                                        // through this step and 300 m left in it give 3500 m.
                                        dist = trackingInfo.realDistance - totalDistanceSofar + distanceToStepEnd;
                                        // distanceToStepEnd is straight-line, so the sum can exceed the
                                        // route total; it is capped there.
                                        if (dist > trackingInfo.realDistance) dist = trackingInfo.realDistance;
                                        // Share of the step still ahead, used to prorate the
                                        // step's duration. For example, distanceToStepEnd 200, stepLength
                                        // 800 and a 120 s step add 30 s.
                                        float coeff = distanceToStepEnd * 1.0f / stepLength;
                                        double stepDuration = step.duration;
                                        // For example, duration 900, a running total of 400 and
                                        // the 30 s prorated above give 530 s remaining.
                                        remainingSeconds = trackingInfo.duration - totalDurationSofar + (int) (coeff * stepDuration);
                                        if (remainingSeconds > trackingInfo.duration) remainingSeconds = trackingInfo.duration;
                                    }
                                }
                            }
                        }
                        // Negative results, possible when the leg totals exceed realDistance or
                        // duration, are clamped to 0, which the branch below treats as arrival.
                        if (dist < 0) dist = 0;
                        if (remainingSeconds < 0) remainingSeconds = 0;
                        TextView arrivalTimeTV = screen.rootView.findViewById(R.id.arrive_time);
                        Calendar currentCalendar = Calendar.getInstance();
                        // Arrival time is now plus the remaining seconds in the device's default
                        // time zone; for example, 14:50:00 plus 530 s shows 14:58.
                        currentCalendar.setTimeInMillis(currentCalendar.getTimeInMillis() + ((long) remainingSeconds) * 1000);
                        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                        int min = currentCalendar.get(Calendar.MINUTE);
                        // Hour and minute are zero-padded to two digits, so 9:05 becomes 09:05,
                        // before the digits are converted.
                        String arriveTime = PersianFormatter.toPersianDigits(((hour < 10) ? Outline.concat("0", hour) : hour) + ":" + ((min < 10) ? Outline.concat("0", min) : min));
                        arrivalTimeTV.setText(arriveTime);
                        String remainingDistance = PersianFormatter.formatDistance(dist);
                        // After clamping, dist can only be 0 here, so the distance label is hidden
                        // and the value is replaced by the fixed arrival message.
                        if (dist <= 0) {
                            screen.rootView.findViewById(R.id.arrive_distance_label).setVisibility(View.GONE);
                            remainingDistance = "به مقصد رسیدید";
                        } else {
                            screen.rootView.findViewById(R.id.arrive_distance_label).setVisibility(View.VISIBLE);
                        }
                        TextView arriveDistanceTV = screen.rootView.findViewById(R.id.arrive_distance);
                        arriveDistanceTV.setText(PersianFormatter.toPersianDigits(remainingDistance));
                    });
                } else {
                    String dist = PersianFormatter.formatDistance(ViewHelper.getPrefInt(screen.page, "_tracking_tracked_distance"));
                    String arriveDistance = PersianFormatter.toPersianDigits(dist);
                    // A formatted distance that is exactly a single zero digit is shown as a dash
                    // instead.
                    if (arriveDistance.equals("۰")) arriveDistance = "-";
                    TextView arriveDistanceTV = screen.rootView.findViewById(R.id.arrive_distance_free);
                    arriveDistanceTV.setText(arriveDistance);
                    TextView arriveTimeFreeTV = screen.rootView.findViewById(R.id.arrive_time_free);
                    String startTime = ViewHelper.getPrefString(screen.page, "_tracking_start_time");
                    if (startTime == null || startTime.length() == 0) {
                        arriveTimeFreeTV.setText("-");
                    } else {
                        // The stored start has a literal Z, and the formatter is set to GMT, so
                        // the start is read as UTC.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        try {
                            Date startDate = simpleDateFormat.parse(startTime);
                            Calendar startCalendar = Calendar.getInstance();
                            startCalendar.setTime(startDate);
                            Calendar nowCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                            // Both calendars hold epoch milliseconds, so their time zones do not
                            // affect the difference; for example, 5,400,000 ms elapsed passes 5400
                            // s to formatDuration.
                            String time = PersianFormatter.toPersianDigits(PersianFormatter.formatDuration((int) ((nowCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000)));
                            if (time.equals("۰")) time = "-";
                            arriveTimeFreeTV.setText(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            arriveTimeFreeTV.setText("-");
                        }
                    }
                }
                LocationTracker.SpeedListener speedListener = new LocationTracker.SpeedListener() {
                    @Override
                    public void onSpeed(final int speed) {
                        screen.page.runOnUiThread(() -> {
                            TextView speedTV = screen.rootView.findViewById(R.id.speed_value);
                            speedTV.setText(PersianFormatter.formatNumber(speed) + " km/h");
                        });
                    }
                };
                // getLastLocation completes asynchronously; the finished task is handed to
                // deliverSpeed together with the listener above, which posts back to the UI
                // thread.
                LocationTracker.fusedClient.getLastLocation().addOnCompleteListener(task -> LocationTracker.deliverSpeed(speedListener, task));
                TextView scoreTV = screen.rootView.findViewById(R.id.score);
                Context context = screen.page;
                // The score is read straight from the MyPrefs float preference, defaulting to 0.0,
                // and is also 0.0 when page is null; it is shown with a trailing space.
                scoreTV.setText(PersianFormatter.toPersianDigits((context != null ? context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getFloat("_tracking_score", 0.0F) : 0.0F) + " "));
                TextView calorieTV = screen.rootView.findViewById(R.id.calorie);
                calorieTV.setText(PersianFormatter.formatNumber(ViewHelper.getPrefInt(screen.page, "_tracking_calorie")) + " کیلوکالری");
                // A fix counts as current when the last location arrived within 3000 ms on the
                // elapsed-realtime clock. For example, lastLocationTime 10000 and now 12500 give
                // 2500, so the fixed icon is shown.
                screen.hasGpsFix = SystemClock.elapsedRealtime() - screen.lastLocationTime < 3000;
                screen.gpsFixIcon.setBackgroundResource(screen.hasGpsFix ? R.drawable.gps_fixed : R.drawable.gps_not_fixed);
            }
        });
    }
}
