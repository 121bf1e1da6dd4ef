package app.contacts;

import android.app.Dialog;

/**
 * Receives the dialog in which the pick was made, so it can read the selection from that dialog.
 */
public interface ContactSelectListener {
    /**
     * Is called when an entry of the list has been picked.
     *
     * @param modal modal dialog
     */
    public void onOkClick(final Dialog modal);
}
