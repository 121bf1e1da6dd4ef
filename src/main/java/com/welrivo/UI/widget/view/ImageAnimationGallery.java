/*
 * Gallery view whose fullscreen control opens FullScreenImageSlider, passing this gallery's image
 * paths and animation settings as intent extras.
 */
package com.welrivo.UI.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.IdRes;
import app.resources.ui.widget.common.PageItem;

import java.util.ArrayList;
import java.util.Vector;

public class ImageAnimationGallery extends LinearLayout implements
		View.OnClickListener {

	public Activity activity;
	public Vector<PageItem> images;
	public String animation;
	public int animationTime;
	public String slideShow;

	public ImageAnimationGallery(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.fullscreen) {
			Intent intent = new Intent(activity, FullScreenImageSlider.class);
			// Only the exact string true turns the slideshow on, and slideShow must not be null.
			intent.putExtra("slideShow", this.slideShow.equals("true"));
			intent.putExtra("animation", this.animation);
			// This is sent as an int to match the getIntExtra call on the receiving side.
			intent.putExtra("animationTime", this.animationTime);
			ArrayList<String> imageFiles = new ArrayList<String>();
			for (int i = 0; i < this.images.size(); i++) {
				// Only the file paths are sent; titles and texts stay behind.
				imageFiles.add(this.images.get(i).imagePath);
			}
			intent.putExtra("images", imageFiles);
			activity.startActivity(intent);
		}
	}

}
