/*
 * Dialog callback that closes the owning NearbyShopsPage and then dispatches event code 5 with the
 * stored point through the shared EventDispatcher.
 */
package app.menu;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.tracking.core.EventDispatcher;

import org.belrotro.core.LngLat;

public class NavigateToPointListener implements MaterialDialog.SingleButtonCallback {
    public NavigateToPointListener(NearbyShopsPage parent, LngLat point) {
        page = parent;
        this.point = point;
    }

    public final NearbyShopsPage page;
    public final LngLat point;

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction result) {
        // The page is removed before the dispatch whatever action the dialog reports, since result
        // is never checked.
        NearbyShopsPage.getActivity(page).removeFragment(page);
        // Hand the chosen point on to the routing listeners
        Object[] args = {point};
        EventDispatcher.getInstance().dispatch(5, args);
    }
}
