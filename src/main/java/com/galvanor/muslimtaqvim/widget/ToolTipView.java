/*
 * Builds a padded, round-cornered TextView bubble from a ToolTip and listens to its own clicks, so
 * a tap first tells the optional listener and then takes the bubble out of its parent.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tooltip bubble. A tap tells the listener and removes the bubble.
 */
public class ToolTipView extends TextView implements View.OnClickListener {

	public interface OnToolTipViewClickedListener {
		void onToolTipViewClicked(ToolTipView toolTipView);
	}

	private OnToolTipViewClickedListener listener;

	public ToolTipView(Context context, ToolTip toolTip) {
		super(context);
		// 8 dp in pixels, used for the padding and the corner radius alike; at a density of 2.0
		// this is 16 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		setText(toolTip.getText());
		GradientDrawable background = new GradientDrawable();
		background.setColor(toolTip.getColor());
		background.setCornerRadius(padding);
		setBackgroundDrawable(background);
		setOnClickListener(this);
	}

	public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onToolTipViewClicked(this);
		remove();
	}

	public void remove() {
		// A bubble that was never added, or is already removed, has no ViewGroup parent and is
		// left alone.
		if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).removeView(this);
	}
}
