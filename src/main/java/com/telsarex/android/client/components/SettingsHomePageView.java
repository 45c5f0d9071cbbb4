/*
 * Builds the home page settings: default shift time, shift progress color, monthly and weekly
 * targets, target progress color and days progress color. Each setting is a clickable container
 * row with a value view. The constructor inflates the layout, attaches this view as the click
 * listener for every container and fills the values from the facade cache. A click opens a picker
 * seeded with the cached value. Confirming saves the result through FacadeUtils and calls
 * updateView, which re-reads all six settings and refreshes the rows.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.ColorPickerDialog;
import com.telsarex.android.client.dialogs.TargetPickerDialog;
import com.telsarex.android.client.dialogs.TimeSpinnerPickerDialog;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;

public class SettingsHomePageView extends LinearLayout
    implements View.OnClickListener {

    /**
     * Each setting has a container that takes the click and a value view that updateView writes,
     * either text or a card background color.
     */
    private ConstraintLayout shiftTimeContainer;
    private TextView shiftTimeValue;
    private ConstraintLayout shiftColorContainer;
    private CardView shiftColorValue;
    private ConstraintLayout monthTargetContainer;
    private TextView monthTargetValue;
    private ConstraintLayout weekTargetContainer;
    private TextView weekTargetValue;
    private ConstraintLayout targetColorContainer;
    private CardView targetColorValue;
    private ConstraintLayout daysColorContainer;
    private CardView daysColorValue;

    public SettingsHomePageView(Context c) {
        this(c, null);
    }

    /**
     * init must run before initListeners and updateView, since both use the views that init looks
     * up.
     */
    public SettingsHomePageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        init(c);
        initListeners();
        updateView();
    }

    private void init(Context c) {
        // Inflating into this view attaches the layout's rows as children, so the findViewById
        // calls below can resolve them.
        LayoutInflater.from(c).inflate(R.layout.component_settings_home_page, this);

        shiftTimeContainer = findViewById(R.id.shift_time_container);
        shiftTimeValue = findViewById(R.id.shift_time_value);
        shiftColorContainer = findViewById(R.id.shift_color_container);
        shiftColorValue = findViewById(R.id.shift_color_value);
        monthTargetContainer = findViewById(R.id.month_target_container);
        monthTargetValue = findViewById(R.id.month_target_value);
        weekTargetContainer = findViewById(R.id.week_target_container);
        weekTargetValue = findViewById(R.id.week_target_value);
        targetColorContainer = findViewById(R.id.target_color_container);
        targetColorValue = findViewById(R.id.target_color_value);
        daysColorContainer = findViewById(R.id.days_color_container);
        daysColorValue = findViewById(R.id.days_color_value);
    }

    private void initListeners() {
        shiftTimeContainer.setOnClickListener(this);
        shiftColorContainer.setOnClickListener(this);
        monthTargetContainer.setOnClickListener(this);
        weekTargetContainer.setOnClickListener(this);
        targetColorContainer.setOnClickListener(this);
        daysColorContainer.setOnClickListener(this);
    }

    /**
     * Re-reads every setting from the cache, not just the one that changed, so a single call after
     * any dialog keeps all rows in sync.
     */
    private void updateView() {
        // The cache holds the shift time as a number of minutes, which is wrapped in a Time so it
        // can be formatted as long text.
        Time time = new Time(Facade.getInstance().cache().
            getDefaultShiftTime(getContext()));
        shiftTimeValue.setText(ShiftUtils.getTimeAsLongString(getContext(), time));

        int color = Facade.getInstance().cache().
            getShiftProgressColor(getContext());
        shiftColorValue.setCardBackgroundColor(color);

        // Shows the formatted month target followed by a space and the symbol from
        // Utils.getSymbol; the week target below uses the same pattern.
        String monthTargetText = String.format("%s %s", ShiftUtils.getSalaryFormatted(
            Facade.getInstance().cache().getMonthTargetValue(getContext()), 0), Utils.getSymbol());
        monthTargetValue.setText(monthTargetText);

        String weekTargetText = String.format("%s %s", ShiftUtils.getSalaryFormatted(
            Facade.getInstance().cache().getWeekTargetValue(getContext()), 0), Utils.getSymbol());
        weekTargetValue.setText(weekTargetText);

        int targetColor = Facade.getInstance().cache().
            getTargetProgressColor(getContext());
        targetColorValue.setCardBackgroundColor(targetColor);

        int daysColor = Facade.getInstance().cache().
            getDaysProgressColor(getContext());
        daysColorValue.setCardBackgroundColor(daysColor);
    }

    @Override
    public void onClick(View view) {
        // One shared listener handles all six containers, so the clicked view's id selects which
        // dialog to build.
        if (view.getId() == R.id.shift_time_container) {
            TimeSpinnerPickerDialog dialog = new TimeSpinnerPickerDialog(getContext());
            dialog.setLabel(getContext().getString(R.string.basis_shift_time));
            // Opens the spinner on the stored default so confirming without changes saves the same
            // value.
            dialog.setTime(new Time(Facade.getInstance().cache().
                getDefaultShiftTime(getContext())));
            dialog.setListener(new TimeSpinnerPickerDialog.OnSelectListener() {
                @Override
                public void onTimeSelected(TimeSpinnerPickerDialog dialog) {
                    // Saves the picked time as total minutes, the same form updateView reads back
                    // through the Time constructor.
                    FacadeUtils.setDefaultShiftTime(getContext(), dialog.getTime().getTotalMinutes());

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.shift_color_container) {
            ColorPickerDialog dialog = new ColorPickerDialog(getContext());
            // Seeds the picker with the stored shift color; the two later color rows follow the
            // same flow, each with its own cache getter and FacadeUtils setter.
            dialog.setSelectedColor(Facade.getInstance().cache().
                getShiftProgressColor(getContext()));
            dialog.setListener(new ColorPickerDialog.OnSelectListener() {
                @Override
                public void onColorSelected(ColorPickerDialog dialog) {
                    FacadeUtils.setShiftProgressColor(getContext(), dialog.getSelectedColor());

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.month_target_container) {
            // Seeded with the stored monthly target; the confirmed value is saved back and the row
            // is redrawn.
            TargetPickerDialog dialog = new TargetPickerDialog(getContext());
            dialog.setName(getContext().getString(R.string.monthly_target));
            dialog.setValue(Facade.getInstance().cache().getMonthTargetValue(getContext()));
            // The monthly dialog gets 500 as its plus/minus value, while the weekly one below gets
            // 100.
            dialog.setPlusMinusValue(500);
            dialog.setListener(new TargetPickerDialog.OnSelectListener() {
                @Override
                public void onTargetSelected(TargetPickerDialog dialog) {
                    FacadeUtils.setMonthTargetValue(getContext(), dialog.getValue());

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.week_target_container) {
            TargetPickerDialog dialog = new TargetPickerDialog(getContext());
            dialog.setName(getContext().getString(R.string.weekly_target));
            // Mirrors the monthly flow but reads and writes the weekly target.
            dialog.setValue(Facade.getInstance().cache().getWeekTargetValue(getContext()));
            dialog.setPlusMinusValue(100);
            dialog.setListener(new TargetPickerDialog.OnSelectListener() {
                @Override
                public void onTargetSelected(TargetPickerDialog dialog) {
                    FacadeUtils.setWeekTargetValue(getContext(), dialog.getValue());

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.target_color_container) {
            // Each color row reads and writes only its own cached color, so changing one leaves
            // the others unchanged.
            ColorPickerDialog dialog = new ColorPickerDialog(getContext());
            dialog.setSelectedColor(Facade.getInstance().cache().
                getTargetProgressColor(getContext()));
            dialog.setListener(new ColorPickerDialog.OnSelectListener() {
                @Override
                public void onColorSelected(ColorPickerDialog dialog) {
                    FacadeUtils.setTargetProgressColor(getContext(), dialog.getSelectedColor());

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.days_color_container) {
            ColorPickerDialog dialog = new ColorPickerDialog(getContext());
            dialog.setSelectedColor(Facade.getInstance().cache().
                getDaysProgressColor(getContext()));
            dialog.setListener(new ColorPickerDialog.OnSelectListener() {
                @Override
                public void onColorSelected(ColorPickerDialog dialog) {
                    // Saves the days color, and the updateView call that follows shows it in the
                    // days swatch.
                    FacadeUtils.setDaysProgressColor(getContext(), dialog.getSelectedColor());

                    updateView();
                }
            });
            dialog.show();
        }
    }

}
