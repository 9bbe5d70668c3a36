package com.galvanor.muslimtaqvim.widget;

/**
 * Text and background colour of a tooltip bubble, shown by ToolTipRelativeLayout.
 */
public class ToolTip {
	private CharSequence text;
	private int color;

	public ToolTip withText(CharSequence text) {
		this.text = text;
		return this;
	}

	public ToolTip withColor(int color) {
		this.color = color;
		return this;
	}

	public CharSequence getText() {
		return text;
	}

	public int getColor() {
		return color;
	}
}
