package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.view.View;

/**
 * Layout laid over a screen that shows tooltip bubbles just below the views they point at.
 */
public class ToolTipRelativeLayout extends RelativeLayout {

	public ToolTipRelativeLayout(Context context) {
		super(context);
	}

	public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a bubble for toolTip under view, at its left edge, and returns it.
	 */
	public ToolTipView showToolTipForView(ToolTip toolTip, View view) {
		ToolTipView toolTipView = new ToolTipView(getContext(), toolTip);

		int[] layoutLocation = new int[2];
		getLocationOnScreen(layoutLocation);
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = viewLocation[0] - layoutLocation[0];
		params.topMargin = viewLocation[1] - layoutLocation[1] + view.getHeight();
		addView(toolTipView, params);
		return toolTipView;
	}
}
