/*
 * Shared Runnable that hides the progress indicator on TripCommentDialogs.activity; post it to the
 * UI thread.
 */
package app.api.callback;

import shared.ui.helper.FontApplier;

public final class ProgressDismisser implements Runnable {
    public static final ProgressDismisser instance = new ProgressDismisser();

    private ProgressDismisser() {

    }

    @Override
    public final void run() {
        FontApplier.hideProgress(TripCommentDialogs.activity);
    }
}
