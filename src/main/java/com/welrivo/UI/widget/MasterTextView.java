package com.welrivo.UI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font. The font is set by ViewHelper, which the dialogs and pages call
 * on their layouts.
 */
public class MasterTextView extends TextView {

	public MasterTextView(Context context) {
		super(context);
	}

	public MasterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
