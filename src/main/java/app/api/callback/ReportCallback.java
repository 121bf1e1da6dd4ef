package app.api.callback;

import app.model.DirectionsResponse;

/**
 * report is non-null only on success; errorMessage may be null even when the report failed.
 */
public interface ReportCallback {
    void onReply(DirectionsResponse report, String errorMessage);
}
