/*
 * Lays out children on a grid whose sizes are thousandths of this view's width and height, placing
 * them left to right and starting a new row when a row reaches the right edge. Rounding leftovers
 * carry from child to child so rows add up to the full width, and each text child's font size is
 * set from its laid-out height.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

public class WeightedLayoutView extends ViewGroup {
	private Rect rect;
	private int maxHeight;
	private int prevTop;
	/**
	 * Fractional pixels of width dropped by rounding, carried to later children.
	 */
	private float adjustment;

	public WeightedLayoutView(Context context) {
		super(context);
		rect = new Rect();
	}

	public WeightedLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rect = new Rect();
	}
	// Child widths and heights are thousandths of this view's size; children fill rows left to right
	@Override
	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		int vw = r - l;
		int wh = b - t;
		rect.set(0, 0, 0, 0);
		prevTop = 0;
		maxHeight = 0;
		adjustment= 0;
		int childCount = getChildCount();
		for(int index=0;index<childCount; index++){
			View child = getChildAt(index);
			if(child.getVisibility()==View.GONE)
				continue;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Example: width 1080 and weight 333 give 359.64, rounded down to 359 with 0.64
			// carried; the next such child reaches 1.28, gets one extra pixel and carries 0.28.
			float awf = (params.width*vw)/1000f;
			int ah = (params.height*wh)/1000;
			int aw =(int)(params.width*vw)/1000;
			adjustment += awf - aw;
			float fraction = adjustment % 1;
			int adjustable = (int) (adjustment - fraction);
			if(adjustable > 0){
				aw += adjustable;
				adjustment -= adjustable;
			}
			// A new row starts only when the previous child ended within 2 pixels of the right
			// edge; the row drops by its tallest child.
			if(Math.abs(rect.right-vw) <= 2){
				rect.left = 0;
				rect.right = rect.left;
				rect.top += maxHeight;
				rect.bottom = rect.top;
				prevTop += maxHeight;
				maxHeight = 0;
			}
			rect.right += aw;
			rect.bottom = prevTop + ah;
			maxHeight = Math.max(maxHeight, ah);
			child.layout(rect.left, rect.top, rect.right, rect.bottom);
			
			// Font size is 70% of the child's height times the tag as a number, with 0 taken as 1;
			// a non-numeric tag makes parseDouble throw. Example: height 100 and tag 0.5 give 35
			// pixels.
			if(child instanceof TextView){
				TextView txt = (TextView) child;
				Object tag = txt.getTag();
				double adjSize = 1;
				if(tag != null)
					adjSize = Double.parseDouble(tag.toString());
				double d = (ah*7)/10;
				if(adjSize == 0)
					adjSize = 1;
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(d*adjSize));
			}
			else if(child instanceof CheckBox){
				CheckBox txt = (CheckBox) child;
				Object tag = txt.getTag();
				int lines = 1;
				if(tag != null)
					lines = Integer.parseInt(tag.toString());
				int i = (ah * 7)/10;
				if(lines == 0)
					lines = 1;
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,i/lines);
			}
			
			rect.left=rect.right;
		}
	}
}
