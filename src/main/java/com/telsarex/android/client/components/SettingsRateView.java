/*
 * Shows and edits a work's three pay rates (basis, night and rest), along with the start and end
 * times of the night and rest rates and the minimum night time. setActiveWork stores the Work and
 * calls updateView, which copies the Work into the checkboxes, labels and section visibility. Taps
 * on rows open dialogs whose listeners change the Work's rate objects in place and save the whole
 * Work with FacadeUtils.updateWork. Toggling a checkbox changes the Work's include flag, refreshes
 * the view and saves it in the same way.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.SettingsRateEditorDialog;
import com.telsarex.android.client.dialogs.TimePickerDialog;
import com.telsarex.android.client.dialogs.TimeSpinnerPickerDialog;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.Work;

/**
 * Acts as both the click listener for every tappable row and the check listener for both include
 * checkboxes, and routes events by view id.
 */
public class SettingsRateView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Null until setActiveWork is called, and updateView does nothing while it is null; the click
     * and check handlers read it without a null check.
     */
    private Work activeWork;

    private ConstraintLayout basisRateContainer;

    private ConstraintLayout nightRateContainer;
    private ConstraintLayout nightStartContainer;
    private ConstraintLayout nightEndContainer;
    private ConstraintLayout nightContainsContainer;

    private ConstraintLayout restRateContainer;
    private View restDivider;
    private ConstraintLayout restStartContainer;
    private ConstraintLayout restEndContainer;

    private CheckBox nightInclude;
    private TextView nightDetails;
    private CheckBox restInclude;
    private TextView restDetails;

    private TextView nightStartValue;
    private TextView nightEndValue;
    private TextView nightContainsValue;

    private TextView restStartValue;
    private TextView restEndValue;

    public SettingsRateView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflates, then wires listeners, then refreshes; on a new instance the refresh returns at
     * once because activeWork is still null.
     */
    public SettingsRateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListeners();
        updateView();
    }

    public void setActiveWork(Work work) {
        this.activeWork = work;
        updateView();
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below look inside it.
        LayoutInflater.from(context).inflate(R.layout.component_settings_rate, this);
        this.basisRateContainer = findViewById(R.id.basis_rate_container);

        this.nightRateContainer = findViewById(R.id.night_rate_container);
        this.nightStartContainer = findViewById(R.id.night_start_container);
        this.nightEndContainer = findViewById(R.id.night_end_container);
        this.nightContainsContainer = findViewById(R.id.night_contains_container);

        this.restRateContainer = findViewById(R.id.rest_rate_container);
        this.restDivider = findViewById(R.id.rest_divider);
        this.restStartContainer = findViewById(R.id.rest_start_container);
        this.restEndContainer = findViewById(R.id.rest_end_container);

        this.nightInclude = findViewById(R.id.night_include);
        this.nightDetails = findViewById(R.id.night_details);
        this.restInclude = findViewById(R.id.rest_include);
        this.restDetails = findViewById(R.id.rest_details);

        this.nightStartValue = findViewById(R.id.night_start_value);
        this.nightEndValue = findViewById(R.id.night_end_value);
        this.nightContainsValue = findViewById(R.id.night_contains_value);

        this.restStartValue = findViewById(R.id.rest_start_value);
        this.restEndValue = findViewById(R.id.rest_end_value);
    }

    private void initListeners() {
        // A single listener instance serves all eight rows, so onClick tells them apart by view
        // id.
        this.basisRateContainer.setOnClickListener(this);
        this.nightRateContainer.setOnClickListener(this);
        this.restRateContainer.setOnClickListener(this);
        this.nightStartContainer.setOnClickListener(this);
        this.nightEndContainer.setOnClickListener(this);
        this.nightContainsContainer.setOnClickListener(this);
        this.restStartContainer.setOnClickListener(this);
        this.restEndContainer.setOnClickListener(this);
        this.nightInclude.setOnCheckedChangeListener(this);
        this.restInclude.setOnCheckedChangeListener(this);
    }

    private void updateView() {
        // Leaves the widgets as they are until a Work is set.
        if (this.activeWork == null) { return; }

        // CompoundButton calls its listener only when the state actually changes, so this triggers
        // onCheckedChanged only if the box differs from the Work's flag; that handler then writes
        // the same value back and saves the Work.
        this.nightInclude.setChecked(this.activeWork.isNightRateInclude());
        // The night start, end and minimum rows and the night detail text are visible only while
        // the night rate is included.
        Utils.changeViewVisibility(this.nightStartContainer, this.nightInclude.isChecked());
        Utils.changeViewVisibility(this.nightEndContainer, this.nightInclude.isChecked());
        Utils.changeViewVisibility(this.nightContainsContainer, this.nightInclude.isChecked());
        Utils.changeViewVisibility(this.nightDetails, this.nightInclude.isChecked());
        // Values are filled in even when their rows are hidden, so they are already correct when
        // the rate is turned on.
        this.nightStartValue.setText(this.activeWork.getNightRate().getStart().toString());
        this.nightEndValue.setText(this.activeWork.getNightRate().getEnd().toString());
        // The minimum night time is shown through ShiftUtils.getTimeAsLongString, while start and
        // end use their own toString.
        this.nightContainsValue.setText(ShiftUtils.getTimeAsLongString(getContext(), this.activeWork.getNightRate().getTimeContains()));

        this.restInclude.setChecked(this.activeWork.isRestRateInclude());
        // The rest divider, start and end rows and detail text follow the rest checkbox in the
        // same way the night rows follow theirs.
        Utils.changeViewVisibility(this.restDivider, this.restInclude.isChecked());
        Utils.changeViewVisibility(this.restStartContainer, this.restInclude.isChecked());
        Utils.changeViewVisibility(this.restEndContainer, this.restInclude.isChecked());
        Utils.changeViewVisibility(this.restDetails, this.restInclude.isChecked());
        this.restStartValue.setText(this.activeWork.getRestRate().getStart().toString());
        this.restEndValue.setText(this.activeWork.getRestRate().getEnd().toString());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.basis_rate_container) {
            // The basis rate has no include checkbox, so its editor opens on every tap.
            SettingsRateEditorDialog dialog = new SettingsRateEditorDialog(this.getContext());
            dialog.setLabel(this.getContext().getString(R.string.basis_rate));
            // The dialog gets the Work's current Rate to show its values; the listener copies the
            // edited values back.
            dialog.setSettingsRate(this.activeWork.getRate());
            dialog.setListener(new SettingsRateEditorDialog.OnEditListener() {
                @Override
                public void onRateEdited(SettingsRateEditorDialog dialog) {
                    // Six fields are copied one by one into the Work's existing Rate object, so
                    // that object is kept rather than swapped for the dialog's.
                    Rate rate = dialog.getRate();
                    activeWork.getRate().setBasisTime(rate.getBasisTime());
                    activeWork.getRate().setBasisPercentage(rate.getBasisPercentage());
                    activeWork.getRate().setFirstExtraTime(rate.getFirstExtraTime());
                    activeWork.getRate().setFirstExtraPercentage(rate.getFirstExtraPercentage());
                    activeWork.getRate().setExtraPercentage(rate.getExtraPercentage());
                    activeWork.getRate().setIncludeExtra(rate.isIncludeExtra());
                    // updateView is not called here because none of the six edited fields is
                    // displayed by this view.
                    FacadeUtils.updateWork(getContext(), activeWork).execute();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.night_rate_container) {
            // While the night rate is off, the first tap turns it on rather than opening the
            // editor.
            if (this.nightInclude.isChecked()) {
                SettingsRateEditorDialog dialog = new SettingsRateEditorDialog(this.getContext());
                dialog.setLabel(this.getContext().getString(R.string.night_rate));
                dialog.setSettingsRate(this.activeWork.getNightRate());
                dialog.setListener(new SettingsRateEditorDialog.OnEditListener() {
                    @Override
                    public void onRateEdited(SettingsRateEditorDialog dialog) {
                        Rate rate = dialog.getRate();
                        activeWork.getNightRate().setBasisTime(rate.getBasisTime());
                        activeWork.getNightRate().setBasisPercentage(rate.getBasisPercentage());
                        activeWork.getNightRate().setFirstExtraTime(rate.getFirstExtraTime());
                        activeWork.getNightRate().setFirstExtraPercentage(rate.getFirstExtraPercentage());
                        activeWork.getNightRate().setExtraPercentage(rate.getExtraPercentage());
                        activeWork.getNightRate().setIncludeExtra(rate.isIncludeExtra());
                        FacadeUtils.updateWork(getContext(), activeWork).execute();
                    }
                });
                dialog.show();
            } else {
                // This goes through onCheckedChanged, which stores the flag, shows the night rows
                // and saves the Work.
                this.nightInclude.setChecked(true);
            }
        } else if (view.getId() == R.id.rest_rate_container) {
            // Follows the night rate branch: the editor opens only when the rest rate is already
            // included.
            if (this.restInclude.isChecked()) {
                SettingsRateEditorDialog dialog = new SettingsRateEditorDialog(this.getContext());
                dialog.setLabel(this.getContext().getString(R.string.shabbat_rate));
                dialog.setSettingsRate(this.activeWork.getRestRate());
                dialog.setListener(new SettingsRateEditorDialog.OnEditListener() {
                    @Override
                    public void onRateEdited(SettingsRateEditorDialog dialog) {
                        Rate rate = dialog.getRate();
                        activeWork.getRestRate().setBasisTime(rate.getBasisTime());
                        activeWork.getRestRate().setBasisPercentage(rate.getBasisPercentage());
                        activeWork.getRestRate().setFirstExtraTime(rate.getFirstExtraTime());
                        activeWork.getRestRate().setFirstExtraPercentage(rate.getFirstExtraPercentage());
                        activeWork.getRestRate().setExtraPercentage(rate.getExtraPercentage());
                        activeWork.getRestRate().setIncludeExtra(rate.isIncludeExtra());
                        FacadeUtils.updateWork(getContext(), activeWork).execute();
                    }
                });
                dialog.show();
            } else {
                // Turns the rest rate on through onCheckedChanged, which saves the Work.
                this.restInclude.setChecked(true);
            }
        } else if (view.getId() == R.id.night_start_container) {
            // Every time-picker branch below works the same way: preload the current value, and on
            // selection store it, refresh the labels and save the Work.
            TimePickerDialog dialog = new TimePickerDialog(this.getContext());
            dialog.setLabel(this.getContext().getString(R.string.night_shift_start));
            dialog.setTime(this.activeWork.getNightRate().getStart());
            dialog.setListener(new TimePickerDialog.OnSelectListener() {
                @Override
                public void onTimeSelected(TimePickerDialog dialog) {
                    activeWork.getNightRate().setStart(dialog.getTime());
                    // The refresh comes before the save, so the new time shows at once.
                    updateView();
                    FacadeUtils.updateWork(getContext(), activeWork).execute();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.night_end_container) {
            TimePickerDialog dialog = new TimePickerDialog(this.getContext());
            dialog.setLabel(this.getContext().getString(R.string.night_shift_end));
            dialog.setTime(this.activeWork.getNightRate().getEnd());
            dialog.setListener(new TimePickerDialog.OnSelectListener() {
                @Override
                public void onTimeSelected(TimePickerDialog dialog) {
                    activeWork.getNightRate().setEnd(dialog.getTime());
                    updateView();
                    FacadeUtils.updateWork(getContext(), activeWork).execute();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.night_contains_container) {
            // The minimum night time uses a spinner dialog rather than the clock picker used for
            // start and end.
            TimeSpinnerPickerDialog dialog = new TimeSpinnerPickerDialog(this.getContext());
            dialog.setLabel(this.getContext().getString(R.string.night_shift_should_contain_at_least));
            dialog.setTime(this.activeWork.getNightRate().getTimeContains());
            dialog.setListener(new TimeSpinnerPickerDialog.OnSelectListener() {
                @Override
                public void onTimeSelected(TimeSpinnerPickerDialog dialog) {
                    // The value goes back into the same night Rate object whose start and end the
                    // other pickers edit.
                    activeWork.getNightRate().setTimeContains(dialog.getTime());
                    updateView();
                    FacadeUtils.updateWork(getContext(), activeWork).execute();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.rest_start_container) {
            TimePickerDialog dialog = new TimePickerDialog(this.getContext());
            dialog.setLabel(this.getContext().getString(R.string.shabbat_start_time));
            dialog.setTime(this.activeWork.getRestRate().getStart());
            dialog.setListener(new TimePickerDialog.OnSelectListener() {
                @Override
                public void onTimeSelected(TimePickerDialog dialog) {
                    activeWork.getRestRate().setStart(dialog.getTime());
                    updateView();
                    FacadeUtils.updateWork(getContext(), activeWork).execute();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.rest_end_container) {
            TimePickerDialog dialog = new TimePickerDialog(this.getContext());
            dialog.setLabel(this.getContext().getString(R.string.shabbat_end_time));
            dialog.setTime(this.activeWork.getRestRate().getEnd());
            dialog.setListener(new TimePickerDialog.OnSelectListener() {
                @Override
                public void onTimeSelected(TimePickerDialog dialog) {
                    activeWork.getRestRate().setEnd(dialog.getTime());
                    updateView();
                    FacadeUtils.updateWork(getContext(), activeWork).execute();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each checkbox stores its flag on the Work, refreshes visibility and then saves the whole
        // Work.
        if (button.getId() == R.id.night_include) {
            this.activeWork.setNightRateInclude(isChecked);
            // Calling updateView inside a check callback calls setChecked again with the same
            // value, which does not fire the listener again.
            updateView();
            FacadeUtils.updateWork(this.getContext(), this.activeWork).execute();
        } else if (button.getId() == R.id.rest_include) {
            this.activeWork.setRestRateInclude(isChecked);
            updateView();
            FacadeUtils.updateWork(this.getContext(), this.activeWork).execute();
        }
    }

}
