/*
 * Opens a single-choice list of one report type's options, titled with that type's title and
 * preselected from adapter.optionIndex. A choice stores its index in the adapter and shows its
 * text in the form's type input.
 */
package app.report.dialog;

import android.os.Handler;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import shared.ui.helper.FontApplier;

public class ReportTypeClickListener  implements View.OnClickListener
{
    public final int typeIndex;
    public final ReportTypeAdapter adapter;

    public ReportTypeClickListener(ReportTypeAdapter adapter, int typeIndex)
    {
        this.adapter = adapter;
        this.typeIndex = typeIndex;
    }

    @Override
    public void onClick(View v)
    {
        FontApplier.showSingleChoice(adapter.page,adapter.typeTitles[typeIndex], adapter.typeOptions[typeIndex], new MaterialDialog.ListCallbackSingleChoice()
        {
            @Override
            public boolean onSelection(final MaterialDialog dialog, View itemView, int which, CharSequence text)
            {
                // A value of -1 means nothing was chosen. Returning false rejects it and keeps the
                // previous optionIndex.
                if(which == -1)
                {
                    return false;
                }

                adapter.optionIndex = which;
                adapter.typeInput.setText(adapter.typeOptions[typeIndex][which]);
                // close the dialog shortly after the selection
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);
                return  true;
            }
        }, adapter.optionIndex);
    }
}
