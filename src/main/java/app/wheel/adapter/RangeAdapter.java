/*
 * Wheel adapter over the integers from minValue to maxValue inclusive, shown as bare
 * MasterTextViews that the base class builds and styles.
 */
package app.wheel.adapter;

import android.content.Context;

public class RangeAdapter extends AbstractWheelAdapter {
	
	
	public int minValue;
	public int maxValue;
	public String labelFormat;

	

	public RangeAdapter(Context context, int minValue, int maxValue, String labelFormat) {
		super(context, -1, 0);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.labelFormat = labelFormat;
	}

	@Override
	public int getItemsCount() {
		// Example: a range of 1 to 12 gives 12 items, and index 0 shows 1.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {

		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;

			// labelFormat, when given, formats every value: "%02d" shows 5 as 05.
			if (labelFormat != null) {
				return String.format(labelFormat, value);
			}

			return Integer.toString(value);
		}
		return null;

	}

}
