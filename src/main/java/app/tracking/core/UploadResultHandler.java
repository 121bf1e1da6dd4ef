package app.tracking.core;

import app.callback.BooleanListener;
import app.model.Contact;

import java.util.Iterator;
import java.util.Vector;

/**
 * On success, removes the main point and the snapshot of old points sent with it; points added
 * after the request started stay.
 */
public class UploadResultHandler implements BooleanListener {

    public final RouteTracker owner;
    public final Contact point;

    public final Vector points;

    public UploadResultHandler(RouteTracker owner, Contact point, Vector points) {
        this.owner = owner;
        this.point = point;

        this.points = points;
    }

    @Override
    public void onResult(Boolean value) {

        // remove points if network request is successful
        if (value) {

            // main point being uploaded
            owner.trackedPoints.remove(point);

            // older points that were sent along with this request
            for (Iterator<Contact> it = points.iterator(); it.hasNext(); ) {

                Contact p = it.next();
                // Vector.remove drops only the first equal element.
                owner.trackedPoints.remove(p);
            }
        }
    }

}
