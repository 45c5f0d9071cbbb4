/*
 * A settings row that shows which columns a spreadsheet export will include and lets the user
 * change them. getFields builds an ordered list of label and on/off pairs read from the Facade
 * cache. updateView joins the enabled labels into one line. A click opens ExcelFieldsPickerDialog
 * with the same list. When Done is pressed, each position's value is written back through
 * FacadeUtils and the summary is rebuilt. A field's position in getFields must match the index
 * used when saving, from 0 for the date through 14 for notes.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.ExcelFieldsPickerDialog;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.common.facade.Facade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsExcelView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the comma-joined list of enabled column labels, filled by updateView.
     */
    private TextView columnsValue;
    private ConstraintLayout columnsContainer;

    public SettingsExcelView(Context context) {
        this(context, null);
    }

    public SettingsExcelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListeners();
        // Runs in the constructor, so the summary is filled as soon as the view is built.
        updateView();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_settings_excel, this);
        columnsContainer = findViewById(R.id.columns_container);
        columnsValue = findViewById(R.id.columns);
    }

    private void initListeners() {
        columnsContainer.setOnClickListener(this);
    }

    private void updateView() {
        StringBuilder columns = new StringBuilder();
        // Fields are read fresh from the cache each time, so the text follows the values currently
        // stored.
        for (Pair<String, Boolean> pair : getFields()) {
            if (pair.second) {
                columns.append(pair.first).append(", ");
            }
        }
        String text = columns.toString();
        // Each enabled label is followed by ", ", so the last two characters are cut. With date
        // and tags on, "Date, Tags, " becomes "Date, Tags".
        columnsValue.setText(text.substring(0, text.length() - 2));
    }

    private List<Pair<String, Boolean>> getFields() {
        // Order matters here: the dialog reports choices by position. onDoneClicked maps position
        // 0 to the date setting, 1 to the weekday, and so on through 14 for notes.
        List<Pair<String, Boolean>> fields = new ArrayList<>();
        fields.add(Pair.create(getContext().getString(R.string.date),
                Facade.getInstance().cache().getExcelDate(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.day_of_week),
                Facade.getInstance().cache().getExcelDayOfWeek(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.total_salary),
                Facade.getInstance().cache().getExcelTotalSalary(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.total_time),
                Facade.getInstance().cache().getExcelTotalTime(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.enter_hour),
                Facade.getInstance().cache().getExcelStart(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.exit_hour),
                Facade.getInstance().cache().getExcelEnd(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.salary_type),
                Facade.getInstance().cache().getExcelSalaryType(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.daily_hourly_salary),
                Facade.getInstance().cache().getExcelSalary(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.rate),
                Facade.getInstance().cache().getExcelRate(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.additions_deductions),
                Facade.getInstance().cache().getExcelExtra(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.paid_break),
                Facade.getInstance().cache().getExcelBreakPayment(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.break_time),
                Facade.getInstance().cache().getExcelBreak(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.tags),
                Facade.getInstance().cache().getExcelTags(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.score),
                Facade.getInstance().cache().getExcelScore(getContext())));
        fields.add(Pair.create(getContext().getString(R.string.notes),
                Facade.getInstance().cache().getExcelComments(getContext())));
        return fields;
    }

    @Override
    public void onClick(View v) {
        // The id check picks out the columns row, the only view registered with this listener in
        // initListeners.
        if (v.getId() == R.id.columns_container) {
            ExcelFieldsPickerDialog excelFieldsPickerDialog = new ExcelFieldsPickerDialog(getContext());
            excelFieldsPickerDialog.setLabel(getContext().getString(R.string.columns));
            // The dialog starts from the choices currently saved.
            excelFieldsPickerDialog.setFields(getFields());
            excelFieldsPickerDialog.setListener(new ExcelFieldsPickerDialog.OnSelectListener() {
                @Override
                public void onDoneClicked(ExcelFieldsPickerDialog dialog) {
                    // Keys are positions in the list passed to setFields, so key 2 is total salary
                    // and key 8 is rate. Changing one order without the other would save a choice
                    // to the wrong column.
                    Map<Integer, Boolean> values = dialog.getValues();
                    FacadeUtils.setExcelDate(getContext(), values.get(0));
                    FacadeUtils.setExcelDayOfWeek(getContext(), values.get(1));
                    FacadeUtils.setExcelTotalSalary(getContext(), values.get(2));
                    FacadeUtils.setExcelTotalTime(getContext(), values.get(3));
                    FacadeUtils.setExcelStart(getContext(), values.get(4));
                    FacadeUtils.setExcelEnd(getContext(), values.get(5));
                    FacadeUtils.setExcelSalaryType(getContext(), values.get(6));
                    FacadeUtils.setExcelSalary(getContext(), values.get(7));
                    FacadeUtils.setExcelRate(getContext(), values.get(8));
                    FacadeUtils.setExcelExtra(getContext(), values.get(9));
                    FacadeUtils.setExcelBreakPayment(getContext(), values.get(10));
                    FacadeUtils.setExcelBreak(getContext(), values.get(11));
                    FacadeUtils.setExcelTags(getContext(), values.get(12));
                    FacadeUtils.setExcelScore(getContext(), values.get(13));
                    FacadeUtils.setExcelComments(getContext(), values.get(14));
                    // Rebuilds the summary from the cache, so it shows the values just saved.
                    updateView();
                }
            });
            excelFieldsPickerDialog.show();
        }
    }
}
