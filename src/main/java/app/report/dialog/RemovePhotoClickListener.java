/*
 * Hides the report form's photo area and calls onPhotoPicked(null) so the submitter has no photo.
 * The bitmap already in the adapter's photoView is not cleared.
 */
package app.report.dialog;

import android.view.View;

import ir.dalnofen.bike.R;

public class RemovePhotoClickListener implements View.OnClickListener
{
    public final ReportTypeAdapter adapter;
    public final View container;

    public RemovePhotoClickListener(ReportTypeAdapter adapter, View container)
    {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void onClick(View v)
    {
        container.findViewById(R.id.photo_lay).setVisibility(View.GONE);
        adapter.submitter.onPhotoPicked(null);
    }
}
