// Stand-in for Android-Image-Cropper's CropImage: the intent keys and codes of the crop screen, and the reader of its result.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;

public class CropImage {
  public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
  public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
  public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
  public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
  public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
  public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

  public static CropImageView.CropResult getActivityResult(Intent data) {
    if (data == null)
      return null;
    data.setExtrasClassLoader(CropImageView.CropResult.class.getClassLoader());
    return data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
  }
}
