/*
 * Image view that draws its picture rotated by a stored angle about its centre. It can give a 30
 * ms vibration when the whole-degree part of the angle reaches a chosen value.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassView extends ImageView {
	private float degrees = 0;
	private boolean vibrateOnDegrees = false;
	private int vibrateDegree = 0, prevDegrees = 0;
	Vibrator viber;
	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkVibrationService();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = this.getHeight();
		int width = this.getWidth();
		canvas.rotate(degrees, width / 2, height / 2);
		super.onDraw(canvas);
	}

	public void setDegrees(float degrees) {
		int roundedInt = (int) degrees;
		// Vibrates only on entering the target degree. With a target of 90, calls at 89.7, 90.2
		// and 90.8 truncate to 89, 90 and 90, so only the second call vibrates.
		if (vibrateOnDegrees && prevDegrees != roundedInt
				&& roundedInt == vibrateDegree)
			viber.vibrate(30);
		prevDegrees = roundedInt;// o'zgartirgandan keyingi ozim hozirgi
											// degree yangisi - prevgi
		this.degrees = degrees;
		invalidate();
	}

	public float getDegrees() {
		return degrees;
	}

	public void setVibrateOnDegrees(boolean vibrateOnDegrees, int vibrateDegree) {
		this.vibrateOnDegrees = vibrateOnDegrees;
		this.vibrateDegree = vibrateDegree;
		checkVibrationService();
	}

	/**
	 * The Vibrator is looked up only while vibrateOnDegrees is true, so setVibrateOnDegrees(true,
	 * …) must run before setDegrees can vibrate.
	 */
	private void checkVibrationService() {
		if (vibrateOnDegrees) {
			this.viber = (Vibrator) getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
		}
	}

}
