package app.report.dialog;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ReportSubmitCallback implements MaterialDialog.SingleButtonCallback
{
    public final ReportTypeAdapter adapter;
    public final String typeKey;

    public ReportSubmitCallback(ReportTypeAdapter adapter, String type)
    {
        this.adapter = adapter;
        this.typeKey = type;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {

        // Pre-increment sends one-based values: levelIndex 0 is sent as "1" and optionIndex 2 as
        // "3". Both fields keep the incremented value afterwards.
        adapter.submitter.onRouteReady(String.valueOf(++adapter.levelIndex),adapter.commentInput.getText().toString(),String.valueOf(++adapter.optionIndex),adapter.typeInput.getText().toString(),typeKey);
    }
}
