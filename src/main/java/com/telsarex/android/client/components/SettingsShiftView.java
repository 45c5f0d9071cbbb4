/*
 * Shows and edits a work's default salary, default break and default extras. setActiveWork and
 * setExtraMap each store their input and refresh, and nothing is drawn until both are set. Salary
 * and break taps open picker dialogs, and this view is their listener: it changes the Work and
 * saves it with FacadeUtils.updateWork. The extras editor calls back here too; edits and deletions
 * change Extra objects inside extraMap and save each one with FacadeUtils.updateExtra, while the
 * include checkboxes save the Work.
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
import androidx.core.content.ContextCompat;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.BreakPickerDialog;
import com.telsarex.android.client.dialogs.ExtraPickerDialog;
import com.telsarex.android.client.dialogs.ExtrasEditorDialog;
import com.telsarex.android.client.dialogs.SalaryPickerDialog;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Work;

import java.util.Map;

public class SettingsShiftView extends LinearLayout
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        SalaryPickerDialog.OnSelectListener,
        BreakPickerDialog.OnSelectListener,
        ExtrasEditorDialog.OnExtraListener
{

    private Work activeWork;
    /**
     * Extras keyed by id; onExtraDeleted and onExtraEdited look up the ids the editor reports
     * here, and the total shown is the sum over its values.
     */
    private Map<Long, Extra> extraMap;

    private ConstraintLayout salaryContainer;
    private ConstraintLayout breakContainer;
    private ConstraintLayout extraContainer;

    private TextView salaryLabel, salaryValue;
    private CheckBox breakInclude;
    private TextView breakValue;
    private CheckBox extraInclude;
    private TextView extraValue;

    public SettingsShiftView(@NonNull Context context) {
        this(context, null);
    }

    public SettingsShiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListeners();
        updateView();
    }

    public void setExtraMap(Map<Long, Extra> extras) {
        this.extraMap = extras;
        updateView();
    }

    public void setActiveWork(Work work) {
        this.activeWork = work;
        updateView();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_settings_shift, this);
        this.salaryContainer = findViewById(R.id.salary_container);
        this.breakContainer = findViewById(R.id.break_container);
        this.extraContainer = findViewById(R.id.extra_container);
        this.salaryLabel = findViewById(R.id.salary_label);
        this.salaryValue = findViewById(R.id.salary_value);
        this.breakInclude = findViewById(R.id.break_include);
        this.breakValue = findViewById(R.id.break_value);
        this.extraInclude = findViewById(R.id.extra_include);
        this.extraValue = findViewById(R.id.extra_value);
    }

    private void initListeners() {
        this.salaryContainer.setOnClickListener(this);
        this.breakContainer.setOnClickListener(this);
        this.extraContainer.setOnClickListener(this);
        this.breakInclude.setOnCheckedChangeListener(this);
        this.extraInclude.setOnCheckedChangeListener(this);
    }

    private void updateView() {
        // Waits until both the Work and the extras are set, so the two setters can be called in
        // either order.
        if (this.activeWork == null || this.extraMap == null) { return; }

        // Only HOURLY and DAILY set a label; any other type leaves the previous label text
        // unchanged.
        if (this.activeWork.getDefaultSalary().getType() == SalaryType.HOURLY) {
            this.salaryLabel.setText(getContext().getString(R.string.hourly_salary));
        } else if (this.activeWork.getDefaultSalary().getType() == SalaryType.DAILY) {
            this.salaryLabel.setText(getContext().getString(R.string.daily_salary));
        }
        // The salary is shown with two decimals followed by the symbol from Utils.getSymbol.
        this.salaryValue.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(this.activeWork.getDefaultSalary().getValue(), 2), Utils.getSymbol()));

        this.breakInclude.setChecked(this.activeWork.isDefaultBreakInclude());
        Utils.changeViewVisibility(this.breakValue, this.breakInclude.isChecked());
        // Formats the break as its minutes, the short minutes unit string and the payment or
        // no-payment label in brackets.
        this.breakValue.setText(String.format(
                "%d %s (%s)",
                this.activeWork.getDefaultBreak().getMinutes(), getContext().getString(R.string.m),
                this.activeWork.getDefaultBreak().isPayment() ? getContext().getString(R.string.payment) : getContext().getString(R.string.no_payment)));

        this.extraInclude.setChecked(this.activeWork.isDefaultExtraInclude());
        // The sum of the extras sets the sign, while the text shows only its absolute value: a
        // total of -15 is shown as 15 in the remove color and +15 in the add color.
        float extraValue = ShiftUtils.calculateExtras(this.extraMap.values());
        Utils.changeViewVisibility(this.extraValue, this.extraInclude.isChecked());
        this.extraValue.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(Math.abs(extraValue), 2), Utils.getSymbol()));
        if (extraValue != 0) {
            this.extraValue.setTextColor(ContextCompat.getColorStateList(getContext(), extraValue > 0 ? R.color.add : R.color.remove));
        } else {
            // A total of zero uses the neutral value color.
            this.extraValue.setTextColor(ContextCompat.getColor(getContext(), R.color.value));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.salary_container) {
            float salary = this.activeWork.getDefaultSalary().getValue();
            SalaryPickerDialog dialog = new SalaryPickerDialog(getContext());
            dialog.setType(this.activeWork.getDefaultSalary().getType());
            // The salary is split into a whole part and pennies: 12.5 gives value 12 and
            // Math.round(0.5 * 100) = 50 pennies.
            dialog.setValue((int) salary);
            dialog.setPennies(Math.round(salary % 1 * 100));
            dialog.setListener(this);
            dialog.show();
        } else if (view.getId() == R.id.break_container) {
            // As with the rate rows, a tap on a disabled break row only turns the break on.
            if (this.breakInclude.isChecked()) {
                BreakPickerDialog dialog = new BreakPickerDialog(getContext());
                dialog.setPayment(this.activeWork.getDefaultBreak().isPayment());
                dialog.setValue(this.activeWork.getDefaultBreak().getMinutes());
                dialog.setListener(this);
                dialog.show();
            } else {
                this.breakInclude.setChecked(true);
            }
        } else if (view.getId() == R.id.extra_container) {
            if (this.extraInclude.isChecked()) {
                // With no extras the tap does nothing; the add button is hidden, and
                // onExtraAddClicked is empty to match.
                if (!this.extraMap.isEmpty()) {
                    ExtrasEditorDialog dialog = new ExtrasEditorDialog(getContext());
                    dialog.initWithExtras(this.extraMap.values());
                    dialog.setAddVisibility(false);
                    dialog.setListener(this);
                    dialog.show();
                }
            } else {
                this.extraInclude.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The check handlers only toggle visibility and save; they do not call updateView.
        if (button.getId() == R.id.break_include) {
            this.activeWork.setDefaultBreakInclude(isChecked);
            Utils.changeViewVisibility(this.breakValue, isChecked);
            FacadeUtils.updateWork(this.getContext(), this.activeWork).execute();
        } else if (button.getId() == R.id.extra_include) {
            this.activeWork.setDefaultExtraInclude(isChecked);
            Utils.changeViewVisibility(this.extraValue, isChecked);
            FacadeUtils.updateWork(this.getContext(), this.activeWork).execute();
        }
    }

    @Override
    public void onSalarySelected(SalaryPickerDialog dialog) {
        this.activeWork.getDefaultSalary().setType(dialog.getType());
        // The dialog's full value is used, which puts the whole part and the pennies back
        // together.
        this.activeWork.getDefaultSalary().setValue(dialog.getFullValue());
        updateView();
        FacadeUtils.updateWork(this.getContext(), this.activeWork).execute();
    }

    @Override
    public void onBreakSelected(BreakPickerDialog dialog) {
        this.activeWork.getDefaultBreak().setPayment(dialog.isPayment());
        this.activeWork.getDefaultBreak().setMinutes(dialog.getValue());
        updateView();
        FacadeUtils.updateWork(this.getContext(), this.activeWork).execute();
    }

    @Override
    public void onExtraDeleted(ExtrasEditorDialog dialog, long id) {
        Extra extra = this.extraMap.get(id);
        // Deleting sets the extra's default value to 0 rather than removing it from the map, so it
        // stays in the list and adds nothing to the total.
        extra.setDefaultValue(0);
        // Reloads the open editor so it shows the changed value.
        dialog.initWithExtras(this.extraMap.values());
        updateView();
        FacadeUtils.updateExtra(this.getContext(), extra).execute();
    }

    @Override
    public void onExtraAddClicked(ExtrasEditorDialog dialog) {
        // Empty
    }

    @Override
    public void onExtraEdited(ExtrasEditorDialog extrasEditorDialog, long id) {
        ExtraPickerDialog dialog = new ExtraPickerDialog(this.getContext());
        final Extra extra = this.extraMap.get(id);
        dialog.setName(extra.getName());
        // The picker shows the size of the amount only; the sign is put back from isBonus when a
        // value is picked.
        dialog.setFullValue(Math.abs(extra.getDefaultValue()));
        dialog.setListener(new ExtraPickerDialog.OnSelectListener() {
            @Override
            public void onExtraSelected(ExtraPickerDialog dialog) {
                // Bonuses are stored positive and other extras negative: entering 15 for a
                // non-bonus extra stores -15.
                extra.setDefaultValue(extra.isBonus() ? dialog.getFullValue() : 0 - dialog.getFullValue());
                extrasEditorDialog.initWithExtras(extraMap.values());
                FacadeUtils.updateExtra(getContext(), extra).execute();
                updateView();
            }
        });
        dialog.show();
    }
}
