/*
 * Base wheel adapter that turns an index into a view. getItemView reuses or creates the item view,
 * finds its MasterTextView and fills it with getItemText, and subclasses supply the text and the
 * item count. itemResourceId picks the view source: -1 builds a bare MasterTextView styled by
 * configureTextView, 0 creates nothing, and any other value inflates that layout.
 */
package app.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrivo.UI.widget.MasterTextView;

import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	public Context context;
	public LayoutInflater inflater;
	public int itemResourceId;
	/**
	 * 0 means the item view itself is the text view; any other value is the id looked up inside
	 * the item view.
	 */
	public int textResourceId;
	public int itemHeight;

	// список обработчиков изменения данных

    public List<DataSetObserver> observers;

	// цвет текста
	public int textColor = 0xff101010;

	// text size
	public int textSize = 24;

	public AbstractWheelAdapter(Context context, int itemResourceId, int textResourceId) {

		this.context = context;
		this.itemResourceId = itemResourceId;
		this.textResourceId = textResourceId;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * [0... getItemsCount() - 1]
	 */
	public abstract CharSequence getItemText(int index);

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {

		// Out-of-range indices return null, for example index 10 in a 10-item adapter.
		if (index >= 0 && index < getItemsCount()) {

			if (cachedView == null) {
				// A new view is built only when no recycled view is supplied.
				cachedView =   createItemView(itemResourceId, parent);
			}

			MasterTextView text = null;
			int resourceid = textResourceId;

			// A found view of the wrong class is reported as IllegalStateException wrapping the
			// ClassCastException.
			try {
				if (resourceid == 0 && cachedView instanceof MasterTextView) {
					text = (MasterTextView) cachedView;
				} else if (resourceid != 0) {
					text = (MasterTextView) cachedView
								.findViewById(resourceid);
				}
			} catch (ClassCastException e) {

				Log.e("AbstractWheelAdapter",
							"You must supply a resource ID for a MasterTextView");
				throw new IllegalStateException(
							"AbstractWheelAdapter requires the resource ID to be a MasterTextView",
							e);
			}

			
			if (text != null) {
				CharSequence textstring =   getItemText(index);
				// Null text is shown as empty.
				text.setText(textstring == null ? "" : textstring);
				
				// Only views this adapter built itself (-1) are styled, so inflated layouts keep
				// their own look.
				if (itemResourceId == -1) {
					configureTextView(text);
				}
			}

			return cachedView;
			
		}	
		return null;
	}

	public final View createItemView(int itemResourceId, ViewGroup parent) {

		switch (itemResourceId) {
		case -1:
			return new MasterTextView(context);

		case 0:

			return null;


		default:

			// attachToRoot is false because the wheel adds the view itself; parent only supplies
			// layout params.
			return inflater.inflate(itemResourceId, parent, false);
		}

	}


	/**
	 * Настраивам текст вью
	 * @param view: вью для настройки
	 */
	public void configureTextView(MasterTextView view) {

		// Colour and size come from the public fields; one-argument setTextSize takes sp, so the
		// default is 24 sp.
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		

	}
	
	

}
