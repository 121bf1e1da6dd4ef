package com.welrivo.squareup.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.resources.DrawableIds;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class OnlineImageViewFitW extends ImageView {
	/**
	 * Kept apart from the field of the same name in OnlineImageView, so each class holds its own
	 * reference.
	 */
	public static Picasso picaso;

	public int placeholderResId = DrawableIds.ic_post_no_image;
	public ProgressBar progressBar;

	public OnlineImageViewFitW(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (getPicaso() == null) {
			setPicaso(Picasso.with(context));
		}
	}

	public OnlineImageViewFitW(Context context) {
		super(context);

		if (getPicaso() == null) {
			setPicaso(Picasso.with(context));
		}
	}

	public static Picasso getPicaso() {
		return picaso;
	}

	public static void setPicaso(Picasso picaso) {
		OnlineImageViewFitW.picaso = picaso;
	}

	public void setImageUrl(String url) {
		if (url == null) {
			return;
		}

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// assets:// URLs are mapped to the packaged asset folder
			if (url.startsWith("assets://")) {
				StringBuilder sb = new StringBuilder("file:///android_asset/");
				sb.append(url.substring("assets://".length()));
				url = sb.toString();
			}
			// An empty string also ends up here, since it matches neither scheme.
			getPicaso().load(url).into(this, null);
			return;
		}

		if (url.length() > 0) {
			// This path sets neither a placeholder nor noFade.
			if (progressBar != null) {
				getPicaso().load(url).into(this, new Callback() {
					@Override
					public void onSuccess() {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						progressBar.setVisibility(View.GONE);
					}
				});
			} else {
				RequestCreator requestCreator;
				if (placeholderResId != 0) {
					requestCreator = getPicaso().load(url);
					requestCreator.placeholder(placeholderResId);
				} else {
					requestCreator = getPicaso().load(url);
				}

				requestCreator.noFade();
				requestCreator.into(this, null);
			}
		}
	}

	/**
	 * Resizes the decoded bitmap to width by height pixels and passes the URL to Picasso
	 * unchanged.
	 */
	public void setImageUrl(String url, int width, int height) {
		if (url != null && url.length() > 0) {
			RequestCreator requestCreator = getPicaso().load(url);
			requestCreator.resize(width, height);
			requestCreator.noFade();
			requestCreator.into(this, null);
		}
	}
}
