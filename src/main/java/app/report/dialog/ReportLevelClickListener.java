/*
 * Opens a single-choice list of the report levels, preselected from adapter.levelIndex. It copies
 * the chosen index and its title back into the adapter.
 */
package app.report.dialog;

import android.os.Handler;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import shared.ui.helper.FontApplier;

public class ReportLevelClickListener  implements View.OnClickListener
{
    public final ReportTypeAdapter adapter;
    public final String[] levels;

    public ReportLevelClickListener(ReportTypeAdapter adapter, String[] reportLevelTitles)
    {
        this.adapter = adapter;
        this.levels = reportLevelTitles;
    }

    @Override
    public void onClick(View v)
    {
        FontApplier.showSingleChoice(adapter.page,"", levels, new MaterialDialog.ListCallbackSingleChoice()
        {
            @Override
            public boolean onSelection(final MaterialDialog dialog, View itemView, int which, CharSequence text)
            {
                // The dialog passes -1 when nothing is selected. Returning false rejects that and
                // leaves levelIndex unchanged.
                if(which == -1)
                {
                    return false;
                }

                adapter.levelIndex = which;
                adapter.levelInput.setText(levels[which]);
                // close the dialog shortly after the selection
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 300);
                return  true;
            }
        }, adapter.levelIndex);
    }
}
