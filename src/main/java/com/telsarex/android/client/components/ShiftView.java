/*
 * Custom LinearLayout that shows one shift (a ShiftContainer) as rows for start, end, salary,
 * rate, additions and deductions, break, tags, score and notes, and lets the user add, edit or
 * clear each of them through picker dialogs. Callers first set the lookup maps, the active work
 * and the min-view flag. They then give the view a shift through setShift, setConstantShift or one
 * of the init methods, and call updateShiftView to render it. Most edit paths change the shared
 * shift object in place, report the change to the ShiftListener if one is set, and then call
 * updateShiftView so the rows match the new data. Long-pressing a row that has a long-click
 * handler slides its value aside to reveal a delete button for a couple of seconds.
 */
package com.telsarex.android.client.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.AlertDialog;
import com.telsarex.android.client.dialogs.BreakPickerDialog;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.ExtraPickerDialog;
import com.telsarex.android.client.dialogs.ExtrasEditorDialog;
import com.telsarex.android.client.dialogs.RateEditorDialog;
import com.telsarex.android.client.dialogs.RateViewerDialog;
import com.telsarex.android.client.dialogs.SalaryPickerDialog;
import com.telsarex.android.client.dialogs.TagPickerDialog;
import com.telsarex.android.client.dialogs.TextEditorDialog;
import com.telsarex.android.client.dialogs.TimePickerDialog;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftSalary;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Acts as the single listener for its own clicks, long clicks and rating changes, and for the
 * callbacks of every picker dialog it opens, so each dialog reports straight back here. Inside
 * onClick and onLongClick, dispatch is by view id.
 */
public class ShiftView extends LinearLayout implements View.OnClickListener, RatingBar.OnRatingBarChangeListener
        , TagPickerDialog.OnSelectListener, TimePickerDialog.OnSelectListener, SalaryPickerDialog.OnSelectListener
        , RateViewerDialog.OnEditListener, ExtraPickerDialog.OnSelectListener, ExtrasEditorDialog.OnExtraListener
        , BreakPickerDialog.OnSelectListener, TextEditorDialog.OnEditListener, RateEditorDialog.OnEditListener
        , View.OnLongClickListener {

    /**
     * The shift being shown and edited; all handlers change it in place. onClick returns early
     * while it is null, but updateShiftView and getAddItems dereference it without a check, so a
     * shift must be set before either of them runs.
     */
    private ShiftContainer shift;

    private ConstraintLayout startContainer;
    private LinearLayout startValueContainer;
    private ImageButton startDelete;
    private TextView startTime;
    private ConstraintLayout endContainer;
    private LinearLayout endValueContainer;
    private ImageButton endDelete;
    private TextView endTime;

    private ConstraintLayout salaryPerHourContainer;
    private LinearLayout salaryValueContainer;
    private ImageButton salaryDelete;
    private TextView salaryLabel;
    private TextView salaryPerHour;

    private ConstraintLayout rateContainer;
    private TextView rateValue;

    private ConstraintLayout extraContainer;
    private LinearLayout extraValueContainer;
    private ImageButton extraDelete;
    private TextView extraLabel;
    private TextView extraValue;

    private ConstraintLayout breakContainer;
    private LinearLayout breakValueContainer;
    private ImageButton breakDelete;
    private TextView breakValue;

    private LinearLayout chipContainer;
    private ConstraintLayout tagContainer;
    private HorizontalScrollView tagContent;
    private Chip tagAdd;
    private LinearLayout tagLabelContainer;
    private ImageButton tagDelete;

    private LinearLayout commentsContainer;
    private LinearLayout commentsValueContainer;
    private TextView comments;
    private ImageButton commentsDelete;

    private LinearLayout scoreContainer;
    private LinearLayout scoreValueContainer;
    private RatingBar score;
    private ImageButton scoreDelete;

    private TextView add;
    private TextView delete;

    /**
     * Optional receiver of edits. Every notification is guarded by a null check, so the view works
     * without a listener, but changes then stay only in the in-memory shift.
     */
    private ShiftListener listener;

    private Work activeWork;
    /**
     * Both lookup maps start empty so that the size comparisons in getAddItems and updateShiftView
     * work before the setters run. extraMap is also read by id to label extras and to decide
     * whether an extra is a bonus or a deduction.
     */
    private Map<Long, Extra> extraMap = new HashMap<>();
    private Map<Long, Tag> tagMap = new HashMap<>();

    /**
     * Compact mode. When true, each optional row is shown only if its matching cache preference
     * allows it, both in updateShiftView and in the add menu built by getAddItems.
     */
    private boolean minView;

    /**
     * 24-hour hour:minute pattern used for the start and end labels.
     */
    private DateFormat timeFormat;

    /**
     * Callbacks for edits. Changes to fields on the Shift entity itself arrive as onShiftChanged.
     * Tags, rates and extras, which live in the container's lists, get their own add, remove and
     * clear-all calls.
     */
    public interface ShiftListener {
        void onShiftChanged(Shift shift);
        void onShiftDeleted();

        void onTagAdded(Tag tag);
        void onTagRemoved(Tag tag);
        void onAllTagsRemoved();

        void onShiftRatesChanged(List<ShiftRate> rates);
        void onAllShiftRatesRemoved();

        void onShiftExtraUpdated(ShiftExtra shiftExtra);
        void onShiftExtraRemoved(ShiftExtra shiftExtra);
        void onAllShiftExtrasRemoved();
    }

    public ShiftView(Context context) {
        this(context, null);
    }

    public ShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Built before init so the format is ready for any later updateShiftView call.
        timeFormat = Utils.getFormat(context, "HH:mm");
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_shift, this);
        initViews();
        initListeners();
        // The rating bar is given the direction opposite to the app's: LTR when the context is
        // right-to-left, RTL otherwise.
        score.setLayoutDirection(Utils.isRTL(context) ? LAYOUT_DIRECTION_LTR : LAYOUT_DIRECTION_RTL);
    }

    private void initViews() {
        startContainer = findViewById(R.id.start_container);
        startValueContainer = findViewById(R.id.start_value_container);
        startDelete = findViewById(R.id.start_delete);
        startTime = findViewById(R.id.start_time);
        endContainer = findViewById(R.id.end_container);
        endValueContainer = findViewById(R.id.end_value_container);
        endDelete = findViewById(R.id.end_delete);
        endTime = findViewById(R.id.end_time);
        salaryPerHourContainer = findViewById(R.id.salary_per_hour_container);
        salaryValueContainer = findViewById(R.id.salary_value_container);
        salaryDelete = findViewById(R.id.salary_delete);
        salaryLabel = findViewById(R.id.salary_label);
        salaryPerHour = findViewById(R.id.salary_per_hour);
        rateContainer = findViewById(R.id.rate_container);
        rateValue = findViewById(R.id.rate_value);
        extraContainer = findViewById(R.id.extra_container);
        extraValueContainer = findViewById(R.id.extra_value_container);
        extraDelete = findViewById(R.id.extra_delete);
        extraLabel = findViewById(R.id.extra_label);
        extraValue = findViewById(R.id.extra_value);
        breakContainer = findViewById(R.id.break_container);
        breakValueContainer = findViewById(R.id.break_value_container);
        breakDelete = findViewById(R.id.break_delete);
        breakValue = findViewById(R.id.break_value);
        chipContainer = findViewById(R.id.chip_container);
        tagContainer = findViewById(R.id.tag_container);
        tagContent = findViewById(R.id.tag_content);
        tagAdd = findViewById(R.id.tag_add);
        tagLabelContainer = findViewById(R.id.tag_label_container);
        tagDelete = findViewById(R.id.tag_delete);
        commentsContainer = findViewById(R.id.comments_container);
        commentsValueContainer = findViewById(R.id.comments_value_container);
        comments = findViewById(R.id.comments);
        commentsDelete = findViewById(R.id.comments_delete);
        scoreContainer = findViewById(R.id.score_container);
        scoreValueContainer = findViewById(R.id.score_value_container);
        score = findViewById(R.id.score);
        scoreDelete = findViewById(R.id.score_delete);
        add = findViewById(R.id.add);
        delete = findViewById(R.id.delete);
    }

    private void initListeners() {
        // A short tap on a row opens its editor, and a tap on a small delete button clears that
        // field. The start and salary rows get long-click handlers only for constant shifts, added
        // in setShift and initConstantShift.
        startContainer.setOnClickListener(this);
        endContainer.setOnClickListener(this);
        salaryPerHourContainer.setOnClickListener(this);
        rateContainer.setOnClickListener(this);
        extraContainer.setOnClickListener(this);
        breakContainer.setOnClickListener(this);
        commentsContainer.setOnClickListener(this);
        score.setOnRatingBarChangeListener(this);

        startDelete.setOnClickListener(this);
        endDelete.setOnClickListener(this);
        salaryDelete.setOnClickListener(this);
        extraDelete.setOnClickListener(this);
        breakDelete.setOnClickListener(this);
        tagDelete.setOnClickListener(this);
        commentsDelete.setOnClickListener(this);
        scoreDelete.setOnClickListener(this);

        add.setOnClickListener(this);
        delete.setOnClickListener(this);

        // Long clicks reveal each row's delete button through showDeleteButton.
        endContainer.setOnLongClickListener(this);
        extraContainer.setOnLongClickListener(this);
        breakContainer.setOnLongClickListener(this);
        tagContainer.setOnLongClickListener(this);
        commentsContainer.setOnLongClickListener(this);
        scoreContainer.setOnLongClickListener(this);

        // A long press anywhere on the scrolling chip strip also reveals the tag delete button.
        // The touch listener returns the detector's result, so touches the detector does not
        // handle go on to the scroll view's own handling.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                showDeleteButton(tagDelete, tagLabelContainer);
            }
        });
        tagContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Map of all tags by id, stored as given. Its size decides whether more tags can still be
     * added.
     */
    public void setTagMap(Map<Long, Tag> tagMap) {
        this.tagMap = tagMap;
    }

    public void setExtraMap(Map<Long, Extra> extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Takes effect on the next updateShiftView call.
     */
    public void setMinView(boolean minView) {
        this.minView = minView;
    }

    /**
     * Must be set before initConstantShift, initDefaultShift or setConstantShift, which pass it to
     * ShiftUtils. It must also be set before the add menu offers salary or break, whose defaults
     * are read from it.
     */
    public void setActiveWork(Work activeWork) {
        this.activeWork = activeWork;
    }

    /**
     * Stores the container without rendering it, so updateShiftView must be called afterwards.
     * With isConstant true, the start and salary rows also get long-click handlers so their delete
     * buttons can be revealed; passing false does not remove handlers added earlier.
     */
    public void setShift(ShiftContainer shift, boolean isConstant) {
        this.shift = shift;

        if (isConstant) {
            startContainer.setOnLongClickListener(this);
            salaryPerHourContainer.setOnLongClickListener(this);
        }
    }

    /**
     * Builds a concrete shift for the given Friday from a constant-shift template through
     * ShiftUtils, using activeWork. It does not add the start and salary long-click handlers that
     * setShift and initConstantShift add.
     */
    public void setConstantShift(DateTime friday, ShiftContainer constantShift) {
        this.shift = ShiftUtils.createShiftFromConstantShift(getContext(), activeWork, friday, constantShift);
    }

    public ShiftContainer getShift() {
        return shift;
    }

    public void setListener(ShiftListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a fresh constant shift: a default shift on this week's Friday whose constantName is
     * set to uuid. A non-null constantName is what the rest of this class treats as a constant
     * shift.
     */
    public void initConstantShift(String uuid) {
        // Constant shifts are anchored to the Friday of the current week
        DateTime fakeDate = DateTime.now().withDayOfWeek(DateTimeConstants.FRIDAY);
        // The start keeps the current time of day, and the end is the start plus the cached
        // default shift length in minutes. For example, at 10:15 with a default of 480, the shift
        // runs Friday 10:15 to 18:15.
        shift = ShiftUtils.createDefaultShift(activeWork, extraMap, fakeDate, fakeDate.plusMinutes(Facade.getInstance().cache().getDefaultShiftTime(getContext())));
        // Sets the marker that later switches the rate row, rate dialogs and time placement to
        // their constant-shift behaviour.
        shift.getShift().setConstantName(uuid);

        // Constant shifts allow clearing the start and salary rows, so those rows get long-click
        // handlers too.
        startContainer.setOnLongClickListener(this);
        salaryPerHourContainer.setOnLongClickListener(this);
    }

    public void initDefaultShift(DateTime date) {
        // A date already in the past gets an end of date plus the default shift length. A date at
        // or after now gets no end, which leaves the shift open.
        shift = ShiftUtils.createDefaultShift(activeWork, extraMap, date, date.isBeforeNow() ? date.plusMinutes(Facade.getInstance().cache().getDefaultShiftTime(getContext())) : null);
    }

    /**
     * When the shift can be deleted, the delete action is shown and the add action uses the add
     * string. Otherwise delete is hidden and add uses the add-details string.
     */
    public void setDeletable(boolean deletable) {
        Utils.changeViewVisibility(delete, deletable);
        add.setText(deletable ? getContext().getString(R.string.add) : getContext().getString(R.string.add_details));
    }

    /**
     * Re-renders every row from the shift. Visibility is first reset from minView and the cache
     * preferences, and then each section hides its row when its value is missing. This lets the
     * method run repeatedly, and a hidden row reappears once its value is set.
     */
    public void updateShiftView() {
        // In full view every row is visible; in min view a row is visible only if its matching
        // preference is on.
        Utils.changeViewVisibility(startContainer, !minView || Facade.getInstance().cache().getShiftsPageMinStart(getContext()));
        Utils.changeViewVisibility(endContainer, !minView || Facade.getInstance().cache().getShiftsPageMinEnd(getContext()));
        Utils.changeViewVisibility(salaryPerHourContainer, !minView || Facade.getInstance().cache().getShiftsPageMinSalary(getContext()));
        Utils.changeViewVisibility(rateContainer, !minView || Facade.getInstance().cache().getShiftsPageMinRate(getContext()));
        Utils.changeViewVisibility(extraContainer, !minView || Facade.getInstance().cache().getShiftsPageMinExtra(getContext()));
        Utils.changeViewVisibility(breakContainer, !minView || Facade.getInstance().cache().getShiftsPageMinBreak(getContext()));
        Utils.changeViewVisibility(tagContainer, !minView || Facade.getInstance().cache().getShiftsPageMinTags(getContext()));
        Utils.changeViewVisibility(scoreContainer, !minView || Facade.getInstance().cache().getShiftsPageMinScore(getContext()));
        Utils.changeViewVisibility(commentsContainer, !minView || Facade.getInstance().cache().getShiftsPageMinComments(getContext()));

        // region START
        if (shift.getShift().getStart() != null) {
            // When the start exists it is shown in the time format, and the visibility decided
            // above is left as it is.
            startTime.setText(timeFormat.format(shift.getShift().getStart().toDate()));
        } else {
            Utils.changeViewVisibility(startContainer, false);
        }
        // endregion

        // region END
        if (shift.getShift().getEnd() != null) {
            String endTimeText = timeFormat.format(shift.getShift().getEnd().toDate());

            // The end is marked as tomorrow when its weekday is the day after the start's. For
            // example, start Monday 22:00 and end Tuesday 06:00 shows 06:00 followed by the
            // tomorrow string. Without a start, only the time is shown.
            if (shift.getShift().getStart() != null && shift.getShift().getEnd().getDayOfWeek() == shift.getShift().getStart().plusDays(1).getDayOfWeek()) {
                endTime.setText(String.format("%s (%s)", endTimeText, getContext().getString(R.string.tomorrow)));
            } else {
                endTime.setText(endTimeText);
            }
        } else {
            Utils.changeViewVisibility(endContainer, false);
        }
        // endregion

        // region SALARY PER HOUR VALUE
        if (shift.getShift().getShiftSalary() != null) {
            // The label follows the salary type; any other type leaves the label as it was.
            if (shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY) {
                salaryLabel.setText(R.string.hourly_salary);
            } else if (shift.getShift().getShiftSalary().getType() == SalaryType.DAILY) {
                salaryLabel.setText(R.string.daily_salary);
            }

            // The value text is the amount, formatted by ShiftUtils.getSalaryFormatted with
            // argument 2, followed by the currency symbol from Utils.
            salaryPerHour.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(shift.getShift().getShiftSalary().getValue(), 2), Utils.getSymbol()));
        } else {
            Utils.changeViewVisibility(salaryPerHourContainer, false);
        }
        // endregion

        // region RATE VALUE
        if (rateContainer.getVisibility() == VISIBLE) {
            // Reached only when the row survived the visibility reset. For a normal shift the row
            // stays only with an hourly salary. Constant shifts always keep the row and just
            // invite configuration.
            if (shift.getShift().getConstantName() == null) {
                Utils.changeViewVisibility(rateContainer, shift.getShift().getShiftSalary() != null && shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY);

                // A rate name needs an hourly salary and an end. The checks run in a fixed order
                // and the first match wins: custom rates, then rest day, then night, then
                // overtime, then the basic rate. So a shift for which both isNightShift and
                // isExtraShift are true shows night.
                if (shift.getShift().getShiftSalary() != null && shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY && shift.getShift().getEnd() != null) {
                    if (ShiftUtils.isCustomShift(shift)) {
                        rateValue.setText(R.string.custom);
                    } else if (ShiftUtils.isRestShift(shift.getShift())) {
                        rateValue.setText(R.string.shabbat);
                    } else if (ShiftUtils.isNightShift(shift.getShift())) {
                        rateValue.setText(R.string.night);
                    } else if (ShiftUtils.isExtraShift(shift.getShift())) {
                        rateValue.setText(R.string.overtime);
                    } else {
                        rateValue.setText(R.string.basis);
                    }
                } else {
                    // With an hourly salary but no end yet there is nothing to classify, so the
                    // row asks for configuration.
                    rateValue.setText(R.string.click_to_configure);
                }
            } else {
                rateValue.setText(R.string.click_to_configure);
            }
        }
        // endregion

        List<ShiftExtra> extras = shift.getExtras();
        // With one extra, its own name from extraMap labels the row; with several, a shared label
        // is used.
        if (extras != null && !extras.isEmpty()) {

            if (extras.size() == 1) {
                extraLabel.setText(extraMap.get(extras.get(0).getExtraId()).getName());
            } else {
                extraLabel.setText(R.string.additions_deductions);
            }

            // The total's sign carries the direction, while the number is shown without a sign.
            // Positive totals use the add color, negative totals use the remove color, and exactly
            // zero is white. For example, if calculateShiftExtras returns -50, the text shows 50
            // in the remove color.
            float totalExtrasValue = ShiftUtils.calculateShiftExtras(extras);

            extraValue.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(Math.abs(totalExtrasValue), 2), Utils.getSymbol()));

            if (totalExtrasValue != 0) {
                extraValue.setTextColor(ContextCompat.getColorStateList(getContext(), totalExtrasValue > 0 ? R.color.add : R.color.remove));
            } else {
                extraValue.setTextColor(ColorStateList.valueOf(Color.WHITE));
            }
        } else {
            Utils.changeViewVisibility(extraContainer, false);
        }

        // The break text joins the minutes, the m string and, in parentheses, whether the break is
        // paid.
        if (shift.getShift().getShiftBreak() != null) {
            breakValue.setText(String.format("%d %s (%s)", shift.getShift().getShiftBreak().getMinutes(), getContext().getString(R.string.m), shift.getShift().getShiftBreak().isPayment() ? getContext().getString(R.string.payment) : getContext().getString(R.string.no_payment)));
        } else {
            Utils.changeViewVisibility(breakContainer, false);
        }

        final List<Tag> tags = shift.getTags();

        if (tags != null && !tags.isEmpty()) {
            // The chips are rebuilt from scratch on each update so that repeated calls do not
            // stack duplicates.
            chipContainer.removeAllViews();
            for (Tag tag : tags) {
                addChip(tag);
            }

            // The add chip is hidden when the shift holds as many tags as tagMap. Its click
            // listener is set again on every update, replacing the previous one.
            Utils.changeViewVisibility(tagAdd, tags.size() != tagMap.size());
            tagAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTagPickerDialog();
                }
            });
        } else {
            Utils.changeViewVisibility(tagContainer, false);
        }

        // A null score hides the row. A score of 0 is valid and keeps the row visible, which the
        // add menu's score item relies on.
        if (shift.getShift().getScore() != null) {
            score.setRating(shift.getShift().getScore());
        } else {
            Utils.changeViewVisibility(scoreContainer, false);
        }

        if (shift.getShift().getComments() != null) {
            comments.setText(shift.getShift().getComments());
        } else {
            Utils.changeViewVisibility(commentsContainer, false);
        }

        // The add button is disabled when every detail is already present or hidden by min view,
        // because the menu would then be empty.
        add.setEnabled(!getAddItems().isEmpty());
    }

    /**
     * Offers only tags not yet on the shift: the sorted list of all tags minus the shift's tags,
     * matched by Tag equality through removeAll.
     */
    private void openTagPickerDialog() {
        List<Tag> tags = ShiftUtils.sortTags(tagMap.values());
        TagPickerDialog dialog = new TagPickerDialog(getContext());
        tags.removeAll(shift.getTags());
        dialog.setTags(tags);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Each chip's close icon removes just that tag from the shift's list, reports it and
     * re-renders. The re-render rebuilds the chips and may bring back the add chip.
     */
    public void addChip(final Tag tag) {
        Chip chip = new Chip(getContext());
        chip.setText(tag.getName());
        chip.setCloseIconVisible(true);
        chip.setChipBackgroundColor(ColorStateList.valueOf(tag.getColor()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = Utils.convertDpToPx(getContext(), 2);
        params.leftMargin = Utils.convertDpToPx(getContext(), 2);
        chip.setLayoutParams(params);
        chip.setOnCloseIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shift.getTags().remove(tag);
                if(listener != null) {
                    listener.onTagRemoved(tag);
                }
                updateShiftView();
            }
        });

        chipContainer.addView(chip);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a shift is set are ignored.
        if (shift == null) {
            return;
        }

        // Start and end share one time picker, and setStartTime tells onTimeSelected which field
        // to write. The picker opens at the row's current value, which the row only shows when it
        // is set.
        if (v.getId() == R.id.start_container || v.getId() == R.id.end_container) {
            TimePickerDialog dialog = new TimePickerDialog(getContext());
            dialog.setLabel(v.getId() == R.id.start_container ? getContext().getString(R.string.enter_hour) : getContext().getString(R.string.exit_hour));
            dialog.setStartTime(v.getId() == R.id.start_container);

            if (v.getId() == R.id.start_container) {
                dialog.setTime(shift.getShift().getStart().getHourOfDay(), shift.getShift().getStart().getMinuteOfHour());
            } else {
                dialog.setTime(shift.getShift().getEnd().getHourOfDay(), shift.getShift().getEnd().getMinuteOfHour());
            }

            dialog.setListener(this);
            dialog.show();
        } else if (v.getId() == R.id.salary_per_hour_container) {
            SalaryPickerDialog dialog = new SalaryPickerDialog(getContext());
            dialog.setType(shift.getShift().getShiftSalary().getType());
            dialog.setFullValue(shift.getShift().getShiftSalary().getValue());
            dialog.setListener(this);
            dialog.show();
        } else if (v.getId() == R.id.rate_container) {
            // A non-constant shift with an end opens the rate viewer first, which can lead to the
            // editor through onRateEditClicked. Constant or open-ended shifts go straight to the
            // editor.
            if (shift.getShift().getConstantName() == null && shift.getShift().getEnd() != null) {
                RateViewerDialog dialog = new RateViewerDialog(getContext());
                dialog.setShift(shift);
                dialog.setListener(this);
                dialog.show();
            } else {
                RateEditorDialog dialog = new RateEditorDialog(getContext());
                dialog.setActiveWork(activeWork);
                dialog.setShift(shift);
                dialog.setListener(this);
                dialog.show();
            }
        } else if (v.getId() == R.id.extra_container) {
            // A single extra is edited directly in a value picker that shows the absolute value,
            // because onExtraSelected restores the sign from the extra's bonus flag. With several
            // extras the list editor opens, and its add action is enabled only while the shift
            // holds a different number of extras than extraMap.
            if (shift.getExtras().size() == 1) {
                ExtraPickerDialog dialog = new ExtraPickerDialog(getContext());
                ShiftExtra shiftExtra = shift.getExtras().get(0);
                dialog.setShiftExtra(shiftExtra);
                dialog.setName(extraMap.get(shiftExtra.getExtraId()).getName());
                dialog.setFullValue(Math.abs(shiftExtra.getValue()));
                dialog.setListener(this);
                dialog.show();
            } else {
                ExtrasEditorDialog dialog = new ExtrasEditorDialog(getContext());
                dialog.initWithShiftExtras(extraMap, shift.getExtras());
                dialog.setAddEnabled(shift.getExtras().size() != extraMap.size());
                dialog.setListener(this);
                dialog.show();
            }
        } else if (v.getId() == R.id.break_container) {
            // The break and notes editors open pre-filled with the current values and report back
            // through onBreakSelected and onTextEdited.
            BreakPickerDialog dialog = new BreakPickerDialog(getContext());
            dialog.setPayment(shift.getShift().getShiftBreak().isPayment());
            dialog.setValue(shift.getShift().getShiftBreak().getMinutes());
            dialog.setListener(this);
            dialog.show();
        } else if (v.getId() == R.id.comments_container) {
            TextEditorDialog dialog = new TextEditorDialog(getContext());
            dialog.setLabel(getContext().getString(R.string.notes));
            dialog.setText(shift.getShift().getComments());
            dialog.setListener(this);
            dialog.show();
        } else if (v.getId() == R.id.start_delete) {
            // Each delete button clears one field, reports it and re-renders, which hides the
            // cleared row. Scalar fields are reported with onShiftChanged, while extras and tags
            // use their clear-all callbacks.
            shift.getShift().setStart(null);
            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
            }
            updateShiftView();
        } else if (v.getId() == R.id.end_delete) {
            shift.getShift().setEnd(null);
            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
            }
            updateShiftView();
        } else if (v.getId() == R.id.salary_delete) {
            shift.getShift().setShiftSalary(null);
            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
            }
            updateShiftView();
        } else if (v.getId() == R.id.extra_delete) {
            shift.getExtras().clear();
            if (listener != null) {
                listener.onAllShiftExtrasRemoved();
            }
            updateShiftView();
        } else if (v.getId() == R.id.break_delete) {
            shift.getShift().setShiftBreak(null);
            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
            }
            updateShiftView();
        } else if (v.getId() == R.id.tag_delete) {
            shift.getTags().clear();
            if (listener != null) {
                listener.onAllTagsRemoved();
            }
            updateShiftView();
        } else if (v.getId() == R.id.comments_delete) {
            shift.getShift().setComments(null);
            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
            }
            updateShiftView();
        } else if (v.getId() == R.id.score_delete) {
            shift.getShift().setScore(null);
            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
            }
            updateShiftView();
        } else if (v.getId() == R.id.add) {
            onAddClicked();
        } else if (v.getId() == R.id.delete) {
            // Deletion needs confirmation, and the view only notifies the listener; removing the
            // shift is left to the listener.
            AlertDialog dialog = new AlertDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.shift_deletion));
            dialog.setContent(getContext().getString(R.string.shift_deletion_content));
            dialog.setConfirmIcon(R.drawable.ic_delete);
            dialog.setListener(new AlertDialog.OnSelectListener() {
                @Override
                public void onConfirmSelected() {
                    if (listener != null) {
                        listener.onShiftDeleted();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens a menu of details the shift still lacks. The numeric item ids are assigned in
     * getAddItems and must stay in step with the branches below.
     */
    private void onAddClicked() {
        DetailPickerDialog dialog = new DetailPickerDialog(getContext());
        dialog.setLabel(getContext().getString(R.string.more_details));
        dialog.setDetails(getAddItems());
        dialog.setListener(new DetailPickerDialog.OnSelectListener() {
            @Override
            public void onDetailSelected(DetailPickerDialog dialog, int pos, DetailPickerDialog.Item item) {
                // New start or end times are pre-filled with the current time of day.
                if (item.getId() == 1 || item.getId() == 2) {
                    DateTime now = DateTime.now();

                    TimePickerDialog picker = new TimePickerDialog(getContext());
                    picker.setLabel(item.getId() == 1 ? getContext().getString(R.string.enter_hour) : getContext().getString(R.string.exit_hour));
                    picker.setStartTime(item.getId() == 1);
                    picker.setTime(now.getHourOfDay(), now.getMinuteOfHour());
                    picker.setListener(ShiftView.this);
                    picker.show();
                } else if (item.getId() == 3) {
                    // Salary and break start from the active work's defaults, not from the shift.
                    SalaryPickerDialog salaryPickerDialog = new SalaryPickerDialog(getContext());
                    salaryPickerDialog.setType(activeWork.getDefaultSalary().getType());
                    salaryPickerDialog.setFullValue(activeWork.getDefaultSalary().getValue());
                    salaryPickerDialog.setListener(ShiftView.this);
                    salaryPickerDialog.show();
                } else if (item.getId() == 4) {
                    openExtraDetailPickerDialog(null);
                } else if (item.getId() == 5) {
                    BreakPickerDialog breakPickerDialog = new BreakPickerDialog(getContext());
                    breakPickerDialog.setPayment(activeWork.getDefaultBreak().isPayment());
                    breakPickerDialog.setValue(activeWork.getDefaultBreak().getMinutes());
                    breakPickerDialog.setListener(ShiftView.this);
                    breakPickerDialog.show();
                } else if (item.getId() == 6) {
                    openTagPickerDialog();
                } else if (item.getId() == 7) {
                    // Adding a score sets it to 0, so the rating row becomes visible and can then
                    // be rated by tapping.
                    shift.getShift().setScore(0f);
                    if (listener != null) {
                        listener.onShiftChanged(shift.getShift());
                    }
                    updateShiftView();
                } else if (item.getId() == 8) {
                    TextEditorDialog notesPickerDialog = new TextEditorDialog(getContext());
                    notesPickerDialog.setLabel(getContext().getString(R.string.notes));
                    notesPickerDialog.setText(shift.getShift().getComments());
                    notesPickerDialog.setListener(ShiftView.this);
                    notesPickerDialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the add menu. Start, end and salary appear whenever they are missing, while extras,
     * break, tags, score and notes must also be allowed by min view. For extras and tags the test
     * is that the shift's count differs from the size of the lookup map.
     */
    private List<DetailPickerDialog.Item> getAddItems() {
        List<DetailPickerDialog.Item> items = new ArrayList<>();
        if(shift.getShift().getStart() == null) {
            items.add(new DetailPickerDialog.Item(1L, getContext().getString(R.string.enter_hour)));
        }
        if(shift.getShift().getEnd() == null) {
            items.add(new DetailPickerDialog.Item(2L, getContext().getString(R.string.exit_hour)));
        }
        if(shift.getShift().getShiftSalary() == null) {
            items.add(new DetailPickerDialog.Item(3L, getContext().getString(R.string.daily_hourly_salary)));
        }
        if(shift.getExtras().size() != extraMap.size() && (!minView || Facade.getInstance().cache().getShiftsPageMinExtra(getContext()))) {
            items.add(new DetailPickerDialog.Item(4L, getContext().getString(R.string.additions_deductions)));
        }
        if(shift.getShift().getShiftBreak() == null && (!minView || Facade.getInstance().cache().getShiftsPageMinBreak(getContext()))) {
            items.add(new DetailPickerDialog.Item(5L, getContext().getString(R.string.break_label)));
        }
        if(shift.getTags().size() != tagMap.size() && (!minView || Facade.getInstance().cache().getShiftsPageMinTags(getContext()))) {
            items.add(new DetailPickerDialog.Item(6L, getContext().getString(R.string.tags)));
        }
        if(shift.getShift().getScore() == null && (!minView || Facade.getInstance().cache().getShiftsPageMinScore(getContext()))) {
            items.add(new DetailPickerDialog.Item(7L, getContext().getString(R.string.score)));
        }
        if(shift.getShift().getComments() == null && (!minView || Facade.getInstance().cache().getShiftsPageMinComments(getContext()))) {
            items.add(new DetailPickerDialog.Item(8L, getContext().getString(R.string.notes)));
        }
        return items;
    }

    /**
     * Lists the extras from extraMap, in ShiftUtils.sortExtras order, that the shift does not yet
     * hold, matched by id. Picking one asks for an amount and appends a new ShiftExtra. The
     * optional runnable runs after the append and before the listener, so a caller can refresh its
     * own dialog.
     */
    private void openExtraDetailPickerDialog(final Runnable onDetailSelected){
        final DetailPickerDialog dialog = new DetailPickerDialog(getContext());
        List<DetailPickerDialog.Item> items = new ArrayList<>();
        for (Extra extra : ShiftUtils.sortExtras(extraMap.values())) {
            boolean found = false;
            for (ShiftExtra shiftExtra : shift.getExtras()) {
                if (extra.getId() == shiftExtra.getExtraId()) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                items.add(new DetailPickerDialog.Item(extra.getId(), extra.getName()));
            }
        }

        dialog.setLabel(getContext().getString(R.string.additions_deductions));
        dialog.setDetails(items);
        dialog.setListener(new DetailPickerDialog.OnSelectListener() {
            @Override
            public void onDetailSelected(DetailPickerDialog d, int pos, final DetailPickerDialog.Item item) {
                ExtraPickerDialog extraDialog = new ExtraPickerDialog(getContext());
                extraDialog.setName(extraMap.get(item.getId()).getName());
                extraDialog.setListener(new ExtraPickerDialog.OnSelectListener() {
                    @Override
                    public void onExtraSelected(ExtraPickerDialog dialog) {
                        ShiftExtra shiftExtra = new ShiftExtra();
                        shiftExtra.setExtraId(item.getId());
                        shiftExtra.setShiftId(shift.getShift().getId());
                        // The stored sign comes from the extra's bonus flag: a bonus keeps the
                        // entered amount and anything else is negated. For example, entering 40
                        // for a deduction stores -40.
                        shiftExtra.setValue(extraMap.get(item.getId()).isBonus() ? dialog.getFullValue() : 0 - dialog.getFullValue());
                        shift.getExtras().add(shiftExtra);
                        if (onDetailSelected != null) {
                            onDetailSelected.run();
                        }
                        if (listener != null) {
                            listener.onShiftExtraUpdated(shiftExtra);
                        }
                        updateShiftView();
                    }
                });
                extraDialog.show();
            }
        });
        dialog.show();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Every rating change is stored and reported. The view is not re-rendered here because the
        // bar already shows the new value.
        shift.getShift().setScore(rating);

        if (listener != null) {
            listener.onShiftChanged(shift.getShift());
        }
    }

    @Override
    public void onTagSelected(TagPickerDialog dialog, Tag tag) {
        // Appends the picked tag, reports it and re-renders so the new chip appears.
        shift.getTags().add(tag);
        if(listener != null){
            listener.onTagAdded(tag);
        }
        updateShiftView();
    }

    @Override
    public void onTimeSelected(TimePickerDialog dialog) {
        DateTime timeStamp;
        // Picks the date the new time is placed on. A constant shift uses the start of this week's
        // Friday; any other shift uses the date of its current start.
        if (shift.getShift().getConstantName() != null) {
            // Constant shifts are anchored to the Friday of the current week
            timeStamp = DateTime.now().withDayOfWeek(DateTimeConstants.FRIDAY).withTimeAtStartOfDay();
        } else {
            timeStamp = shift.getShift().getStart();
        }

        // Only the hour and minute come from the dialog; the date, seconds and milliseconds come
        // from timeStamp.
        if (dialog.isStartTime()) {
            shift.getShift().setStart(timeStamp.withHourOfDay(dialog.getHour()).withMinuteOfHour(dialog.getMinute()));
        } else {
            shift.getShift().setEnd(timeStamp.withHourOfDay(dialog.getHour()).withMinuteOfHour(dialog.getMinute()));
        }

        // With both times set, the end is moved onto the start's date before the next-day test.
        // Example: start Monday 22:00 and a picked end of 06:00 gives Monday 06:00, which is
        // before 22:00, so the end becomes Tuesday 06:00. An end equal to the start stays on the
        // same day.
        if (shift.getShift().getStart() != null && shift.getShift().getEnd() != null) {
            // Re-basing the end first means that an end which was a day ahead is recomputed from
            // the new start instead of keeping its old date.
            shift.getShift().setEnd(shift.getShift().getStart().withHourOfDay(shift.getShift().getEnd().getHourOfDay()).withMinuteOfHour(shift.getShift().getEnd().getMinuteOfHour()));

            // An end time earlier than the start time belongs to the next day
            if (shift.getShift().getEnd().withDate(1, 1, 1).isBefore(shift.getShift().getStart().withDate(1, 1, 1))) {
                // The test above puts both values on the same date with withDate(1, 1, 1), so
                // isBefore compares time of day only.
                shift.getShift().setEnd(shift.getShift().getEnd().plusDays(1));
            }
        }

        if(listener != null){
            listener.onShiftChanged(shift.getShift());
        }
        updateShiftView();
    }

    @Override
    public void onSalarySelected(SalaryPickerDialog dialog) {
        // A missing salary is created on the first selection, so the picker both adds and edits;
        // value and type are then overwritten together.
        if (shift.getShift().getShiftSalary() == null) {
            shift.getShift().setShiftSalary(new ShiftSalary());
        }

        shift.getShift().getShiftSalary().setValue(dialog.getFullValue());
        shift.getShift().getShiftSalary().setType(dialog.getType());

        if(listener != null){
            listener.onShiftChanged(shift.getShift());
        }
        updateShiftView();
    }

    @Override
    public void onRateEditClicked(RateViewerDialog dialog) {
        // The viewer's edit action opens the editor for the same shift. onRateEdited later reopens
        // a viewer for the shifts it applies to.
        RateEditorDialog editDialog = new RateEditorDialog(getContext());
        editDialog.setActiveWork(activeWork);
        editDialog.setShift(shift);
        editDialog.setListener(this);
        editDialog.show();
    }

    @Override
    public void onExtraSelected(ExtraPickerDialog dialog) {
        // Serves the single-extra picker opened from onClick. It updates the ShiftExtra the dialog
        // returns, which onClick set on it, with the sign taken from the extra's bonus flag.
        ShiftExtra shiftExtra = dialog.getShiftExtra();
        shiftExtra.setValue(extraMap.get(shiftExtra.getExtraId()).isBonus() ? dialog.getFullValue() : 0 - dialog.getFullValue());

        if (listener != null) {
            listener.onShiftExtraUpdated(shiftExtra);
        }
        updateShiftView();
    }

    @Override
    public void onExtraDeleted(ExtrasEditorDialog dialog, long extraId) {
        // Finds the first shift extra with the given extra id and removes it. It then refreshes
        // the open list editor and its add action before reporting and re-rendering.
        ShiftExtra shiftExtra = null;
        for (ShiftExtra extra : shift.getExtras()) {
            if (extra.getExtraId() == extraId) {
                shiftExtra = extra;
                break;
            }
        }

        shift.getExtras().remove(shiftExtra);

        dialog.initWithShiftExtras(extraMap, shift.getExtras());
        dialog.setAddEnabled(shift.getExtras().size() != extraMap.size());

        if (listener != null) {
            listener.onShiftExtraRemoved(shiftExtra);
        }
        updateShiftView();
    }

    @Override
    public void onExtraEdited(final ExtrasEditorDialog extrasDialog, long extraId) {
        // Edits one extra from the list editor in a nested picker that has its own listener, so
        // this class's onExtraSelected is not used. After the change, the list editor is refreshed
        // as well as this view.
        ShiftExtra shiftExtra = null;
        for (ShiftExtra extra : shift.getExtras()) {
            if (extra.getExtraId() == extraId) {
                shiftExtra = extra;
                break;
            }
        }

        ExtraPickerDialog dialog = new ExtraPickerDialog(getContext());
        dialog.setShiftExtra(shiftExtra);
        dialog.setName(extraMap.get(extraId).getName());
        dialog.setFullValue(Math.abs(shiftExtra.getValue()));
        dialog.setListener(new ExtraPickerDialog.OnSelectListener() {
            @Override
            public void onExtraSelected(ExtraPickerDialog dialog) {
                ShiftExtra shiftExtra = dialog.getShiftExtra();
                shiftExtra.setValue(extraMap.get(shiftExtra.getExtraId()).isBonus() ? dialog.getFullValue() : 0 - dialog.getFullValue());

                extrasDialog.initWithShiftExtras(extraMap, shift.getExtras());

                if (listener != null) {
                    listener.onShiftExtraUpdated(shiftExtra);
                }
                updateShiftView();
            }
        });
        dialog.show();
    }

    @Override
    public void onExtraAddClicked(final ExtrasEditorDialog dialog) {
        // Adding from the list editor reuses the extra menu and passes a runnable. The runnable
        // refreshes the editor's list and add action once the new extra is appended.
        openExtraDetailPickerDialog(new Runnable() {
            @Override
            public void run() {
                dialog.initWithShiftExtras(extraMap, shift.getExtras());
                dialog.setAddEnabled(shift.getExtras().size() != extraMap.size());
            }
        });
    }

    @Override
    public void onBreakSelected(BreakPickerDialog dialog) {
        // A new ShiftBreak replaces any previous break rather than editing it.
        ShiftBreak shiftBreak = new ShiftBreak();
        shiftBreak.setPayment(dialog.isPayment());
        shiftBreak.setMinutes(dialog.getValue());

        shift.getShift().setShiftBreak(shiftBreak);

        if (listener != null) {
            listener.onShiftChanged(shift.getShift());
        }
        updateShiftView();
    }

    @Override
    public void onTextEdited(TextEditorDialog dialog) {
        // The edited text replaces the notes.
        shift.getShift().setComments(dialog.getText());

        if (listener != null) {
            listener.onShiftChanged(shift.getShift());
        }
        updateShiftView();
    }

    @Override
    public void onRateEdited(RateEditorDialog dialog) {
        // The editor returns one of two modes. Settings mode copies the base, night and rest rates
        // onto the shift, drops any custom rates, and reports both changes. Custom mode replaces
        // the rate list. If neither flag is set, only the re-render happens.
        if (dialog.isSettingsRate()) {
            shift.getShift().setRate(dialog.getRate());
            shift.getShift().setNightRate(dialog.getNightRate());
            shift.getShift().setRestRate(dialog.getRestRate());
            shift.getRates().clear();

            if (listener != null) {
                listener.onShiftChanged(shift.getShift());
                listener.onAllShiftRatesRemoved();
            }
        } else if (dialog.isCustomRates()) {
            shift.setRates(dialog.getCustomRates());

            if (listener != null) {
                listener.onShiftRatesChanged(shift.getRates());
            }
        }

        updateShiftView();

        // Same rule as a click on the rate row: non-constant shifts with an end go back to the
        // viewer, which shows the result of the edit.
        if (shift.getShift().getConstantName() == null && shift.getShift().getEnd() != null) {
            RateViewerDialog viewerDialog = new RateViewerDialog(getContext());
            viewerDialog.setShift(shift);
            viewerDialog.setListener(ShiftView.this);
            viewerDialog.show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.start_container) {
            showDeleteButton(startDelete, startValueContainer);
        } else if(v.getId() == R.id.end_container) {
            showDeleteButton(endDelete, endValueContainer);
        } else if(v.getId() == R.id.salary_per_hour_container) {
            showDeleteButton(salaryDelete, salaryValueContainer);
        } else if (v.getId() == R.id.extra_container) {
            showDeleteButton(extraDelete, extraValueContainer);
        } else if(v.getId() == R.id.break_container) {
            showDeleteButton(breakDelete, breakValueContainer);
        } else if (v.getId() == R.id.tag_container) {
            showDeleteButton(tagDelete, tagLabelContainer);
        } else if(v.getId() == R.id.comments_container) {
            showDeleteButton(commentsDelete, commentsValueContainer);
        } else if(v.getId() == R.id.score_container) {
            showDeleteButton(scoreDelete, scoreValueContainer);
        }

        return true;
    }

    /**
     * Shows the delete button and runs two chained 200 ms linear animations on the value
     * container's X translation of 32 dp, positive in right-to-left layouts and negative
     * otherwise. The second starts 2000 ms after the first ends, with the two offsets swapped.
     * When it ends, the translation is reset to 0 and the button is hidden, so the button stays
     * reachable for about 2400 ms in total.
     */
    private void showDeleteButton(final ImageButton deleteButton, final LinearLayout valueContainer) {
        deleteButton.setVisibility(VISIBLE);
        final int translation =  Utils.convertDpToPx(getContext(), 32);
        final int translationByLanguage = Utils.isRTL(getContext()) ? translation : -translation;
        AppAnimator.create()
                .addTranslationX(valueContainer, translationByLanguage, 0)
                .withDuration(200)
                .withLinearInterpolator()
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppAnimator.create()
                                .addTranslationX(valueContainer, 0, translationByLanguage)
                                .withDuration(200)
                                .withStartDelay(2000)
                                .withLinearInterpolator()
                                .addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        valueContainer.setTranslationX(0);
                                        deleteButton.setVisibility(GONE);
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }
}
