package com.welrivo.UI.widget.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import app.resources.IdRes;
import app.resources.LayoutRes;

/**
 * Shows the splash layout, runs {@link #showSplash(ViewGroup)} on a
 * background thread and then finishes the activity.
 */
public abstract class SplashPage extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout must contain IdRes.llSplash, which becomes the parent passed to showSplash.
		setContentView(LayoutRes.splash);
		// showSplash runs off the main thread and may block; the activity finishes as soon as it
		// returns.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				ViewGroup parent = findViewById(IdRes.llSplash);
				showSplash(parent);
				finish();
			}
		});
		thread.start();
	}

	public abstract void showSplash(ViewGroup parent);
}
