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

        // One-based values are sent: levelIndex 0 is sent as "1" and optionIndex 2 as "3". Both
        // fields keep their zero-based value.
        adapter.submitter.onSubmit(String.valueOf(adapter.levelIndex + 1),adapter.commentInput.getText().toString(),String.valueOf(adapter.optionIndex + 1),adapter.typeInput.getText().toString(),typeKey);
    }
}
