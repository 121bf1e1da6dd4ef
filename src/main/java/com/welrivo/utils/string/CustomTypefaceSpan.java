/*
 * Span that replaces the paint's typeface with the one in its typeface field. It fakes any bold or
 * italic that the old typeface had but the new one lacks, and fixes the text size at 35.
 */
package com.welrivo.utils.string;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
	public Typeface typeface;

	public static void applyTypeface(Paint paint, Typeface tf) {
		int oldStyle;

		Typeface old = paint.getTypeface();
		if (old == null) {
			oldStyle = Typeface.NORMAL;
		} else {
			oldStyle = old.getStyle();
		}

		// Example: an old BOLD_ITALIC style (3) with a BOLD face (1) gives 3 & ~1 = 2, which is
		// ITALIC, so only the skew is faked.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTextSize(35);
		paint.setTypeface(tf);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	/**
	 * typeface must be set before the span is drawn or measured, because applyTypeface reads its
	 * style.
	 */
	protected CustomTypefaceSpan() {
		super((String) null);
	}
}
