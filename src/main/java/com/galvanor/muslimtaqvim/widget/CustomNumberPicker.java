/*
 * Compound view inflated from number_picker_view. Plus and minus buttons step an integer shown in
 * the edit field, and every change goes through setValue. setValue clamps the number to the range
 * 0 to the maximum and notifies the listener.
 */
package com.galvanor.muslimtaqvim.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvanor.muslimtaqvim.R;

public class CustomNumberPicker extends LinearLayout {
	private Button addButton;
	private EditText editText;
	private Button minusButton;

	/**
	 * Defaults to 0, so until setMaxValue is called every value clamps to 0.
	 */
	private int mMaxVale;

	private int mValue;

	public CustomNumberPicker(Context context) {
		super(context);
		init();
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(11)
	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.number_picker_view,
				this, true);

		addButton = (Button) findViewById(R.id.add_button);
		editText = (EditText) findViewById(R.id.text);
		minusButton = (Button) findViewById(R.id.minus_button);

		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setValue(mValue + 1);
			}
		});
		minusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setValue(mValue - 1);
			}
		});
	}

	public int getMaxValue() {
		return mMaxVale;
	}

	public void setMaxValue(int maxVale) {
		mMaxVale = maxVale;
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		// With a maximum of 10, setValue(12) gives 10 and setValue(-3) gives 0. If the maximum is
		// below 0, the result is that maximum.
		int newVal = Math.min(mMaxVale, Math.max(0, value));
		// An unchanged value does nothing, so the initial 0 is never written to the edit field by
		// setValue(0).
		if (newVal != mValue) {
			int oldVal = mValue;
			mValue = newVal;
			editText.setText(String.valueOf(mValue));
			// The listener is called only while the view is shown, so changes made earlier update
			// the text without any event.
			if (listener != null && isShown())
				listener.onValueChange(this, oldVal, newVal);
		}
	}

	OnValueChangeListener listener;

	public void setOnValueChangedListener(OnValueChangeListener onValueChange) {
		listener = onValueChange;
	}

	public interface OnValueChangeListener {
		public void onValueChange(CustomNumberPicker picker, int oldVal,
				int newVal);
	}
}
