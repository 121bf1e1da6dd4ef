/*
 * Keeps item views removed from a wheel so they can be reused, in two lists. Views whose index
 * maps to a real item (every view on a cyclic wheel) go to the cache; the rest go to the spare
 * list. recycleItems walks the visible children and pulls out those outside the given range.
 */
package app.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.welrivo.UI.widget.calendar.widget.WheelView;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {
	public List<View> cachedViews;
	public List<View> spareViews;
	public WheelView wheel;

    public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
    }

    /**
     * Takes from the front, so the list acts as a queue; an empty or null list gives null.
     */
    public final View 	 popRecycledView(List<View> cachedViews) {
		if (cachedViews != null && cachedViews.size() > 0) {
			View view = cachedViews.get(0);
			cachedViews.remove(0);
			return view;
		}
      return null;
    }

    /**
     * Creates the list on first use. The caller must store the returned list, because a new list
     * is not assigned to any field here.
     */
    public final List<View> addRecycled(View view, List<View> cachedViews) {
        if (cachedViews == null)
            cachedViews = new LinkedList<View>();
        cachedViews.add(view);
        return  cachedViews;
    }

	public int recycleItems(LinearLayout items, int firstItem, WheelRange range) {
		int index = firstItem;
		// i advances only when a child is kept, because removeViewAt shifts the next child into
		// slot i. Example: firstItem 5, range 6..8, three children; index 5 is removed and
		// firstItem becomes 6, then indices 6 and 7 are kept, so 6 is returned.
		for (int i = 0; i < items.getChildCount();) {
			if (!(index >= range.first && index <= range.getLast())) {
				View viewToRecycle = items.getChildAt(i);
				int count = wheel.getViewAdapter().getItemsCount();
				if (index >= 0 && index < count || wheel.isCyclic()) {

					int last = index;
					while (last < 0) {

						last += count;
					}
					last %= count;

					cachedViews = addRecycled(viewToRecycle, cachedViews);

				} else {

					spareViews = addRecycled(viewToRecycle, spareViews);
				}
				items.removeViewAt(i);
				if (i == 0) {
					firstItem++;
				}
			} else {
				i++;
			}
			index++;
		}
		return firstItem;
    }


}
