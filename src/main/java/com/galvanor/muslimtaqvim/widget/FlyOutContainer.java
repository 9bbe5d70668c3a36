package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Root of the menu activity: its first child is the slide-in menu, its second the page content.
 * Opening the menu slides the content aside by the menu's width, leaving menuMargin of it visible.
 */
public class FlyOutContainer extends LinearLayout {
	private static final int menuMargin = 150;
	private static final int menuAnimationDuration = 400;
	private static final int menuAnimationPollingInterval = 16;

	private View menu;
	private View content;
	private int currentContentOffset = 0;
	private boolean open = false;
	private Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator());
	private Handler handler = new Handler();
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			currentContentOffset = scroller.getCurrX();
			content.offsetLeftAndRight(currentContentOffset - content.getLeft());
			invalidate();
			if (running)
				handler.postDelayed(this, menuAnimationPollingInterval);
			else if (!open)
				menu.setVisibility(View.GONE);
		}
	};

	public FlyOutContainer(Context context) {
		super(context);
	}

	public FlyOutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		menu = getChildAt(0);
		content = getChildAt(1);
		menu.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			content.getLayoutParams().height = getHeight();
			content.getLayoutParams().width = getWidth();
			menu.getLayoutParams().width = getWidth() - menuMargin;
			menu.getLayoutParams().height = getHeight();
		}
		menu.layout(0, 0, right - left - menuMargin, bottom - top);
		content.layout(currentContentOffset, 0, right - left + currentContentOffset, bottom - top);
	}

	private int getMenuWidth() {
		return getWidth() - menuMargin;
	}

	private void slideTo(int offset) {
		handler.removeCallbacks(animation);
		scroller.forceFinished(true);
		scroller.startScroll(currentContentOffset, 0, offset - currentContentOffset, 0, menuAnimationDuration);
		handler.post(animation);
	}

	public void openMenu() {
		open = true;
		menu.setVisibility(View.VISIBLE);
		slideTo(getMenuWidth());
	}

	/**
	 * Slides the menu shut; returns false if it was already shut, so the caller can handle back
	 * itself.
	 */
	public boolean closeMenu() {
		if (!open && currentContentOffset == 0)
			return false;
		open = false;
		slideTo(0);
		return true;
	}

	public void toggleMenu() {
		if (open)
			closeMenu();
		else
			openMenu();
	}

	/**
	 * Follows a drag that started at startX: the content moves aside by the dragged distance, at
	 * most the menu's width.
	 */
	public void onMove(MotionEvent event, int startX) {
		handler.removeCallbacks(animation);
		scroller.forceFinished(true);
		menu.setVisibility(View.VISIBLE);
		int base = open ? getMenuWidth() : 0;
		int offset = base + (int) event.getRawX() - startX;
		currentContentOffset = Math.max(0, Math.min(getMenuWidth(), offset));
		content.offsetLeftAndRight(currentContentOffset - content.getLeft());
		invalidate();
	}

	/** End of a drag; the caller then opens or closes the menu from where the content stands. */
	public void onUp() {
		handler.removeCallbacks(animation);
		scroller.forceFinished(true);
	}
}
