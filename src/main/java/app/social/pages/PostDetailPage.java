/*
 * Shows one social post: its ride figures, the author photo, like and share controls, and a map of
 * the route. setupViews prepares the map layer, then requests the post by postId. The response
 * goes through TripDetailHandler to Loader.onLoaded, which forwards to the DetailCallback built in
 * setupViews. That callback reads the post field, so post must already hold the response when it
 * runs. It either removes the page on error or binds the views and draws markers, the planned
 * route, the recorded track and the camera fit. The click handlers toggleLike, openPhotos,
 * openReport, sharePost and openUser are attached during that binding.
 */
package app.social.pages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.maps.android.PolyUtil;

import com.google.android.gms.maps.model.LatLng;

import shared.ui.helper.FontApplier;

import app.api.callback.MapHelper;
import app.api.callback.TrackingUtils;
import app.api.callback.TripDetailHandler;
import app.api.callback.UserSession;
import app.calendar.persian.PersianCalendar;
import app.format.PersianFormatter;
import app.model.DirectionsResponse;
import app.model.RideDetails;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import social.pages.adapters.FeedPhotoAdapter;
import app.tracking.core.ReportBottomSheet;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

import org.belrotro.core.Bounds;
import org.belrotro.core.LngLat;
import org.belrotro.core.LngLatVector;
import org.belrotro.core.ViewportBounds;
import org.belrotro.core.ViewportPosition;
import org.belrotro.geometry.LineGeom;
import org.belrotro.layers.VectorElementLayer;
import org.belrotro.ui.MapView;
import org.belrotro.vectorelements.Line;

public class PostDetailPage extends BasePageFragment {

    /**
     * May be null; toggleLike checks it before reporting the new liked state.
     */
    public PostLikeListener listener;
    public RideDetails post;
    public String postId;
    public MapView mapView;
    /**
     * Created by MapHelper.setupMapLayer in setupViews; the markers, the route line and the track
     * are all added to this one layer.
     */
    public VectorElementLayer routeLayer;

    public PostDetailPage(LaunchPage page, PostLikeListener listener, String postId) {
        super(page, R.layout.page_social_feed_page, "");
        this.listener = listener;
        this.postId = postId;
    }

    @Override
    public void setupViews(View view) {

        mapView = view.findViewById(R.id.map_view);
        // Runs before the request starts, so the layer already exists when onDetail adds markers
        // and lines to it.
        routeLayer = MapHelper.setupMapLayer(page, mapView, false);

        TrackingUtils.DetailCallback callback = new TrackingUtils.DetailCallback() {
            @Override
            public void onDetail(View view) {
                // When hasError is set, nothing is bound. The server text in errorMessage is shown
                // if it is non-empty, otherwise a fixed error text, and the page removes itself.
                if (post.hasError) {
                    if (post.errorMessage != null && post.errorMessage.length() > 0)
                        page.showSnackbar(post.errorMessage);
                    else
                        page.showSnackbar("خطا در ارتباط با سرور");
                    page.removeFragment(PostDetailPage.this);
                    return;
                }

                ((TextView) view.findViewById(R.id.campaign_title)).setText(post.campaignTitle);

                ((TextView) view.findViewById(R.id.start_address)).setText(post.startAddress);
                ((TextView) view.findViewById(R.id.destination_address)).setText(post.destinationAddress);

                // Distances below 1000 are shown as whole meters. From 1000 up they are divided by
                // 1000 and shown as kilometers with two decimals, so 1500 becomes 1.50 before the
                // digits are converted.
                if (post.distance < 1000) {
                    ((TextView) view.findViewById(R.id.distance)).setText(PersianFormatter.formatNumber(post.distance) + " متر");
                } else {
                    ((TextView) view.findViewById(R.id.distance)).setText(PersianFormatter.toPersianDigits(String.format("%.2f", (float) post.distance / 1000)) + " کیلومتر");
                }

                ((TextView) view.findViewById(R.id.duration)).setText(PersianFormatter.formatDuration(post.duration));

                ((TextView) view.findViewById(R.id.avg_speed)).setText(PersianFormatter.toPersianDigits(post.averageSpeed + " کیلومتر در ساعت"));

                ((TextView) view.findViewById(R.id.score)).setText(PersianFormatter.toPersianDigits(post.score + " امتیاز"));

                ((TextView) view.findViewById(R.id.calorie)).setText(PersianFormatter.toPersianDigits(post.calories + " کیلوکالری"));

                ((TextView) view.findViewById(R.id.co2)).setText(PersianFormatter.toPersianDigits(post.savedCo2 + " "));

                ((TextView) view.findViewById(R.id.from_date)).setText(PersianFormatter.toPersianDigits(PersianCalendar.toPersianDateString(post.startAt)));
                ((TextView) view.findViewById(R.id.to_date)).setText(PersianFormatter.toPersianDigits(PersianCalendar.toPersianDateString(post.endAt)));
                TextView likeCount = view.findViewById(R.id.likes_count);
                ImageView img = view.findViewById(R.id.user_photo);
                UserSession.loadProfileImage(post.userPhoto, img);

                // Tapping the author photo opens that user's profile, except on the viewer's own
                // post, where the photo gets no click handler.
                if (!post.userId.equals(UserSession.getUserId(page))) {
                    img.setOnClickListener(PostDetailPage.this::openUser);
                }

                // The photos and report buttons appear together, and only when the post has photos
                // (photoCount above zero) or notes. openPhotos hides
                // whichever of the two is empty.
                if (post.photoCount > 0 || post.notes.length() > 0) {
                    ImageView photosBtn = view.findViewById(R.id.photos_btn);
                    photosBtn.setVisibility(View.VISIBLE);
                    photosBtn.setOnClickListener(PostDetailPage.this::openPhotos);
                    ImageView reportPost = view.findViewById(R.id.report_post);
                    reportPost.setVisibility(View.VISIBLE);
                    reportPost.setOnClickListener(PostDetailPage.this::openReport);
                }

                ImageView likeBtn = view.findViewById(R.id.like_btn);
                // The starting count comes from the loaded post; toggleLike later reads this same
                // text back to work out the new count.
                likeCount.setText(PersianFormatter.formatNumber(post.likeCount));
                likeBtn.setImageResource(post.isLiked ? R.drawable.like_22 : R.drawable.like_21);
                // The lambda hands toggleLike the button and count views it must update once the
                // like state changes.
                likeBtn.setOnClickListener((View v) -> toggleLike(likeBtn, likeCount, v));
                View share = view.findViewById(R.id.share_btn);
                share.setOnClickListener(PostDetailPage.this::sharePost);

                // The Location objects only carry coordinates for MapHelper.addMarker, and the
                // constructor requires a provider name. Y is latitude and X is longitude.
                Location origin = new Location(LocationManager.PASSIVE_PROVIDER);
                origin.setLatitude(post.originPoint.getY());
                origin.setLongitude(post.originPoint.getX());
                // Origin and destination use different drawables, so the two ends can be told
                // apart on the map.
                MapHelper.addMarker(page, mapView, routeLayer, origin, R.drawable.source_icon);

                Location destination = new Location(LocationManager.PASSIVE_PROVIDER);
                destination.setLatitude(post.destinationPoint.getY());
                destination.setLongitude(post.destinationPoint.getX());
                MapHelper.addMarker(page, mapView, routeLayer, destination, R.drawable.location_icon);

                // Puts the focus on the origin with a zero duration; the track and bounds steps
                // below may move it again.
                mapView.setFocalPointPosition(post.originPoint, 0);

                // Draws the planned legs in a color whose eight-digit form carries an alpha part,
                // before the recorded track is added.
                MapHelper.addRouteLine(mapView, post.legs, Color.parseColor("#559575CD"), routeLayer, true);

                // Draw the recorded track and focus on its first point
                if (post.waypoints != null) {
                    int trackColor = Color.parseColor("#2780ca");
                    LngLatVector trackPoints = new LngLatVector();
                    for (String waypoint : post.waypoints) {
                        // Each waypoint string is an encoded polyline that PolyUtil.decode expands
                        // into points. All strings feed one vector and one Line, so the end of one
                        // segment joins the start of the next.
                        for (LatLng point : PolyUtil.decode(waypoint)) {
                            trackPoints.add(new LngLat(point.longitude, point.latitude));
                        }
                    }
                    LineGeom trackGeom = new LineGeom(trackPoints);
                    routeLayer.add(new Line(trackGeom, MapHelper.createLineStyle(trackColor)));
                    // An empty track still gets a line element but leaves the focus on the origin.
                    if (trackPoints.size() > 0L) {
                        mapView.setFocalPointPosition(trackPoints.get(0), 0.25f);
                    }
                }

                // Collects the track points again together with every step geometry of the planned
                // legs, so the fitted view covers both the recorded and the planned route.
                LngLatVector pointsInView = new LngLatVector();
                if (post.waypoints != null) {
                    for (String waypoint : post.waypoints) {
                        for (LatLng point : PolyUtil.decode(waypoint)) {
                            pointsInView.add(new LngLat(point.longitude, point.latitude));
                        }
                    }
                }
                // Null legs or steps are skipped, so a post without planned directions fits only
                // its track.
                if (post != null && post.legs != null) {
                    for (DirectionsResponse.Leg leg : post.legs) {
                        if (leg.steps != null) {
                            for (DirectionsResponse.Step step : leg.steps) {
                                for (LatLng point : PolyUtil.decode(step.geometry)) {
                                    pointsInView.add(new LngLat(point.longitude, point.latitude));
                                }
                            }
                        }
                    }
                }

                // Fit the camera to the bounding box of all route points
                double minX = Double.MAX_VALUE;
                double minY = Double.MAX_VALUE;
                double maxX = -Double.MAX_VALUE;
                double maxY = -Double.MAX_VALUE;

                // Starting the minimums at Double.MAX_VALUE and the maximums at its negative lets
                // the first point set both. For points (51.3, 35.7) and (51.4, 35.6), the box runs
                // from (51.3, 35.6) to (51.4, 35.7).
                for (int i = 0; i < pointsInView.size(); i++) {
                    LngLat item = new LngLat(pointsInView.get(i).getX(), pointsInView.get(i).getY());
                    minX = Math.min(item.getX(), minX);
                    maxX = Math.max(item.getX(), maxX);
                    minY = Math.min(item.getY(), minY);
                    maxY = Math.max(item.getY(), maxY);
                }
                // Uses the map view's current width and height. The view must already be laid out
                // when the response arrives. With no points the focus stays on the origin.
                if (pointsInView.size() > 0L) {
                    mapView.moveToCameraBounds(
                            new Bounds(new LngLat(minX, minY), new LngLat(maxX, maxY)),
                            new ViewportBounds(new ViewportPosition(0, 0), new ViewportPosition(mapView.getWidth(), mapView.getHeight())),
                            true,
                            0.5f);
                }
            }
        };

        Vector<RequestParam> params = new Vector<>();
        // The request carries postId so that the server returns this single post.
        base.util.Outline.addParam("postId", postId, params)
                .startRequest(page, "https://service.example/api/mcapi/social/getPostInfo", params, new TripDetailHandler(new Loader(this, view, callback)), UserSession.getToken(page), true);
    }

    public void openUser(View view) {
        // Reads post.userId, so it only works after the post has loaded; onDetail attaches it only
        // for other users' posts.
        page.pushFragment(new UserProfilePage(page, post.userId));
    }

    public void openPhotos(View view) {
        // Inflated with no parent because it becomes the dialog's custom content; fonts are then
        // applied to the inflated tree.
        View v = page.getLayoutInflater().inflate(R.layout.dialog_feed_photos, null);
        FontApplier.applyFont(page, (ViewGroup) v);
        // Each section, notes and photos, hides both its title and its content when it is empty,
        // so a post with only photos shows no notes heading.
        if (post.notes.length() > 0) {
            ((TextView) v.findViewById(R.id.social_notes)).setText(post.notes);
        } else {
            v.findViewById(R.id.social_notes_title).setVisibility(View.GONE);
            v.findViewById(R.id.social_notes).setVisibility(View.GONE);
        }
        if (post.photoCount > 0) {
            ((GridView) v.findViewById(R.id.social_photos)).setAdapter(new FeedPhotoAdapter(page, post.photos));
        } else {
            v.findViewById(R.id.social_photos_title).setVisibility(View.GONE);
            v.findViewById(R.id.social_photos).setVisibility(View.GONE);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(page);
        builder.customView(v, false);
        Typeface boldTypeface = ViewHelper.loadTypeface(page, "Shabnam_Bold.ttf");
        Typeface mediumTypeface = ViewHelper.loadTypeface(page, "Shabnam_Medium.ttf");
        builder.typeface(boldTypeface, mediumTypeface);
        builder.positiveText("بازگشت");
        builder.buttonsGravity(GravityEnum.END);
        builder.show();
    }

    public void openReport(View view) {
        // Reports by postId, the id this page was opened with, not by a field of the loaded post.
        ReportBottomSheet.newInstance(page, postId, true).show(page.getSupportFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Sends shareText as plain text through the system chooser.
     */
    public void sharePost(View view) {
        String shareBody = post.shareText;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        page.startActivity(Intent.createChooser(sharingIntent, ""));
    }

    /**
     * Reads post.isLiked after TrackingUtils.toggleLike, so it expects that call to have flipped
     * the flag already. The new count is derived from the text on screen: "4" becomes "5" on like
     * and "3" on unlike. A count dropping from 1 hides the label.
     */
    public void toggleLike(ImageView likeBtn, TextView likeCount, View view) {
        TrackingUtils.toggleLike(page, post);

        // Runs after TrackingUtils.toggleLike, so a count of zero here hides the label before the
        // text-based update below.
        if (post.likeCount == 0) {
            likeCount.setVisibility(View.INVISIBLE);
        }

        int value = likeCount.getText().toString().length() > 0 ? Integer.valueOf(likeCount.getText().toString()) : 0;
        if (post.isLiked) {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(PersianFormatter.formatNumber(value + 1));
        }
        if (!post.isLiked) {
            if (value == 1) {
                likeCount.setVisibility(View.INVISIBLE);
            }
            likeCount.setText(PersianFormatter.formatNumber(value - 1));
        }
        // The icon follows the new liked state and uses the same two drawables chosen when the
        // post was first bound.
        likeBtn.setImageResource(post.isLiked ? R.drawable.like_22 : R.drawable.like_21);
        if (listener != null) {
            listener.onLiked(post.isLiked);
        }
    }

    /**
     * Lets whoever created this page learn the new liked state after each toggle.
     */
    public interface PostLikeListener {
        void onLiked(boolean status);
    }

    /**
     * What TripDetailHandler needs: the page to fill, the root view to bind and the callback that
     * binds it.
     */
    public static class Loader implements TrackingUtils.PostLoader {
        public final PostDetailPage owner;
        public final View view;
        public final TrackingUtils.DetailCallback callback;

        public Loader(PostDetailPage owner, View view, TrackingUtils.DetailCallback callback) {
            this.owner = owner;
            this.view = view;
            this.callback = callback;
        }

        /**
         * Forwards the view passed in by the handler, not the stored view field, to the binding
         * callback.
         */
        public void onLoaded(View view) {
            callback.onDetail(view);
        }
    }
}
