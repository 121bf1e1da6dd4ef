package com.welrivo.UI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's font. The font is set by ViewHelper, as for MasterTextView.
 */
public class MasterButton extends Button {

	public MasterButton(Context context) {
		super(context);
	}

	public MasterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
