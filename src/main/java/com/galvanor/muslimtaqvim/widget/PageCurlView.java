package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one of three page views at a time and turns pages by a horizontal swipe: the shown page
 * slides off and uncovers the next (swipe left) or the one before (swipe right). The three views
 * are used in turn: after a forward turn the old foreground becomes the last view, after a
 * backward turn the last view comes to the front. A tap without a swipe is reported as a click.
 */
public class PageCurlView extends View {

	public interface OnSwapView {
		/** direction is 1 after a forward turn and -1 after a backward one. */
		void onSwap(int direction);
	}

	public interface OnPageClick {
		void onClick(double x, double y);
	}

	private final View[] views = new View[3];
	private int foreIndex = 0;
	private OnSwapView onSwapView;
	private OnPageClick onPageClick;
	private float downX, downY;
	private float dragX = 0;
	private boolean dragging = false;
	private final int touchSlop;

	public PageCurlView(Context context) {
		this(context, null);
	}

	public PageCurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addViews(View first, View second, View third) {
		views[0] = first;
		views[1] = second;
		views[2] = third;
		foreIndex = 0;
		layoutPages(getWidth(), getHeight());
	}

	/** The first view added is shown again, followed by the second and the third. */
	public void initIndexes() {
		foreIndex = 0;
	}

	public View getForegroundView() {
		return views[foreIndex];
	}

	public View getBackgroundView() {
		return views[(foreIndex + 1) % 3];
	}

	public View getLastView() {
		return views[(foreIndex + 2) % 3];
	}

	public void setOnSwapView(OnSwapView onSwapView) {
		this.onSwapView = onSwapView;
	}

	public void setOnPageClick(OnPageClick onPageClick) {
		this.onPageClick = onPageClick;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutPages(w, h);
	}

	private void layoutPages(int w, int h) {
		if (w == 0 || h == 0)
			return;
		for (View v : views) {
			if (v == null)
				continue;
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (views[0] == null)
			return;
		if (dragging && dragX != 0) {
			// Swiping left uncovers the next page, swiping right the previous one.
			View under = dragX < 0 ? getBackgroundView() : getLastView();
			under.draw(canvas);
			canvas.save();
			canvas.translate(dragX, 0);
			getForegroundView().draw(canvas);
			canvas.restore();
		} else {
			getForegroundView().draw(canvas);
		}
	}

	@Override
	public void invalidate() {
		for (View v : views)
			if (v != null)
				v.invalidate();
		super.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragX = 0;
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop)
					dragging = true;
				if (dragging) {
					dragX = event.getX() - downX;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					if (onPageClick != null)
						onPageClick.onClick(downX, downY);
				} else if (Math.abs(dragX) > getWidth() / 3f) {
					int direction = dragX < 0 ? 1 : -1;
					foreIndex = direction == 1 ? (foreIndex + 1) % 3 : (foreIndex + 2) % 3;
					if (onSwapView != null)
						onSwapView.onSwap(direction);
				}
				dragging = false;
				dragX = 0;
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				dragX = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
