/*
 * Stand-in for Android-Image-Cropper's CropImageView: here a plain ImageView showing the image,
 * and its CropResult, the cropped image's uri or the error that stopped the crop.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only the uri and the error are kept; the library's result also carries the crop rectangle,
   * crop points, rotation and sample size.
   */
  public static class CropResult implements Parcelable {
    private final Uri uri;
    private final Exception error;

    public CropResult(Uri uri, Exception error) {
      this.uri = uri;
      this.error = error;
    }

    protected CropResult(Parcel in) {
      uri = in.readParcelable(Uri.class.getClassLoader());
      error = (Exception) in.readSerializable();
    }

    public Uri getUri() {
      return uri;
    }

    public Exception getError() {
      return error;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(uri, flags);
      dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
      @Override
      public CropResult createFromParcel(Parcel in) {
        return new CropResult(in);
      }

      @Override
      public CropResult[] newArray(int size) {
        return new CropResult[size];
      }
    };
  }
}
