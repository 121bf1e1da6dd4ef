/*
 * Lets the user pick an image for the report form through FontApplier.pickImage. The picked bitmap
 * is shown in the adapter's photoView, the photo area is made visible, and the PickResult is
 * passed to the submitter.
 */
package app.report.dialog;

import android.view.View;

import app.media.PickCallback;
import app.media.PickResult;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;

public class UploadPhotoClickListener implements View.OnClickListener
{
    public final ReportTypeAdapter adapter;
    public final View container;

    public UploadPhotoClickListener(ReportTypeAdapter adapter, View container)
    {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void onClick(View v)
    {
        FontApplier.pickImage(adapter.page, new PickCallback()
        {
            @Override
            public void onPickResult(PickResult photo)
            {
                adapter.photoView.setImageBitmap(photo.bitmap);
                container.findViewById(R.id.photo_lay).setVisibility(View.VISIBLE);
                // RemovePhotoClickListener undoes this by passing null to the same method.
                adapter.submitter.onPhotoPicked(photo);
            }
        });
    }
}
