/*
 * Full-screen activity that builds an image slideshow from the extras of the intent that starts
 * it. Each path in the images list becomes one slide, loaded from the app's assets. animation
 * names the preset transformer, animationTime sets the slide duration, and slideShow chooses
 * whether the slides cycle on their own.
 */
package com.welrivo.UI.widget.view;

import android.app.Activity;
import android.os.Bundle;

import app.resources.IdRes;
import app.resources.LayoutRes;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FullScreenImageSlider extends Activity {

	public SliderLayout sliderLayout;
	public boolean slideShowEnabled;
	public String animation;
	public long animationTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.fullscreen_image_slider);

		// When the extra is absent, the slideshow starts cycling by default.
		slideShowEnabled = getIntent().getBooleanExtra("slideShow", true);
		animation = getIntent().getStringExtra("animation");
		// The sender must put this value as an int, or the default of 4000 is used; the result is
		// widened to long.
		animationTime = getIntent().getIntExtra("animationTime", 4000);
		// The images extra must be present, because the loop below reads its size.
		@SuppressWarnings("unchecked")
		ArrayList<String> imagesFiles = (ArrayList<String>) getIntent()
				.getSerializableExtra("images");

		sliderLayout = findViewById(IdRes.slider);
		HashMap<Integer, String> url_maps = new HashMap<Integer, String>();

		for (int i = 0; i < imagesFiles.size(); i++) {
			url_maps.put(i, imagesFiles.get(i));
		}

		for (Integer name : url_maps.keySet()) {
			// one slide per image from the assets
			BaseSliderView textSliderView = new TextSliderView(this);
			textSliderView.description("");
			String imageUrl = "file:///android_asset/" + url_maps.get(name);
			// image() throws if an image file or resource was set before.
			textSliderView.image(imageUrl);
			textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);

			sliderLayout.addSlider(textSliderView);
		}

		sliderLayout.setPresetTransformer(animation);
		sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		sliderLayout.setCustomAnimation(new DescriptionAnimation());
		sliderLayout.setDuration(animationTime);

		if (slideShowEnabled)
			sliderLayout.startAutoCycle();
		else
			sliderLayout.stopAutoCycle();
	}
}
