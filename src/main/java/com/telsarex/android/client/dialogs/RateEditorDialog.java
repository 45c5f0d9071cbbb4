/*
 * Bottom sheet for editing how one shift is paid, in one of two modes picked by a toggle group:
 * fixed settings (basis, first-extra and extra blocks for the normal, night and rest rates) or a
 * list of custom named rates with time and percentage. Callers set the active work and then the
 * shift, which fills every widget from the shift and falls back to the work's night and rest
 * rates. When Done is pressed, the listener receives the dialog and reads the edits back through
 * the getters. The adapter list keeps a computed basis row at index 0, and that row is
 * recalculated after every add or delete.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.text.InputFilter;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.RateAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.InputFilterMinMax;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.Work;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own editor-action, focus and checkbox listener, so one handler per kind serves
 * every field and tells them apart by view id.
 */
public class RateEditorDialog extends BottomSheetDialog implements TextView.OnEditorActionListener,
                                                            View.OnFocusChangeListener,
                                                            CompoundButton.OnCheckedChangeListener {
    /**
     * Notified only from the Done button, before the sheet is dismissed; it may stay null, in
     * which case Done just closes the sheet.
     */
    private OnEditListener                          listener;
    private MaterialButtonToggleGroup               rateGroup;
    private MaterialButton                          settings;
    private MaterialButton                          custom;
    private LinearLayout                            settingsContainer;
    private LinearLayout                            customContainer;
    private FloatingActionButton                    addCustomRate;
    private RecyclerView                            rates;
    private EditText                                customRateName;
    private EditText                                customRateHours;
    private EditText                                customRateMinutes;
    private EditText                                customRatePercentage;
    private LinearLayout                            nightLabel;
    private LinearLayout                            restLabel;
    private TextView                                nightDetails;
    private TextView                                restDetails;
    private CheckBox                                basisExtraInclude;
    private CheckBox                                nightInclude;
    private CheckBox                                nightExtraInclude;
    private CheckBox                                restInclude;
    private CheckBox                                restExtraInclude;
    private EditText                                basisMinutes;
    private EditText                                basisHours;
    private EditText                                basisPercentage;
    private EditText                                firstExtraMinutes;
    private EditText                                firstExtraHours;
    private EditText                                firstExtraPercentage;
    private EditText                                extraPercentage;
    private EditText                                nightBasisMinutes;
    private EditText                                nightBasisHours;
    private EditText                                nightBasisPercentage;
    private EditText                                nightFirstExtraMinutes;
    private EditText                                nightFirstExtraHours;
    private EditText                                nightFirstExtraPercentage;
    private EditText                                nightExtraPercentage;
    private EditText                                restBasisMinutes;
    private EditText                                restBasisHours;
    private EditText                                restBasisPercentage;
    private EditText                                restFirstExtraMinutes;
    private EditText                                restFirstExtraHours;
    private EditText                                restFirstExtraPercentage;
    private EditText                                restExtraPercentage;
    private LinearLayout                            nightContainer;
    private LinearLayout                            restContainer;
    /**
     * Holds the rate rows as pairs of a rate and a flag. setShift creates the basis row with false
     * and each custom row with true.
     */
    private RateAdapter                             adapter;
    private DelayImageButton                        done;
    private DelayImageButton                        close;
    /**
     * The shift being edited. It is set by setShift and read by the adapter and add-rate
     * callbacks, so those callbacks assume setShift ran first.
     */
    private ShiftContainer                          shift;
    /**
     * The shift's own night rate, or null when the shift has none. When null, the fields and
     * start/end bounds fall back to activeWork's night rate.
     */
    private NightRate                               shiftNightRate;
    /**
     * The shift's own rest rate. It is only assigned when the shift qualifies for rest pay
     * (constant name or rest day); getRestRate uses it the same way shiftNightRate is used.
     */
    private RestRate                                shiftRestRate;
    /**
     * Supplies default night and rest rates. It must be set before setShift whenever the shift
     * lacks its own night or rest rate, because setShift and the getters dereference it without a
     * null check.
     */
    private Work                                    activeWork;


    public RateEditorDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_rate_editor);
        // Back and programmatic cancel are disabled, while a touch outside is still allowed to
        // close the sheet.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        rateGroup = findViewById(R.id.rate_group);
        settings = findViewById(R.id.settings);
        custom = findViewById(R.id.custom);
        settingsContainer = findViewById(R.id.settings_container);
        customContainer = findViewById(R.id.custom_container);
        addCustomRate = findViewById(R.id.add_custom_rate);
        rates = findViewById(R.id.rates);
        customRateName = findViewById(R.id.custom_rate_name);
        customRateHours = findViewById(R.id.custom_rate_hours);
        customRateMinutes = findViewById(R.id.custom_rate_minutes);
        customRatePercentage = findViewById(R.id.custom_rate_percentage);
        nightLabel = findViewById(R.id.night_rate_label);
        restLabel = findViewById(R.id.rest_rate_label);
        nightDetails = findViewById(R.id.night_details);
        restDetails = findViewById(R.id.rest_details);
        basisExtraInclude = findViewById(R.id.basis_extra_include);
        nightInclude = findViewById(R.id.night_include);
        nightExtraInclude = findViewById(R.id.night_extra_include);
        restInclude = findViewById(R.id.rest_include);
        restExtraInclude = findViewById(R.id.rest_extra_include);
        basisMinutes = findViewById(R.id.basis_minutes);
        basisHours = findViewById(R.id.basis_hours);
        basisPercentage = findViewById(R.id.basis_percentage);
        firstExtraMinutes = findViewById(R.id.first_extra_minutes);
        firstExtraHours = findViewById(R.id.first_extra_hours);
        firstExtraPercentage = findViewById(R.id.first_extra_percentage);
        extraPercentage = findViewById(R.id.extra_percentage);
        nightBasisMinutes = findViewById(R.id.night_basis_minutes);
        nightBasisHours = findViewById(R.id.night_basis_hours);
        nightBasisPercentage = findViewById(R.id.night_basis_percentage);
        nightFirstExtraMinutes = findViewById(R.id.night_first_extra_minutes);
        nightFirstExtraHours = findViewById(R.id.night_first_extra_hours);
        nightFirstExtraPercentage = findViewById(R.id.night_first_extra_percentage);
        nightExtraPercentage = findViewById(R.id.night_extra_percentage);
        restBasisMinutes = findViewById(R.id.rest_basis_minutes);
        restBasisHours = findViewById(R.id.rest_basis_hours);
        restBasisPercentage = findViewById(R.id.rest_basis_percentage);
        restFirstExtraMinutes = findViewById(R.id.rest_first_extra_minutes);
        restFirstExtraHours = findViewById(R.id.rest_first_extra_hours);
        restFirstExtraPercentage = findViewById(R.id.rest_first_extra_percentage);
        restExtraPercentage = findViewById(R.id.rest_extra_percentage);
        nightContainer = findViewById(R.id.night_rate);
        restContainer = findViewById(R.id.rest_rate);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        // The adapter is created editable here but only attached to the RecyclerView in setShift,
        // once its row list exists.
        adapter = new RateAdapter(getContext());
        adapter.setEditable(true);

        // Every numeric field gets the editor-action handler, so DONE or GO clears focus and the
        // focus handler then reformats the value.
        customRateHours.setOnEditorActionListener(this);
        customRateMinutes.setOnEditorActionListener(this);
        customRatePercentage.setOnEditorActionListener(this);
        basisMinutes.setOnEditorActionListener(this);
        basisHours.setOnEditorActionListener(this);
        basisPercentage.setOnEditorActionListener(this);
        firstExtraMinutes.setOnEditorActionListener(this);
        firstExtraHours.setOnEditorActionListener(this);
        firstExtraPercentage.setOnEditorActionListener(this);
        extraPercentage.setOnEditorActionListener(this);
        nightBasisMinutes.setOnEditorActionListener(this);
        nightBasisHours.setOnEditorActionListener(this);
        nightBasisPercentage.setOnEditorActionListener(this);
        nightFirstExtraMinutes.setOnEditorActionListener(this);
        nightFirstExtraHours.setOnEditorActionListener(this);
        nightFirstExtraPercentage.setOnEditorActionListener(this);
        nightExtraPercentage.setOnEditorActionListener(this);
        restBasisMinutes.setOnEditorActionListener(this);
        restBasisHours.setOnEditorActionListener(this);
        restBasisPercentage.setOnEditorActionListener(this);
        restFirstExtraMinutes.setOnEditorActionListener(this);
        restFirstExtraHours.setOnEditorActionListener(this);
        restFirstExtraPercentage.setOnEditorActionListener(this);
        restExtraPercentage.setOnEditorActionListener(this);

        // Hour fields are bounded 0 to 23 and minute fields 0 to 59 through InputFilterMinMax;
        // percentage fields get no bound.
        customRateHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        customRateMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        basisHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        basisMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        firstExtraHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        firstExtraMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        nightBasisHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        nightBasisMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        nightFirstExtraHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        nightFirstExtraMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        restBasisHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        restBasisMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        restFirstExtraHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        restFirstExtraMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        // Only hour and minute fields are reformatted on focus loss; percentages keep the text as
        // typed.
        customRateHours.setOnFocusChangeListener(this);
        customRateMinutes.setOnFocusChangeListener(this);
        basisHours.setOnFocusChangeListener(this);
        basisMinutes.setOnFocusChangeListener(this);
        firstExtraHours.setOnFocusChangeListener(this);
        firstExtraMinutes.setOnFocusChangeListener(this);
        nightBasisHours.setOnFocusChangeListener(this);
        nightBasisMinutes.setOnFocusChangeListener(this);
        nightFirstExtraHours.setOnFocusChangeListener(this);
        nightFirstExtraMinutes.setOnFocusChangeListener(this);
        restBasisHours.setOnFocusChangeListener(this);
        restBasisMinutes.setOnFocusChangeListener(this);
        restFirstExtraHours.setOnFocusChangeListener(this);
        restFirstExtraMinutes.setOnFocusChangeListener(this);

        basisExtraInclude.setOnCheckedChangeListener(this);
        nightInclude.setOnCheckedChangeListener(this);
        nightExtraInclude.setOnCheckedChangeListener(this);
        restInclude.setOnCheckedChangeListener(this);
        restExtraInclude.setOnCheckedChangeListener(this);

        // Switches which container is visible. Events with isChecked false are ignored, so only
        // the newly checked button decides the layout.
        rateGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group,
                                        int checkedId,
                                        boolean isChecked) {
                if(isChecked && checkedId == R.id.settings) {
                    settingsContainer.setVisibility(View.VISIBLE);
                    customContainer.setVisibility(View.GONE);
                } else if(isChecked && checkedId == R.id.custom) {
                    customContainer.setVisibility(View.VISIBLE);
                    settingsContainer.setVisibility(View.GONE);
                }
            }
        });

        // After a delete, the basis row is recomputed so that basis time plus all custom times
        // matches the shift's payment time.
        adapter.setListener(new RateAdapter.RateListener() {
            @Override
            public void onRateDeleted(Pair<ShiftRate, Boolean> rate) {
                List<Pair<ShiftRate, Boolean>> list = adapter.getRates();
                list.remove(rate);
                // The basis row is always at index 0, which is why the summing loop starts at 1.
                Pair<ShiftRate, Boolean> basis = list.get(0);
                if(shift.getShift().getStart() != null &&
                        shift.getShift().getEnd() != null) {
                    // Example: a payment time of 480 minutes with remaining custom rates of 60 and
                    // 90 gives a basis of 330. If the custom rates sum to 600, the result is
                    // clamped to 0 instead of going negative.
                    int totalLeftMinutes = ShiftUtils.calculatePaymentTime(shift.getShift()).getTotalMinutes();
                    for(int i = 1; i < list.size(); i++) {
                        totalLeftMinutes -= list.get(i).first.getTime().getTotalMinutes();
                    }
                    basis.first.setTime(new Time(Math.max(totalLeftMinutes, 0)));
                } else {
                    // Without both a start and an end there is no payment time to split, so the
                    // basis time is left empty.
                    basis.first.setTime(null);
                }
                adapter.setRates(list);
                adapter.notifyDataSetChanged();
            }
        });

        // Adds a custom rate from the form fields and then recomputes the basis row, using the
        // same arithmetic as the delete callback.
        addCustomRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required. A name made of spaces counts as empty, and the rate
                // is not added.
                if(customRateName.getText().toString().trim().isEmpty()) {
                    customRateName.setError(context.getString(R.string.empty));
                } else {
                    List<Pair<ShiftRate, Boolean>> list = adapter.getRates();
                    ShiftRate rate = new ShiftRate();
                    rate.setWorkId(shift.getShift().getWorkId());
                    rate.setShiftId(shift.getShift().getId());
                    rate.setName(customRateName.getText().toString());
                    // Blank or unparsable hours, minutes or percentage become 0 through
                    // getIntValue, so a rate with only a name gets time 00:00 and 0 percent.
                    rate.setTime(getTime(customRateHours, customRateMinutes));
                    rate.setPercentage(getIntValue(customRatePercentage));
                    // The new row is appended with flag true, like the custom rows loaded in
                    // setShift, so index 0 remains the basis row.
                    list.add(Pair.create(rate, true));
                    Pair<ShiftRate, Boolean> basis = list.get(0);
                    if(shift.getShift().getStart() != null &&
                            shift.getShift().getEnd() != null) {
                        int totalLeftMinutes = ShiftUtils.calculatePaymentTime(shift.getShift()).getTotalMinutes();
                        for(int i = 1; i < list.size(); i++) {
                            totalLeftMinutes -= list.get(i).first.getTime().getTotalMinutes();
                        }
                        basis.first.setTime(new Time(Math.max(totalLeftMinutes, 0)));
                    } else {
                        basis.first.setTime(null);
                    }
                    adapter.setRates(list);
                    adapter.notifyDataSetChanged();

                    // Focus moves back to the name field before the fields are cleared, ready for
                    // the next entry. The focus-loss reformatting runs on whichever numeric field
                    // had focus.
                    customRateName.requestFocus();
                    customRateName.setText("");
                    customRateHours.setText("");
                    customRateMinutes.setText("");
                    customRatePercentage.setText("");
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing, so its widgets and getters
                // can still be read before dismiss.
                if(listener != null) {
                    listener.onRateEdited(RateEditorDialog.this);
                }
                dismiss();
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    /**
     * Enables or disables, but does not hide, the basis and extra fields; basisPercentage stays
     * editable whatever the checkbox state.
     */
    private void updateBasisExtraView(boolean isChecked) {
        basisHours.setEnabled(isChecked);
        basisMinutes.setEnabled(isChecked);
        firstExtraHours.setEnabled(isChecked);
        firstExtraMinutes.setEnabled(isChecked);
        firstExtraPercentage.setEnabled(isChecked);
        extraPercentage.setEnabled(isChecked);
    }

    /**
     * Shows or hides the whole night block, its extra checkbox and its details line together.
     */
    private void updateNightView(boolean isChecked) {
        Utils.changeViewVisibility(nightContainer, isChecked);
        Utils.changeViewVisibility(nightExtraInclude, isChecked);
        Utils.changeViewVisibility(nightDetails, isChecked);
    }

    /**
     * Same pattern as updateBasisExtraView for the night fields, except that nightBasisPercentage
     * is also toggled here.
     */
    private void updateNightExtraView(boolean isChecked) {
        nightBasisHours.setEnabled(isChecked);
        nightBasisMinutes.setEnabled(isChecked);
        nightFirstExtraHours.setEnabled(isChecked);
        nightFirstExtraMinutes.setEnabled(isChecked);
        nightFirstExtraPercentage.setEnabled(isChecked);
        nightExtraPercentage.setEnabled(isChecked);
    }

    /**
     * The rest-rate counterpart of updateNightView.
     */
    private void updateRestView(boolean isChecked) {
        Utils.changeViewVisibility(restContainer, isChecked);
        Utils.changeViewVisibility(restExtraInclude, isChecked);
        Utils.changeViewVisibility(restDetails, isChecked);
    }

    /**
     * The rest-rate counterpart of updateNightExtraView, including restBasisPercentage.
     */
    private void updateRestExtraView(boolean isChecked) {
        restBasisHours.setEnabled(isChecked);
        restBasisMinutes.setEnabled(isChecked);
        restFirstExtraHours.setEnabled(isChecked);
        restFirstExtraMinutes.setEnabled(isChecked);
        restFirstExtraPercentage.setEnabled(isChecked);
        restExtraPercentage.setEnabled(isChecked);
    }

    /**
     * Must be called before setShift; see activeWork.
     */
    public void setActiveWork(Work work) {
        this.activeWork = work;
    }

    /**
     * Fills every widget from the shift. Call it once per showing, after setActiveWork, and before
     * any getter is used.
     */
    public void setShift(ShiftContainer shift) {
        this.shift = shift;
        // A shift without custom rates opens in settings mode, and one with custom rates opens in
        // custom mode. Checking the button fires the toggle-group listener, which swaps the
        // containers.
        if(shift.getRates() == null || shift.getRates().isEmpty()) {
            settings.setChecked(true);
        } else {
            custom.setChecked(true);
        }

        // Only an hourly shift salary is passed to the adapter. Any other salary type, or no
        // salary, passes null.
        Float shiftSalary;
        if(shift.getShift().getShiftSalary() != null &&
                shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY) {
            shiftSalary = shift.getShift().getShiftSalary().getValue();
        } else {
            shiftSalary = null;
        }
        adapter.setSalaryValue(shiftSalary);

        // Builds the adapter list: a basis row named from resources at 100 percent, followed by
        // the shift's custom rates.
        List<Pair<ShiftRate, Boolean>> list = new ArrayList<>();
        ShiftRate rate = new ShiftRate();
        rate.setName(getContext().getString(R.string.basis));
        rate.setPercentage(100);
        if(shift.getShift().getStart() != null &&
                shift.getShift().getEnd() != null) {
            // Uses the same clamp-at-zero subtraction as the add and delete callbacks. Example:
            // 540 payment minutes with custom rates of 120 and 60 leaves a basis of 360.
            int totalLeftMinutes = ShiftUtils.calculatePaymentTime(shift.getShift()).getTotalMinutes();
            for(ShiftRate customRate: shift.getRates()) {
                totalLeftMinutes -= customRate.getTime().getTotalMinutes();
            }
            rate.setTime(new Time(Math.max(totalLeftMinutes, 0)));
        } else {
            rate.setTime(null);
        }
        list.add(Pair.create(rate, false));
        for(ShiftRate customRate: shift.getRates()) {
            list.add(Pair.create(customRate, true));
        }
        adapter.setRates(list);
        rates.setAdapter(adapter);

        Rate settingsRate = shift.getShift().getRate();
        // Settings fields are filled from the shift's own Rate, which is used without a fallback.
        basisMinutes.setText(settingsRate.getBasisTime().getMinutesAsString());
        basisHours.setText(settingsRate.getBasisTime().getHoursAsString());
        basisPercentage.setText(settingsRate.getBasisPercentage() + "");
        firstExtraMinutes.setText(settingsRate.getFirstExtraTime().getMinutesAsString());
        firstExtraHours.setText(settingsRate.getFirstExtraTime().getHoursAsString());
        firstExtraPercentage.setText(settingsRate.getFirstExtraPercentage() + "");
        extraPercentage.setText(settingsRate.getExtraPercentage() + "");
        // setChecked fires onCheckedChanged only when the state actually changes, so the explicit
        // update call below keeps the field enablement correct even when the state stays the same.
        basisExtraInclude.setChecked(settingsRate.isIncludeExtra());

        updateBasisExtraView(settingsRate.isIncludeExtra());

        shiftNightRate = shift.getShift().getNightRate();
        // The night checkbox reflects whether the shift already has its own night rate, and the
        // extra fields are enabled only when that rate includes extra.
        nightInclude.setChecked(shiftNightRate != null);
        updateNightView(shiftNightRate != null);
        updateNightExtraView(shiftNightRate != null && shiftNightRate.isIncludeExtra());

        // When the shift has no night rate, the fields are pre-filled from the work's night rate,
        // so ticking the checkbox starts from the work's defaults.
        NightRate nightRate = shiftNightRate != null ? shiftNightRate : activeWork.getNightRate();
        nightBasisMinutes.setText(nightRate.getBasisTime().getMinutesAsString());
        nightBasisHours.setText(nightRate.getBasisTime().getHoursAsString());
        nightBasisPercentage.setText(nightRate.getBasisPercentage() + "");
        nightFirstExtraMinutes.setText(nightRate.getFirstExtraTime().getMinutesAsString());
        nightFirstExtraHours.setText(nightRate.getFirstExtraTime().getHoursAsString());
        nightFirstExtraPercentage.setText(nightRate.getFirstExtraPercentage() + "");
        nightExtraPercentage.setText(nightRate.getExtraPercentage() + "");
        nightExtraInclude.setChecked(nightRate.isIncludeExtra());
        // The details line joins six space-separated parts: the from label, start, the to label,
        // end, the at-least label and the minimum time text.
        nightDetails.setText(String.format("%s %s %s %s %s %s",
                getContext().getString(R.string.from_hour),
                nightRate.getStart().toString(),
                getContext().getString(R.string.to_hour),
                nightRate.getEnd().toString(),
                getContext().getString(R.string.at_least),
                ShiftUtils.getTimeAsLongString(getContext(), nightRate.getTimeContains())));

        // A rest rate applies only to a shift with a constant name or on a rest day; otherwise the
        // rest section and its label are hidden.
        if(shift.getShift().getConstantName() != null ||
                ShiftUtils.isRestDay(shift.getShift())) {
            shiftRestRate = shift.getShift().getRestRate();
            restInclude.setChecked(shiftRestRate != null);
            updateRestView(shiftRestRate != null);
            updateRestExtraView(shiftRestRate != null && shiftRestRate.isIncludeExtra());

            // Uses the same fallback as the night rate: the shift's rest rate if present,
            // otherwise the work's rest rate.
            RestRate restRate = shiftRestRate != null ? shiftRestRate : activeWork.getRestRate();
            restBasisMinutes.setText(restRate.getBasisTime().getMinutesAsString());
            restBasisHours.setText(restRate.getBasisTime().getHoursAsString());
            restBasisPercentage.setText(restRate.getBasisPercentage() + "");
            restFirstExtraMinutes.setText(restRate.getFirstExtraTime().getMinutesAsString());
            restFirstExtraHours.setText(restRate.getFirstExtraTime().getHoursAsString());
            restFirstExtraPercentage.setText(restRate.getFirstExtraPercentage() + "");
            restExtraPercentage.setText(restRate.getExtraPercentage() + "");
            restExtraInclude.setChecked(restRate.isIncludeExtra());
            restDetails.setText(String.format("%s %s %s %s",
                    getContext().getString(R.string.from_hour),
                    restRate.getStart().toString(),
                    getContext().getString(R.string.to_hour),
                    restRate.getEnd().toString()));
        } else {
            // Unticking here makes getRestRate return null for shifts that do not qualify for rest
            // pay.
            restInclude.setChecked(false);
            Utils.changeViewVisibility(restContainer, false);
            Utils.changeViewVisibility(restLabel, false);
        }
    }

    /**
     * Reports which toggle is checked; the caller chooses between getRate and getCustomRates from
     * this.
     */
    public boolean isSettingsRate() {
        return settings.isChecked();
    }

    public boolean isCustomRates() {
        return custom.isChecked();
    }

    /**
     * Returns the custom rows in display order, as held by the adapter at call time, including any
     * times or percentages edited there.
     */
    public List<ShiftRate> getCustomRates() {
        List<ShiftRate> list = new ArrayList<>();
        List<Pair<ShiftRate, Boolean>> inputList = adapter.getRates();
        // The first entry is the computed basis rate, not a custom one
        for(int i = 1; i < inputList.size(); i++) {
            list.add(inputList.get(i).first);
        }
        return list;
    }

    public Rate getRate() {
        // Builds a new Rate from the current field text. Unreadable fields become 0, and
        // includeExtra follows the checkbox.
        Rate rate = new Rate();
        rate.setBasisTime(getTime(basisHours, basisMinutes));
        rate.setBasisPercentage(getIntValue(basisPercentage));
        rate.setFirstExtraTime(getTime(firstExtraHours, firstExtraMinutes));
        rate.setFirstExtraPercentage(getIntValue(firstExtraPercentage));
        rate.setExtraPercentage(getIntValue(extraPercentage));
        rate.setIncludeExtra(basisExtraInclude.isChecked());
        return rate;
    }

    public NightRate getNightRate() {
        // An unticked night checkbox means the shift has no night rate, so null is returned and no
        // night fields are read.
        if(!nightInclude.isChecked()) {
            return null;
        }
        NightRate rate = new NightRate();
        rate.setBasisTime(getTime(nightBasisHours, nightBasisMinutes));
        rate.setBasisPercentage(getIntValue(nightBasisPercentage));
        rate.setFirstExtraTime(getTime(nightFirstExtraHours, nightFirstExtraMinutes));
        rate.setFirstExtraPercentage(getIntValue(nightFirstExtraPercentage));
        rate.setExtraPercentage(getIntValue(nightExtraPercentage));
        rate.setIncludeExtra(nightExtraInclude.isChecked());
        // Start, end and minimum time are not editable in this sheet. They are copied from the
        // shift's night rate or, failing that, from the work's, so activeWork must be set whenever
        // the shift has no night rate of its own.
        NightRate nightRate = shiftNightRate != null ? shiftNightRate : activeWork.getNightRate();
        rate.setStart(nightRate.getStart());
        rate.setEnd(nightRate.getEnd());
        rate.setTimeContains(nightRate.getTimeContains());
        return rate;
    }

    public RestRate getRestRate() {
        // Returns null when unticked, which covers shifts that setShift judged not to qualify for
        // rest pay.
        if(!restInclude.isChecked()) {
            return null;
        }
        RestRate rate = new RestRate();
        rate.setBasisTime(getTime(restBasisHours, restBasisMinutes));
        rate.setBasisPercentage(getIntValue(restBasisPercentage));
        rate.setFirstExtraTime(getTime(restFirstExtraHours, restFirstExtraMinutes));
        rate.setFirstExtraPercentage(getIntValue(restFirstExtraPercentage));
        rate.setExtraPercentage(getIntValue(restExtraPercentage));
        rate.setIncludeExtra(restExtraInclude.isChecked());
        // Same start/end fallback as getNightRate; a rest rate carries no minimum-time value.
        RestRate restRate = shiftRestRate != null ? shiftRestRate : activeWork.getRestRate();
        rate.setStart(restRate.getStart());
        rate.setEnd(restRate.getEnd());
        return rate;
    }

    /**
     * Combines two fields into a Time, with each field read through getIntValue.
     */
    private Time getTime(EditText hours, EditText minutes) {
        return new Time(getIntValue(hours), getIntValue(minutes));
    }

    /**
     * Parses the view's text as an int and returns 0 on any NumberFormatException, so blank text
     * and text like "1.5" both give 0.
     */
    private int getIntValue(TextView view) {
        int result = 0;
        try {
            result = Integer.parseInt(view.getText().toString());
        } catch (NumberFormatException e) {}
        return result;
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE or GO clears focus, which triggers onFocusChange and reformats the field being
        // left.
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            v.clearFocus();
        }
        // GO on the custom percentage field submits the custom rate as if the add button were
        // tapped, then hides the keyboard.
        if(v.getId() == R.id.custom_rate_percentage &&
                actionId == EditorInfo.IME_ACTION_GO) {
            addCustomRate.performClick();
            Utils.closeKeyboard(getContext(), customRatePercentage);
        }
        // Returning false leaves the action unconsumed, so the IME's default handling still runs
        // after these steps.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss the value is rewritten with at least two integer digits. For example, "7"
        // becomes "07", and blank or unparsable text becomes "00". Only hour and minute fields are
        // registered, and their filters keep values within two digits.
        if(!hasFocus) {
            EditText editText = (EditText)v;
            // The format uses the default locale's number instance, so digits follow that locale.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            editText.setText(format.format(getIntValue(editText)));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Dispatches by view id to the matching show or enable helper. Each branch returns so that
        // only one helper runs.
        if(buttonView.getId() == R.id.basis_extra_include) {
            updateBasisExtraView(isChecked);
            return;
        }
        if(buttonView.getId() == R.id.night_include) {
            updateNightView(isChecked);
            return;
        }
        if(buttonView.getId() == R.id.night_extra_include) {
            updateNightExtraView(isChecked);
            return;
        }
        if(buttonView.getId() == R.id.rest_include) {
            updateRestView(isChecked);
            return;
        }
        if(buttonView.getId() == R.id.rest_extra_include) {
            updateRestExtraView(isChecked);
            return;
        }
    }


    public interface OnEditListener {

        /**
         * Called with the dialog itself so the receiver can pull every value through the public
         * getters.
         */
        void onRateEdited(RateEditorDialog dialog);
    }
}
