package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

import java.text.DateFormat;

import org.joda.time.DateTime;

/**
 * Bottom sheet that chooses which shifts an Excel file covers: all shifts, or a custom range of
 * days. The range part can be hidden when the caller already has the shifts to export.
 */
public class ExcelEditorDialog extends BottomSheetDialog {

    private DelayImageButton close;
    private DelayImageButton done;
    private TextView label;
    private RadioGroup type;
    private LinearLayout timeContainer;
    private TextView from, to;
    private OnEditListener listener;

    private DateFormat dateFormat;

    // Both days are kept at the start of the day and are inclusive as shown to the user.
    private DateTime fromDateTime;
    private DateTime toDateTime;

    public ExcelEditorDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_excel_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);
        close = findViewById(R.id.close);
        done = findViewById(R.id.done);
        type = findViewById(R.id.type);
        timeContainer = findViewById(R.id.time_container);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);

        dateFormat = Utils.getFormat(context, "dd/MM/yy");

        // The default custom range runs from the first day of the current month to today.
        toDateTime = new DateTime().withTimeAtStartOfDay();
        fromDateTime = toDateTime.withDayOfMonth(1);

        from.setText(dateFormat.format(fromDateTime.toDate()));
        to.setText(dateFormat.format(toDateTime.toDate()));

        type.check(R.id.all);
        Utils.changeViewVisibility(timeContainer, false);

        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The dates are shown only for a custom range.
                Utils.changeViewVisibility(timeContainer, checkedId == R.id.custom);
            }
        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dateDialog = new DatePickerDialog(getContext());
                dateDialog.setDate(fromDateTime.getMillis());
                dateDialog.setLabel(context.getString(R.string.start));
                dateDialog.setListener(new DatePickerDialog.OnSelectListener() {
                    @Override
                    public void onDateSelected(DatePickerDialog dialog) {
                        fromDateTime = new DateTime(dialog.getDate()).withTimeAtStartOfDay();

                        // Keeps from no later than to. Both days are inclusive, so equal dates
                        // export a single day.
                        if (toDateTime.isBefore(fromDateTime)) {
                            toDateTime = fromDateTime;
                            to.setText(dateFormat.format(toDateTime.toDate()));
                        }

                        from.setText(dateFormat.format(fromDateTime.toDate()));
                    }
                });
                dateDialog.show();
            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dateDialog = new DatePickerDialog(getContext());
                dateDialog.setDate(toDateTime.getMillis());
                dateDialog.setLabel(context.getString(R.string.end));
                dateDialog.setListener(new DatePickerDialog.OnSelectListener() {
                    @Override
                    public void onDateSelected(DatePickerDialog dialog) {
                        toDateTime = new DateTime(dialog.getDate()).withTimeAtStartOfDay();

                        // Mirror of the start rule: an end earlier than the start pulls the start
                        // to the same day.
                        if (fromDateTime.isAfter(toDateTime)) {
                            fromDateTime = toDateTime;
                            from.setText(dateFormat.format(fromDateTime.toDate()));
                        }

                        to.setText(dateFormat.format(toDateTime.toDate()));
                    }
                });
                dateDialog.show();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before dismiss so the listener reads the final state from
                // getExcelSettings().
                if (listener != null) {
                    listener.onDoneClicked(ExcelEditorDialog.this);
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

    public void setLabel(String label) {
        this.label.setText(label);
    }

    /**
     * Hides the range part, so the settings always cover all the shifts the caller passes.
     */
    public void setTimeDisabled() {
        type.check(R.id.all);
        Utils.changeViewVisibility(type, false);
        Utils.changeViewVisibility(timeContainer, false);
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the settings from the current choice. For a custom range, to is the start of the day
     * after the chosen end day, so the range is [from, to) on the shift start.
     */
    public ExcelSettings getExcelSettings() {
        ExcelSettings excelSettings = new ExcelSettings();
        excelSettings.custom = type.getCheckedRadioButtonId() == R.id.custom;
        excelSettings.from = fromDateTime;
        excelSettings.to = toDateTime.plusDays(1);
        return excelSettings;
    }

    public interface OnEditListener {
        void onDoneClicked(ExcelEditorDialog dialog);
    }

    public static class ExcelSettings {

        private boolean custom;
        private DateTime from;
        private DateTime to;

        /**
         * False means all shifts, and from and to are then ignored.
         */
        public boolean isCustom() {
            return custom;
        }

        public DateTime getFrom() {
            return from;
        }

        public DateTime getTo() {
            return to;
        }
    }
}
