/*
 * Connects the report form to TrackingReportSender. Submitting forwards the form fields together
 * with the stored tracking history. Picking a photo shows a progress indicator and starts the
 * photo's upload.
 */
package app.api.callback;

import app.media.PickResult;

import app.callback.FormListener;

import ir.dalnofen.bike.pages.LaunchPage;

import shared.ui.helper.FontApplier;

public final class ReportFormCallback implements FormListener {
    public final LaunchPage activity;
    public final String trackingHistory;

    public ReportFormCallback(LaunchPage activity, String trackingHistory) {
        this.activity = activity;
        this.trackingHistory = trackingHistory;
    }

    @Override
    public void onSubmit(String urgency, String notes, String typeL2, String typeL3, String trackingType) {
        TrackingReportSender.sendReport(urgency, notes, trackingHistory, typeL2, typeL3, trackingType);
    }

    @Override
    public void onPhotoPicked(PickResult img) {
        // No image clears the photo id, so the next report goes out with an empty photo_content.
        if (img == null) {
            TrackingReportSender.photoId = "";
        } else {
            TrackingReportSender.passThrough(true);
            FontApplier.showProgress(activity, false);

            // The reply goes to photoUploadListener, which hides this progress indicator and
            // stores the photo id for sendReport.
            FontApplier.uploadImage(activity, img.uri, TrackingReportSender.photoUploadListener);
        }
    }
}
