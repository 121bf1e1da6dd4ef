/*
 * Hides the progress bar of the task behind a callback, removing it from layout with GONE; the bar
 * must be non-null when run.
 */
package app.network;

import android.view.View;

public class HideProgressRunnable implements Runnable {

    public final RequestTask.TaskCallback owner;

    public HideProgressRunnable(RequestTask.TaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.progressBar.setVisibility(View.GONE);
    }
}
