/*
 * Builds each row in code instead of from a layout: an icon, then a vertical stack with the title
 * over the subtitle. Recycled rows are reused by finding those views at their child positions.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of an icon, a title and, where given, a subtitle; used by the slide-in menu and the
 * language list. subtitle may be null or shorter than title.
 */
public class MenuListAdapter extends BaseAdapter {
	private Context context;
	private String[] title;
	private String[] subtitle;
	private int[] icon;

	public MenuListAdapter(Context context, String[] title, String[] subtitle, int[] icon) {
		this.context = context;
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
	}

	@Override
	public int getCount() {
		// The count comes from title alone. An icon array shorter than title throws
		// ArrayIndexOutOfBoundsException in getView.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the arrays change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		ImageView iconView;
		TextView titleView;
		TextView subtitleView;
		if (convertView == null) {
			// 8 dp converted to pixels, for example 16 px at density 2.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			iconView = new ImageView(context);
			row.addView(iconView);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(padding, 0, 0, 0);
			titleView = new TextView(context);
			subtitleView = new TextView(context);
			texts.addView(titleView);
			texts.addView(subtitleView);
			row.addView(texts);
		} else {
			// Relies on the order built above: the icon at child 0, and the text stack at child 1
			// with the title first and the subtitle second.
			row = (LinearLayout) convertView;
			iconView = (ImageView) row.getChildAt(0);
			LinearLayout texts = (LinearLayout) row.getChildAt(1);
			titleView = (TextView) texts.getChildAt(0);
			subtitleView = (TextView) texts.getChildAt(1);
		}
		iconView.setImageResource(icon[position]);
		titleView.setText(title[position]);
		// With a null or short subtitle array, the line is hidden rather than left blank. For
		// example, with 3 subtitles the fourth row shows only its title. Setting GONE also resets
		// a recycled row that showed a subtitle before.
		if (subtitle != null && position < subtitle.length) {
			subtitleView.setText(subtitle[position]);
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			subtitleView.setVisibility(View.GONE);
		}
		return row;
	}
}
