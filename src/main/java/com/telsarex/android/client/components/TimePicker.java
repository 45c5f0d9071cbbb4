/*
 * Compound hour and minute entry built from two EditText fields, with filters set up for 0–23 and
 * 0–59, auto-advance and zero padding. Typing two hour digits moves focus to minutes, and typing
 * two minute digits fires a done action that clears focus. Whenever either field loses focus,
 * onFocusChange rewrites its text as a two-digit number, so a partly typed or empty field ends up
 * as, for example, "07" or "00".
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarex.android.R;
import com.telsarex.android.client.utils.InputFilterMinMax;

import java.text.NumberFormat;

public class TimePicker extends LinearLayout implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
	private EditText hours;
	private EditText minutes;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_time_picker, this);
		hours = findViewById(R.id.hours);
		minutes = findViewById(R.id.minutes);
		hours.setOnEditorActionListener(this);
		minutes.setOnEditorActionListener(this);
		hours.setFilters(new InputFilter[] {new InputFilterMinMax(0, 23)});
		minutes.setFilters(new InputFilter[] {new InputFilterMinMax(0, 59)});
		hours.setOnFocusChangeListener(this);
		minutes.setOnFocusChangeListener(this);
		hours.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Two digits in hours jumps to minutes. The two-digit text written by
				// onFocusChange also lands here, but hours has lost focus by then and stays put.
				if (charSequence.length() == 2 && hours.hasFocus()) {
					minutes.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {}
		});
		minutes.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (charSequence.length() == 2) {
					// Simulates the done key: onEditorAction below clears focus, and the resulting
					// focus loss pads the value.
					minutes.onEditorAction(EditorInfo.IME_ACTION_DONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {}
		});
	}

	/**
	 * Lets callers start entry at the hours field.
	 */
	public void requestHourFocus() {
		hours.requestFocus();
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			textView.clearFocus();
		}
		// Returning false leaves the action unconsumed, so the platform's default handling for it
		// still runs.
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean gainFocus) {
		if (!gainFocus) {
			EditText editText = (EditText) view;
			// The format follows the default locale; a minimum of two integer digits turns 7 into
			// "07".
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMinimumIntegerDigits(2);
			editText.setText(format.format(getIntValue(editText)));
		}
	}

	private int getIntValue(TextView view) {
		try {
			return Integer.parseInt(view.getText().toString());
		} catch (NumberFormatException ex) {
			// Empty or non-numeric text counts as 0, so a cleared field is shown as "00".
			return 0;
		}
	}
}
