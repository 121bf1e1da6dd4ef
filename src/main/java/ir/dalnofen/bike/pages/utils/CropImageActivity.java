/*
 * Shows a bitmap in a crop view and handles the result of the cropper library's crop activity.
 * onCreate inflates the layout, takes the object stored in the shared ObjectCache under
 * IdSequence.firstId, casts it to Bitmap and displays it, so whichever code fills that cache entry
 * must store a Bitmap there before this activity starts.
 */
package ir.dalnofen.bike.pages.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.tracking.core.IdSequence;
import app.tracking.core.ObjectCache;

import ir.dalnofen.bike.R;

public class CropImageActivity extends Activity {

    @Override
    public void onActivityResult(final int reqCode, final int resultCode, final Intent result) {
        // Results that arrive with any other request code are ignored. A successful crop and a
        // crop error take separate branches.
        if (reqCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImageView.CropResult crop = CropImage.getActivityResult(result);
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "test", Toast.LENGTH_LONG).show();
                crop.getUri();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                crop.getError();
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        final CropImageView cropImageView = findViewById(R.id.cropImageView);
        Bitmap bm = (Bitmap) ObjectCache.getInstance().get(IdSequence.firstId);
        cropImageView.setImageBitmap(bm);
    }

}
