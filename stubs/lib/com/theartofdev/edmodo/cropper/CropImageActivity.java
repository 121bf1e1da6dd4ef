/*
 * Stand-in for Android-Image-Cropper's CropImageActivity: with no screen of its own, it crops the
 * image its intent names at once. With fixAspectRatio it takes the largest centred part of the
 * requested aspect ratio, else the whole image. The result is a JPEG in the app's cache dir; the
 * activity finishes with RESULT_OK and the CropResult, or with the error code and the error.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
    bundle.setClassLoader(CropImageOptions.class.getClassLoader());
    Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
    CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
    Intent data = new Intent();
    try {
      Uri result = crop(source, options);
      data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImageView.CropResult(result, null));
      setResult(RESULT_OK, data);
    } catch (Exception e) {
      data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImageView.CropResult(null, e));
      setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
    }
    finish();
  }

  private Uri crop(Uri source, CropImageOptions options) throws IOException {
    Bitmap bitmap;
    try (InputStream in = getContentResolver().openInputStream(source)) {
      bitmap = BitmapFactory.decodeStream(in);
    }
    if (bitmap == null)
      throw new IOException("Cannot decode image " + source);
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (options.fixAspectRatio) {
      // Too wide: keep the full height; otherwise keep the full width.
      if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX)
        width = (int) ((long) height * options.aspectRatioX / options.aspectRatioY);
      else
        height = (int) ((long) width * options.aspectRatioY / options.aspectRatioX);
    }
    Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    File file = File.createTempFile("cropped", ".jpg", getCacheDir());
    try (OutputStream out = new FileOutputStream(file)) {
      cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return Uri.fromFile(file);
  }
}
