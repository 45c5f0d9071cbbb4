/*
 * Edits a Rate in a bottom sheet. setSettingsRate copies a Rate's basis time and percentage,
 * first-extra time and percentage, extra percentage and include flag into the form, and getRate
 * reads the form back into a new Rate. The hour and minute fields are bounded by input filters and
 * zero-padded when they lose focus; the IME Done action causes that by clearing focus. The include
 * checkbox enables or disables the time and extra fields through updateBasisExtraView. Done passes
 * the dialog itself to the OnEditListener, so the listener can call getRate while the fields still
 * hold the entered values, and then dismisses.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.InputFilterMinMax;
import com.telsarex.android.server.database.entities.Rate;

import java.text.NumberFormat;

public class SettingsRateEditorDialog extends BottomSheetDialog implements TextView.OnEditorActionListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private TextView label;
    private DelayImageButton done;
    private DelayImageButton close;

    private OnEditListener listener;

    private EditText basisHours;
    private EditText basisMinutes;
    private EditText basisPercentage;

    private EditText firstExtraHours;
    private EditText firstExtraMinutes;
    private EditText firstExtraPercentage;
    private EditText extraPercentage;

    private CheckBox basisExtraInclude;

    public SettingsRateEditorDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_settings_rate_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        basisExtraInclude = findViewById(R.id.basis_extra_include);

        basisHours = findViewById(R.id.basis_hours);
        basisMinutes = findViewById(R.id.basis_minutes);
        basisPercentage = findViewById(R.id.basis_percentage);

        firstExtraHours = findViewById(R.id.first_extra_hours);
        firstExtraMinutes = findViewById(R.id.first_extra_minutes);
        firstExtraPercentage = findViewById(R.id.first_extra_percentage);

        extraPercentage = findViewById(R.id.extra_percentage);

        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        basisHours.setOnEditorActionListener(this);
        basisMinutes.setOnEditorActionListener(this);
        basisPercentage.setOnEditorActionListener(this);

        firstExtraHours.setOnEditorActionListener(this);
        firstExtraMinutes.setOnEditorActionListener(this);
        firstExtraPercentage.setOnEditorActionListener(this);

        extraPercentage.setOnEditorActionListener(this);

        // setFilters replaces the view's whole filter array, so these filters are the only ones on
        // the time fields. Their bounds are 0 to 23 for hours and 0 to 59 for minutes. The
        // percentage fields get no range filter.
        basisHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        basisMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        firstExtraHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        firstExtraMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        // Only the four time fields register the focus listener, so only they are zero-padded.
        // Percentages keep their text as typed.
        basisHours.setOnFocusChangeListener(this);
        basisMinutes.setOnFocusChangeListener(this);

        firstExtraHours.setOnFocusChangeListener(this);
        firstExtraMinutes.setOnFocusChangeListener(this);

        basisExtraInclude.setOnCheckedChangeListener(this);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss so it can still read getRate from the filled
                // views. The close button below dismisses without calling it.
                if (listener != null) {
                    listener.onRateEdited(SettingsRateEditorDialog.this);
                }
                dismiss();

            }
        }, 100L);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100L);
    }

    /**
     * Toggles every time and extra field together with the include flag, while basisPercentage and
     * the checkbox itself stay enabled. getRate still reads disabled fields, so their values are
     * saved either way.
     */
    private void updateBasisExtraView(boolean value) {
        basisHours.setEnabled(value);
        basisMinutes.setEnabled(value);
        firstExtraHours.setEnabled(value);
        firstExtraMinutes.setEnabled(value);
        firstExtraPercentage.setEnabled(value);
        extraPercentage.setEnabled(value);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setSettingsRate(Rate rate) {
        basisMinutes.setText(rate.getBasisTime().getMinutesAsString());
        basisHours.setText(rate.getBasisTime().getHoursAsString());
        // String concatenation turns the stored percentage into the field's text.
        basisPercentage.setText(rate.getBasisPercentage() + "");

        firstExtraMinutes.setText(rate.getFirstExtraTime().getMinutesAsString());
        firstExtraHours.setText(rate.getFirstExtraTime().getHoursAsString());
        firstExtraPercentage.setText(rate.getFirstExtraPercentage() + "");

        extraPercentage.setText(rate.getExtraPercentage() + "");

        basisExtraInclude.setChecked(rate.isIncludeExtra());
        // setChecked fires onCheckedChanged only when the state actually changes. This direct call
        // therefore also syncs the enabled state when the loaded flag equals the checkbox's
        // current state.
        updateBasisExtraView(rate.isIncludeExtra());
    }

    public Rate getRate() {
        // A fresh Rate is filled from the form, and any Rate field not set below keeps the value a
        // new Rate starts with.
        Rate rate = new Rate();

        rate.setBasisTime(getTime(basisHours, basisMinutes));
        rate.setBasisPercentage(getIntValue(basisPercentage));

        rate.setFirstExtraTime(getTime(firstExtraHours, firstExtraMinutes));
        rate.setFirstExtraPercentage(getIntValue(firstExtraPercentage));

        rate.setExtraPercentage(getIntValue(extraPercentage));

        rate.setIncludeExtra(basisExtraInclude.isChecked());

        return rate;
    }

    private Time getTime(EditText hours, EditText minutes) {
        // Each part goes through getIntValue, so a blank hours field with minutes "30" yields new
        // Time(0, 30).
        return new Time(getIntValue(hours), getIntValue(minutes));
    }

    /**
     * Falls back to 0 for any text Integer.parseInt rejects: empty text, letters, or a number
     * outside the int range. A leading minus sign is accepted.
     */
    private int getIntValue(TextView editText) {
        try {
            return Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Clearing focus on Done fires onFocusChange for the time fields, which pads the value.
        // Returning false lets the editor's default Done handling run as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) { //lost focus
            // The cast holds because only the four EditText time fields register this listener.
            EditText editText = (EditText) v;
            // The locale number format with at least two integer digits pads single digits, so "7"
            // becomes "07". Empty text becomes "00" through getIntValue's 0.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumIntegerDigits(2);
            editText.setText(nf.format(getIntValue(editText)));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The id check limits the toggle to the include checkbox, the only button registered here.
        if (buttonView.getId() == R.id.basis_extra_include) {
            updateBasisExtraView(isChecked);
        }
    }

    /**
     * Receives the dialog rather than a Rate; call getRate on it to read the edited values.
     */
    public interface OnEditListener {
        void onRateEdited(SettingsRateEditorDialog dialog);
    }

}
