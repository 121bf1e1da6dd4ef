/*
 * Wheel of 365 day labels centred on a given calendar date, each showing the month and the
 * two-digit day from a fixed pattern. The base class inflates the day layout, then getItemView
 * overwrites the text with the date.
 */
package app.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.welrivo.UI.widget.MasterTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayOfYearAdapter extends AbstractWheelAdapter {
	
    public Calendar calendar;
    	
	public DayOfYearAdapter(Context context, Calendar calendar) {
		super(context, LayoutRes.time2_day, 0);
		this.calendar = calendar;
		this.textResourceId = IdRes.time2_monthday;
	}
	
	
	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		
		
		// Cloned so the shared calendar is left unchanged.
		Calendar calofday = (Calendar) calendar.clone();
        // Index 182 (365 / 2) is the given date, and index 0 is 182 days earlier. roll never
        // changes the year, so offsets that pass a year's end wrap to the other end of the same
        // year.
        calofday.roll(Calendar.DAY_OF_YEAR, (index - getItemsCount() / 2) );
        
		View view  = super.getItemView(index, cachedView, parent);
		
		MasterTextView text = view.findViewById(IdRes.time2_monthday);
		
		SimpleDateFormat  dateformat1 = new SimpleDateFormat("M \u6708 dd \u65e5");
		
		String fdate = dateformat1.format(calofday.getTime());
		
		text.setText(fdate);
		text.setTextColor(0xFF111111);
		
		return view;
		
	}
		
	

	@Override
	public int getItemsCount() {
		// Учитывать високосный год?
		return 365;
	}

	@Override
	public CharSequence getItemText(int index) {
		return "";
	}
}
