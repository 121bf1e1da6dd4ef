/*
 * Receives the photo a user picks and the form's submitted fields.
 */
package app.callback;

import app.media.PickResult;

public interface FormListener {
    void onPhotoPicked(PickResult photo);

    void onSubmit(String urgency, String notes, String typeL2, String typeL3, String trackingType);
}
