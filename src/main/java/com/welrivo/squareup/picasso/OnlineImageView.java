package com.welrivo.squareup.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.resources.DrawableIds;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class OnlineImageView extends ImageView {
	/**
	 * Shared by all instances of this class. The constructors fill it only while it is still null,
	 * so a value passed to setPicaso earlier is kept.
	 */
	public static Picasso picaso;

	/**
	 * Used only for HTTP(S) loads that have no progress bar. Zero turns the placeholder off.
	 */
	public int placeholderResId = DrawableIds.ic_post_no_image;
	/**
	 * When set, HTTP(S) loads skip the placeholder and hide this bar once the request succeeds or
	 * fails.
	 */
	public ProgressBar progressBar;

	public OnlineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (getPicaso() == null) {
			setPicaso(Picasso.with(context));
		}
	}

	public OnlineImageView(Context context) {
		super(context);

		if (getPicaso() == null) {
			setPicaso(Picasso.with(context));
		}
	}

	public static Picasso getPicaso() {
		return picaso;
	}

	public static void setPicaso(Picasso picaso) {
		OnlineImageView.picaso = picaso;
	}

	public void setImageUrl(String url) {
		if (url == null) {
			return;
		}

		// Anything without an http or https scheme is loaded here with no placeholder or callback.
		// An empty string also lands here.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// assets:// URLs are mapped to the packaged asset folder
			if (url.startsWith("assets://")) {
				StringBuilder sb = new StringBuilder("file:///android_asset/");
				sb.append(url.substring("assets://".length()));
				url = sb.toString();
			}
			getPicaso().load(url).into(this, null);
			return;
		}

		if (url.length() > 0) {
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
	 * Scales the decoded bitmap to width by height pixels. The URL goes to Picasso unchanged, with
	 * no asset mapping and no placeholder. A null or empty URL is ignored.
	 */
	public void setImageUrl(String url, int width, int height) {
		if (url != null && url.length() > 0) {
			RequestCreator requestCreator = getPicaso().load(url);
			requestCreator.resize(width, height);
			requestCreator.noFade();
			requestCreator.into(this, null);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			Drawable d = getDrawable(); // the drawable (Captain Obvious, at your service)

			// Until a drawable is set, the view takes no space.
			if (d == null) {
				setMeasuredDimension(0, 0);
			} else {
				float imageSideRatio = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
				float viewSideRatio = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);

				// Keeps the image ratio within the spec sizes: 400x200 (2.0) in 300x300 (1.0)
				// gives 300x150, while 100x200 (0.5) gives 150x300.
				// A zero height (unspecified, as in a vertical scroll) sets no limit, so the width does.
				if (imageSideRatio >= viewSideRatio || MeasureSpec.getSize(heightMeasureSpec) == 0) {
					// Image is wider than the display (ratio)
					int width = MeasureSpec.getSize(widthMeasureSpec);
					int height = (int) (width / imageSideRatio);
					setMeasuredDimension(width, height);
				} else {
					// Image is taller than the display (ratio)
					int height = MeasureSpec.getSize(heightMeasureSpec);
					int width = (int) (height * imageSideRatio);
					setMeasuredDimension(width, height);
				}
			}
		} catch (Exception e) {
			// If the ratio sizing fails in any way, measuring falls back to ImageView's own
			// measurement.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
