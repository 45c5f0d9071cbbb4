/*
 * Shows a ShiftView inside a bottom sheet, together with a header that summarises the shift: date
 * or constant-shift name, weekday badge, paid time and salary. Each public constructor first runs
 * the private one to bind views and date formats. It then gives the ShiftView its extra and tag
 * maps and active work, initialises the shift in one of four ways, redraws it, registers this
 * dialog as its ShiftListener, builds the header and wires the buttons. ShiftView callbacks about
 * times, extras or rates rebuild the header through updateHeader, which reads the current shift
 * back with getShift. Done and deletion are reported to an OnEditListener.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.CircularTextView;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.components.ShiftView;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.DateFormat;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ShiftEditorDialog extends BottomSheetDialog implements ShiftView.ShiftListener {

    private TextView label;
    private DelayImageButton done;
    private DelayImageButton close;
    private ShiftView shiftView;
    private OnEditListener listener;

    private TextView date;
    private TextView time;
    private TextView salary;
    private CircularTextView dayOfWeek;

    private DateFormat dateFormat;
    private DateFormat dayFormat;

    /**
     * Only binds views and prepares the formats and leaves the ShiftView uninitialised. Every
     * public constructor must therefore set up the shift before calling updateHeader, which
     * dereferences getShift().getShift().
     */
    private ShiftEditorDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_shift_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        salary = findViewById(R.id.salary);
        dayOfWeek = findViewById(R.id.day_of_week);
        shiftView = findViewById(R.id.shift_view);
        // Formats built from the patterns "dd/MM" and "EEE" feed the date text and the weekday
        // badge in updateHeader.
        dateFormat = Utils.getFormat(context, "dd/MM");
        dayFormat = Utils.getFormat(context, "EEE");

    }

    public ShiftEditorDialog(@NonNull Context context, Work work, Map<Long, Extra> extraMap, Map<Long, Tag> tagMap, String shiftConstant) {
        this(context);
        shiftView.setExtraMap(extraMap);
        shiftView.setTagMap(tagMap);
        shiftView.setActiveWork(work);
        // Starts the shift from the shiftConstant string rather than from a date.
        shiftView.initConstantShift(shiftConstant);
        shiftView.setDeletable(false);
        shiftView.updateShiftView();
        shiftView.setListener(this);
        updateHeader();
        initListeners();
    }

    public ShiftEditorDialog(@NonNull Context context, Work work, Map<Long, Extra> extraMap, Map<Long, Tag> tagMap, DateTime dateTime) {
        this(context);
        shiftView.setExtraMap(extraMap);
        shiftView.setTagMap(tagMap);
        shiftView.setActiveWork(work);
        // Starts a default shift at dateTime. This constructor and its two neighbours force
        // deletion off; only the last constructor lets the caller choose.
        shiftView.initDefaultShift(dateTime);
        shiftView.setDeletable(false);
        shiftView.updateShiftView();
        shiftView.setListener(this);
        updateHeader();
        initListeners();
    }

    public ShiftEditorDialog(@NonNull Context context, Work work, Map<Long, Extra> extraMap, Map<Long, Tag> tagMap, DateTime dateTime, ShiftContainer shiftContainer) {
        this(context);
        shiftView.setExtraMap(extraMap);
        shiftView.setTagMap(tagMap);
        shiftView.setActiveWork(work);
        shiftView.setConstantShift(dateTime, shiftContainer);
        shiftView.setDeletable(false);
        shiftView.updateShiftView();
        shiftView.setListener(this);
        updateHeader();
        initListeners();
    }

    public ShiftEditorDialog(@NonNull Context context, Work work, Map<Long, Extra> extraMap, Map<Long, Tag> tagMap, ShiftContainer shiftContainer, boolean deletable) {
        this(context);
        shiftView.setExtraMap(extraMap);
        shiftView.setTagMap(tagMap);
        shiftView.setActiveWork(work);
        // Here deletability comes from the caller instead of being forced off.
        shiftView.setShift(shiftContainer, deletable);
        shiftView.updateShiftView();
        shiftView.setListener(this);
        updateHeader();
        initListeners();
    }

    /**
     * Delegates to the ShiftView; updateHeader and the listener both read the shift through this
     * method.
     */
    public ShiftContainer getShift() {
        return shiftView.getShift();
    }

    private void updateHeader() {
        // The weekday badge is visible only for dated shifts, that is, when the shift has no
        // constant name.
        Utils.changeViewVisibility(dayOfWeek, getShift().getShift().getConstantName() == null);
        // Paid time needs both ends, so with either missing the header shows "--:--".
        if (getShift().getShift().getStart() == null || getShift().getShift().getEnd() == null) {
            time.setText("--:--");
        } else {
            time.setText(ShiftUtils.calculatePaymentTime(getShift().getShift()).toString());
        }
        if (getShift().getShift().getShiftSalary() == null) {
            salary.setText("--");
        } else {
            SalaryType salaryType = getShift().getShift().getShiftSalary().getType();
            // An hourly salary cannot be computed without both start and end, so it shows "--"
            // just like a shift with no salary. Other salary types are calculated even when times
            // are missing.
            if(salaryType == SalaryType.HOURLY && (getShift().getShift().getStart() == null || getShift().getShift().getEnd() == null)) {
                salary.setText("--");
            } else {
                salary.setText(ShiftUtils.getSalaryFormatted(ShiftUtils.calculateSalary(getContext(), getShift())));
            }
        }
        // In the dated branch the start is dereferenced without a null check, so a shift without a
        // constant name must have a start.
        if (getShift().getShift().getConstantName() == null) {
            date.setText(dateFormat.format(getShift().getShift().getStart().toDate()));
            // Both sides are cut to midnight, so a start at 08:00 today equals the current day and
            // shows the today string instead of the weekday.
            if(getShift().getShift().getStart().withTimeAtStartOfDay().isEqual(new DateTime().withTimeAtStartOfDay())) {
                dayOfWeek.setText(getContext().getString(R.string.today));
            } else {
                dayOfWeek.setText(dayFormat.format(getShift().getShift().getStart().toDate()));
            }
            // The badge colour comes from the start's month number, 1 to 12; for example, a start
            // in March passes 3.
            dayOfWeek.setSolidColor(ContextCompat.getColor(getContext(), ShiftUtils.getMonthColor(getShift().getShift().getStart().getMonthOfYear())));
        } else {
            date.setText(getShift().getShift().getConstantName());
            // Each updateHeader call in this branch sets a fresh click listener that replaces the
            // previous one, so the name can be renamed repeatedly.
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TextEditorDialog textEditorDialog = new TextEditorDialog(getContext());
                    textEditorDialog.setLabel(getContext().getString(R.string.shift_name));
                    textEditorDialog.setEmptyAccepted(false);
                    textEditorDialog.setText(getShift().getShift().getConstantName());
                    textEditorDialog.setListener(new TextEditorDialog.OnEditListener() {
                        @Override
                        public void onTextEdited(TextEditorDialog dialog) {
                            // The new name is written into the shift that getShift returns, and
                            // the header is then redrawn to show it.
                            getShift().getShift().setConstantName(dialog.getText());
                            updateHeader();

                        }
                    });
                    textEditorDialog.show();
                }
            });
        }
    }

    private void initListeners() {
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss so it can still read getShift from the
                // dialog.
                if (listener != null) {
                    listener.onShiftEdited(ShiftEditorDialog.this);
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

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShiftChanged(Shift shift) {
        updateHeader();
    }

    @Override
    public void onAllShiftExtrasRemoved() {
        updateHeader();
    }

    @Override
    public void onShiftExtraRemoved(ShiftExtra shiftExtra) {
        updateHeader();
    }

    @Override
    public void onShiftExtraUpdated(ShiftExtra shiftExtra) {
        updateHeader();
    }

    /**
     * The three tag callbacks do nothing, because updateHeader shows no tag data.
     */
    @Override
    public void onAllTagsRemoved() {

    }

    @Override
    public void onTagAdded(Tag tag) {

    }

    @Override
    public void onTagRemoved(Tag tag) {

    }

    @Override
    public void onAllShiftRatesRemoved() {
        updateHeader();
    }

    @Override
    public void onShiftRatesChanged(List<ShiftRate> rates) {
        updateHeader();
    }

    @Override
    public void onShiftDeleted() {
        // Deletion is only forwarded; the dialog does not dismiss itself here.
        if (listener != null) {
            listener.onShiftDeleted(this);
        }
    }

    /**
     * Both callbacks receive the dialog, and getShift on it returns the edited container.
     */
    public interface OnEditListener {
        void onShiftEdited(ShiftEditorDialog dialog);

        void onShiftDeleted(ShiftEditorDialog dialog);
    }

}
