/*
 * Holds the display data for one menu item (title, normal and active icons, color, position, size,
 * padding, scale type) and flattens it into a Parcel and back. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order, and CREATOR routes unparcelling to
 * that constructor. Icons travel as bitmaps and come back as new BitmapDrawable wrappers.
 */
package com.welrivo.UI.widget.boxingMenu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class MenuObject implements Parcelable {
    public String title;
    public Drawable icon;
    public int itemColor;
    public int positionX;
    public int positionY;
    public int itemWidth;
    public int itemHeight;
    public int itemPaddingLeft = 0;
    public int itemPaddingTop = 0;
    public Drawable activeIcon;
    public Bitmap bitmap;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    public static final Creator<MenuObject> CREATOR = new Creator<MenuObject>() {

        @Override
        public MenuObject createFromParcel(Parcel source) {

            return new MenuObject(source);
        }

        @Override
        public MenuObject[] newArray(int size) {
            return new MenuObject[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // icon must be a non-null BitmapDrawable here, because the cast and getBitmap() run
        // without a check; only its bitmap goes into the parcel.
        dest.writeParcelable(((BitmapDrawable)icon).getBitmap(), flags);
        dest.writeInt(positionX);
        dest.writeInt(positionY);
        // activeIcon has the same requirement as icon.
        dest.writeParcelable(((BitmapDrawable)activeIcon).getBitmap(), flags);
        dest.writeInt(itemColor);
        dest.writeParcelable(bitmap, 0);
        dest.writeInt(itemWidth);

        // The scale type is stored as its enum ordinal, with -1 standing for null, so the reader
        // can rebuild it through ScaleType.values().
        dest.writeInt(scaleType == null ? - 1 : scaleType.ordinal());
        dest.writeInt(itemHeight);
        dest.writeInt(itemPaddingLeft);
        dest.writeInt(itemPaddingTop);
    }

    public MenuObject(){
        title = "";
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; adding or moving a field on one
     * side without the other shifts every later read.
     */
    private MenuObject(Parcel source) {
        title = source.readString();
        icon = new BitmapDrawable((Bitmap)source.readParcelable(MenuObject.class.getClassLoader()));
        positionX = source.readInt();
        positionY = source.readInt();
        activeIcon = new BitmapDrawable((Bitmap)source.readParcelable(Drawable.class.getClassLoader()));
        itemColor = source.readInt();
        bitmap = source.readParcelable(Bitmap.class.getClassLoader());
        itemWidth = source.readInt();
        int tmpScaleType = source.readInt();
        // An ordinal of -1 restores a null scale type; any other value indexes the enum directly.
        scaleType = tmpScaleType == -1 ? null : ImageView.ScaleType.values()[tmpScaleType];
        itemHeight = source.readInt();
        itemPaddingLeft = source.readInt();
        itemPaddingTop = source.readInt();
    }
}
