package com.welrivo.UI.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays visible children out in a grid of equal cells. It picks the column count whose horizontal
 * and vertical gaps are closest in size.
 */
public class DashboardLayout extends ViewGroup {

	public DashboardLayout(Context context) {
		super(context, null);
	}

	public DashboardLayout(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	public DashboardLayout(Context context, AttributeSet attributes) {
		super(context, attributes, 0);
	}

	public int maxChildWidth = 0;
	public int maxChildHeight = 0;

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		final int clientWidth = r - l;
		final int clientHeight = b - t;
		final int clientRight = clientWidth;
		final int clientBottom = clientHeight;

		int childCount = getChildCount();
		int childNumber = 0;

		// get the number of visible children
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// GONE children take no cell, but INVISIBLE ones still do.
			if (child.getVisibility() != GONE)
				childNumber++;
		}

		if (childNumber == 0) { // if no kids, then done
			return;
		}

		int rowCount = 1;
		int xSpaceCount = 1;
		int xSpaceWidth = 0;
		int ySpaceWidth = 0;

		// Try 1..n columns and stop as soon as the difference between the
		// horizontal and the vertical spacing no longer gets smaller.
		int smallestRightEmptySpace = Integer.MAX_VALUE;

		for (xSpaceCount = 1;; xSpaceCount++) {
			// Ceiling division: 7 children in 3 columns give (6/3)+1 = 3 rows.
			rowCount = ((childNumber - 1) / xSpaceCount) + 1;

			// This is the width of all the horizontal space, not the spaces
			// between
			// the columns, but the total of all the space at the right of all
			// items.
			final int xSpaceWidthTOTAL = clientWidth - (maxChildWidth * xSpaceCount);

			// Width of the space between the columns of elements
			final int tempXspaceWidth = xSpaceWidthTOTAL / (xSpaceCount + 1);

			int tempYspaceWidth = (clientHeight - (maxChildHeight * rowCount))
					/ (rowCount + 1);

			// keep the rows a bit closer together
			tempYspaceWidth -= 20;

			int differenceXSpaceToYSpaceWidth = Math.abs(tempYspaceWidth
					- tempXspaceWidth);

			// I mean, there is no such thing as a dashboard with half a row...
			// This adjust the weight to favor full rows
			if ((rowCount * xSpaceCount) != childNumber)
				differenceXSpaceToYSpaceWidth *= 2;

			// no improvement: go back to the previous column count
			if (differenceXSpaceToYSpaceWidth >= smallestRightEmptySpace) {
				// Steps back to the last column count that improved and recomputes its gaps
				// without the partial-row doubling.
				xSpaceCount--;
				rowCount = ((childNumber - 1) / xSpaceCount) + 1;
				xSpaceWidth = (clientWidth - (maxChildWidth * xSpaceCount))
						/ (xSpaceCount + 1);
				ySpaceWidth = (clientHeight - (maxChildHeight * rowCount))
						/ (rowCount + 1) - 20;
				break;
			}

			// all children already fit in a single row
			if (rowCount == 1) {
				// With a single row, more columns cannot help, so the search stops here.
				xSpaceWidth = tempXspaceWidth;
				ySpaceWidth = tempYspaceWidth;
				break;
			}

			smallestRightEmptySpace = differenceXSpaceToYSpaceWidth;
		}

		// A negative gap means the cells overflow. Clamping it to 0 lets the cells shrink to share
		// the space.
		xSpaceWidth = Math.max(0, xSpaceWidth);
		ySpaceWidth = Math.max(0, ySpaceWidth);

		// Cells are sized from the space left after the gaps, not from maxChildWidth. Example:
		// width 1000 with 3 columns and a gap of 40 gives (1000 - 160) / 3 = 280.
		final int currentChildWidth = (clientWidth - ((xSpaceCount + 1) * xSpaceWidth))
				/ xSpaceCount;
		final int currentChildHeight = (clientHeight - ((rowCount + 1) * ySpaceWidth))
				/ rowCount;
		int itemIndex = 0;

		// Position the children
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			final int row = itemIndex / xSpaceCount;
			final int column = itemIndex % xSpaceCount;

			int left = (column + 1) * xSpaceWidth + column * currentChildWidth;
			int top = (row + 1) * ySpaceWidth + row * currentChildHeight;
			int right = left + currentChildWidth;
			int bottom = top + currentChildHeight;

			// With no gap, the last column extends to clientRight, so integer-division leftovers
			// are not left empty.
			if (xSpaceWidth == 0) {
				if (column == (xSpaceCount - 1)) {
					right = clientRight;
				}
			}
			if (ySpaceWidth == 0) {
				if (row == (rowCount - 1)) {
					bottom = clientBottom;
				}
			}
			child.layout(left, top, right, bottom);
			itemIndex++;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset on each pass so the maxima reflect only the current visible children.
		maxChildHeight = 0;
		maxChildWidth = 0;

		final int childWidthSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.AT_MOST);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec),
				MeasureSpec.AT_MOST);

		// Get a max width.
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
				maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
				maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			}
		}

		// The second pass forces every visible child to the largest measured size so that all
		// cells match.
		final int realWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth,
				MeasureSpec.EXACTLY);
		final int realHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
				MeasureSpec.EXACTLY);

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE)
				child.measure(realWidthSpec, realHeightSpec);
		}

		// This view's own size is the largest child, resolved against the parent's spec. onLayout
		// then spreads the children over whatever space is given.
		setMeasuredDimension(ViewGroup.resolveSize(maxChildWidth, widthMeasureSpec),
				ViewGroup.resolveSize(maxChildHeight, heightMeasureSpec));

	}
}
