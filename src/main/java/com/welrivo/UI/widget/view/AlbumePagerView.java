/*
 * Pager page view that keeps a title label and a text label in step with the selected page, and
 * loads page images from files at a reduced size. pages holds one PageItem per pager position.
 * onPageSelected reads the item at the selected position to fill or hide the two labels.
 * setRealSizeImage posts a decode of that item's imagePath, aimed at about 500 by 500, to the
 * activity's UI thread, so activity and pages must be set before it is called.
 */
package com.welrivo.UI.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.ui.widget.common.PageItem;

import com.welrivo.UI.widget.MasterTextView;

import java.util.Vector;

public class AlbumePagerView extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	public MasterTextView tvPageTitle, tvPageText;
	public Vector<PageItem> pages;
	public Activity activity;

	protected AlbumePagerView(Context context) {
		super(context);
	}

	/**
	 * Returns the file decoded with a power-of-two subsample, or null if decoding throws.
	 */
	public Bitmap decodeSampledBitmap(String fileName, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the header, so outWidth and outHeight are filled in without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 2000x1500 file with a 500x500 request gives halves of 1000x750; size 1 passes
		// and doubles to 2; then 500 > 500 fails, so the image decodes at about 1000x750.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(fileName, options);

		} catch (Exception ex) {
			System.gc();
		}
		return bitmap;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (pages == null) {
			return;
		}
		// position must be a valid index into pages. tvPageTitle and tvPageText must be set before any
		// page is selected.
		PageItem pageItem = pages.elementAt(position);

		if (pageItem.title != null) {
			getTvPageTitle().setText(pageItem.title);
			getTvPageTitle().setVisibility(VISIBLE);
		} else {
			// INVISIBLE hides the label but keeps its layout space, so the other label does not
			// move.
			getTvPageTitle().setVisibility(INVISIBLE);
		}
		if (pageItem.text != null) {
			getTvPageText().setText(pageItem.text);
			getTvPageText().setVisibility(VISIBLE);
		} else {
			getTvPageText().setVisibility(INVISIBLE);
		}

	}

	private void setTvPageTitle(MasterTextView tvPageTitle) {
		this.tvPageTitle = tvPageTitle;
	}

	public MasterTextView getTvPageTitle() {
		return tvPageTitle;
	}

	private void setTvPageText(MasterTextView tvPageText) {
		this.tvPageText = tvPageText;
	}

	public MasterTextView getTvPageText() {
		return tvPageText;
	}

	/**
	 * The decode runs inside the posted Runnable on the UI thread. If it fails, null is passed to
	 * setImageBitmap, which clears the image.
	 */
	public void setRealSizeImage(final int position, final ImageView imageView) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				imageView.setImageBitmap(AlbumePagerView.this
						.decodeSampledBitmap(pages.get(position).imagePath,
								500, 500));
				System.gc();
				Runtime.getRuntime().gc();
			}
		});
	}
}
