package com.welrivo.UI.widget.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.wheel.ViewRecycler;
import app.wheel.WheelRange;
import app.wheel.WheelScroller;
import app.wheel.adapter.WheelViewAdapter;

/**
 * Vertical wheel that shows the adapter's items around the current one, which sits in the
 * middle. Item views live in a LinearLayout that is not attached to the window; the wheel
 * measures, lays out and draws it itself, shifted by scrollOffset while scrolling.
 */
public class WheelView extends View {

	/**
	 * What WheelScroller stores as its listener: it moves the wheel by the scrolled distance and
	 * gives WheelScroller the wheel through the field.
	 */
	public static class ScrollingCallback implements WheelScroller.ScrollListener {
		public WheelView wheel;

		public ScrollingCallback(WheelView wheel) {
			this.wheel = wheel;
		}

		public void onScroll(int distance) {
			wheel.doScroll(distance);
		}
	}

	// Number of items the wheel is high, when its height is not fixed.
	private static final int VISIBLE_ITEMS = 5;

	// Left and right padding of the items.
	private static final int PADDING = 10;

	public boolean isScrollingPerformed;
	// Pixels the items are drawn below their resting place; set back to 0 when scrolling ends.
	public int scrollOffset;
	public WheelScroller scroller;

	private WheelViewAdapter viewAdapter;
	private boolean cyclic;
	private int currentItem;
	private int itemHeight;
	private LinearLayout itemsLayout;
	// Index of the item in the first child of itemsLayout; below 0 or past the end on a cyclic
	// wheel.
	private int firstItem;
	private ViewRecycler recycler = new ViewRecycler(this);
	private Paint centerPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelScroller(context, new ScrollingCallback(this));
		centerPaint.setColor(0x22000000);
	}

	public static void setScrolling(WheelView wheel, boolean scrolling) {
		wheel.isScrollingPerformed = scrolling;
	}

	// No listener is registered on the wheels in the app, so there is nobody to tell.
	public void notifyScrollStarted() {
	}

	public void notifyScrollEnded() {
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Drops the views of the previous adapter and lays the wheel out again.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		recycler.cachedViews = null;
		recycler.spareViews = null;
		if (itemsLayout != null) {
			itemsLayout.removeAllViews();
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index out of range wraps round on a cyclic wheel and is ignored on another.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index != currentItem) {
			scrollOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	/**
	 * Moves the items by distance pixels; each whole item scrolled past makes the next one
	 * current, and past half an item the nearer one is current.
	 */
	private void doScroll(int distance) {
		scrollOffset += distance;
		int height = getItemHeight();
		int count = scrollOffset / height;
		int pos = currentItem - count;
		int itemsCount = viewAdapter.getItemsCount();
		int rest = scrollOffset % height;
		if (Math.abs(rest) <= height / 2) {
			rest = 0;
		}
		if (cyclic && itemsCount > 0) {
			if (rest > 0) {
				pos--;
				count++;
			} else if (rest < 0) {
				pos++;
				count--;
			}
			while (pos < 0) {
				pos += itemsCount;
			}
			pos %= itemsCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		} else if (pos > 0 && rest > 0) {
			pos--;
			count++;
		} else if (pos < itemsCount - 1 && rest < 0) {
			pos++;
			count--;
		}

		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		// At the ends of a wheel that is not cyclic the items go no further than its height.
		scrollOffset = Math.max(-getHeight(), Math.min(offset - count * height, getHeight()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		return scroller.handleTouch(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		// Builds the visible items around the current one to learn their size.
		firstItem = recycler.recycleItems(itemsLayout, firstItem, new WheelRange());
		for (int i = currentItem + VISIBLE_ITEMS / 2; i >= currentItem - VISIBLE_ITEMS / 2; i--) {
			if (addItemView(i, true)) {
				firstItem = i;
			}
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth() + 2 * PADDING;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		measureItems(width);

		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		int height = Math.max(itemHeight * VISIBLE_ITEMS, getSuggestedMinimumHeight());
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		itemsLayout.layout(0, 0, right - left - 2 * PADDING, bottom - top);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || getItemHeight() == 0) {
			return;
		}
		if (rebuildItems()) {
			measureItems(getWidth());
			itemsLayout.layout(0, 0, getWidth() - 2 * PADDING, getHeight());
		}
		// Puts the current item in the middle, moved by scrollOffset.
		int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
		canvas.save();
		canvas.translate(PADDING, -top + scrollOffset);
		itemsLayout.draw(canvas);
		canvas.restore();

		// Marks the place of the current item.
		int center = getHeight() / 2;
		int half = getItemHeight() / 2;
		canvas.drawRect(0, center - half, getWidth(), center + half, centerPaint);
	}

	private void measureItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * PADDING, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	private int getItemHeight() {
		if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		return itemHeight;
	}

	/**
	 * Indexes of the items that show: enough around the current one to fill the height, and one
	 * more on the side the items are scrolled from.
	 */
	private WheelRange getItemsRange() {
		int first = currentItem;
		int count = 1;
		while (count * getItemHeight() < getHeight()) {
			first--;
			count += 2;
		}
		if (scrollOffset != 0) {
			if (scrollOffset > 0) {
				first--;
			}
			count++;
			int emptyItems = scrollOffset / getItemHeight();
			first -= emptyItems;
			count += Math.abs(emptyItems);
		}
		return new WheelRange(first, count);
	}

	/**
	 * Recycles the views out of range and adds the missing ones; true if the children changed.
	 */
	private boolean rebuildItems() {
		WheelRange range = getItemsRange();
		int first = recycler.recycleItems(itemsLayout, firstItem, range);
		boolean updated = firstItem != first;
		firstItem = first;
		if (!updated) {
			updated = firstItem != range.first || itemsLayout.getChildCount() != range.count;
		}

		if (firstItem > range.first && firstItem <= range.getLast()) {
			for (int i = firstItem - 1; i >= range.first; i--) {
				if (!addItemView(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.first;
		}

		// Indexes that have no item (ends of a wheel that is not cyclic) are left out; firstItem
		// then moves to the first one that has.
		first = firstItem;
		for (int i = itemsLayout.getChildCount(); i < range.count; i++) {
			if (!addItemView(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;
		return updated;
	}

	private boolean addItemView(int index, boolean first) {
		View view = getItemView(index);
		if (view == null) {
			return false;
		}
		if (first) {
			itemsLayout.addView(view, 0);
		} else {
			itemsLayout.addView(view);
		}
		return true;
	}

	private View getItemView(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null;
		}
		int count = viewAdapter.getItemsCount();
		if (!cyclic && (index < 0 || index >= count)) {
			return null;
		}
		while (index < 0) {
			index += count;
		}
		index %= count;
		View cachedView = recycler.popRecycledView(recycler.cachedViews);
		return viewAdapter.getItemView(index, cachedView, itemsLayout);
	}
}
