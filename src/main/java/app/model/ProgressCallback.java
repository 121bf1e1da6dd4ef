/*
 * Hides a progress bar once an image load reports completion through MyApplication's load
 * listener.
 */
package app.model;

import android.view.View;
import android.widget.ProgressBar;

import ir.dalnofen.bike.MyApplication;

public class ProgressCallback implements MyApplication.LoadListener {
    public final ProgressBar progressBar;

    public ProgressCallback(RideDetails.Tag el, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadFinished() {
        // GONE also frees the space the bar took in the layout.
        progressBar.setVisibility(View.GONE);
    }

}
