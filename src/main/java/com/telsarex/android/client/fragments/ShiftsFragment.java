/*
 * Shows the user's stored shifts in a list with a calendar, lets the user pick a day, month, date
 * range or everything, filter and sort the result, and add, edit or delete shifts. onViewCreated
 * wires the views, then starts five separate reads through Facade (active work, extras, tags, all
 * shifts and constant shifts). Each read stores its result in a field and calls onDataReady, which
 * attaches the listeners and renders once all five are present. Later changes go through
 * updateView, which picks shifts from the day-keyed shiftMap, then through updateShifts, which
 * filters, sorts and pages them into shiftAdapter and recomputes the totals.
 */
package com.telsarex.android.client.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.chip.Chip;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.AppBarAdapter;
import com.telsarex.android.client.adapters.ShiftAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.DatePickerDialog;
import com.telsarex.android.client.dialogs.ExcelEditorDialog;
import com.telsarex.android.client.dialogs.FilterPickerDialog;
import com.telsarex.android.client.dialogs.MonthPickerDialog;
import com.telsarex.android.client.dialogs.ShiftsPageMoreDialog;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.ExcelUtils;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.RewardOptions;
import com.telsarex.android.client.utils.ShiftComparator;
import com.telsarex.android.client.utils.ShiftFilter;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class ShiftsFragment extends Fragment implements ShiftUtils.ShiftListener {

    /**
     * Page size for the list: the adapter receives filtered shifts in slices of this many, one
     * slice each time the list reaches its bottom.
     */
    private static final int SCROLL_SHIFT_COUNT = 30;

    private AppViewModel appViewModel;

    private LinearLayout configuration;
    private Spinner viewType;
    private Spinner sortType;
    private Spinner orderType;
    private ImageButton more;
    private ImageButton refresh;
    private ImageButton filter;
    private ConstraintLayout minViewActive;
    private DelayImageButton minViewActiveClose;
    private LinearLayout filterPanel;
    private Chip filterAdd;
    private LinearLayout filterChips;
    private DelayImageButton filterClose;
    private View calendarSpace;
    private CompactCalendarView calendar;
    private ConstraintLayout monthContainer;
    private ConstraintLayout monthsContainer;
    private TextView monthYear;
    private ImageButton left;
    private ImageButton right;
    private TextView startMonth;
    private TextView endMonth;
    private RecyclerView shifts;
    private CardView sumLineCard;
    private TextView totalTime;
    private TextView totalSalary;

    private ShiftAdapter shiftAdapter;
    /**
     * Sort rule for filteredShifts; it is created in initAppBarData from the restored spinner
     * positions and then changed in place by the sort and order listeners.
     */
    private ShiftComparator comparator;

    private Work activeWork;

    /**
     * Lookup tables keyed by id, filled by the fetch callbacks. A null map means that read has not
     * finished, which is what onDataReady checks.
     */
    private Map<Long, Extra> extraMap;
    private Map<Long, Tag> tagMap;
    private Map<Long, ShiftContainer> constantShiftMap;
    /**
     * Shifts grouped under the start of the day on which each shift starts, so a day, month or
     * range view is built by walking the days and looking up each bucket.
     */
    private Map<DateTime, List<ShiftContainer>> shiftMap;

    /**
     * The unfiltered shifts of the current view. updateShifts replaces this list when it is given
     * one and keeps it when it is given null.
     */
    private List<ShiftContainer> shiftContainers = new ArrayList<>();
    /**
     * shiftContainers after filtering and sorting. The adapter shows a prefix of this list that
     * grows by SCROLL_SHIFT_COUNT, while the totals use the whole list.
     */
    private List<ShiftContainer> filteredShifts = new ArrayList<>();
    /**
     * Active filters, one for each chip in filterChips; a shift must pass every one of them.
     */
    private List<ShiftFilter> filters = new ArrayList<>();

    /**
     * Year and month, with months numbered 1 to 12 as Joda gives them, used by the day and month
     * views.
     */
    private Pair<Integer, Integer> selectedMonth;
    private int selectedDayOfMonth;
    /**
     * Range of the dates view. getShiftsByDates includes startDate and excludes endDate.
     */
    private DateTime startDate;
    private DateTime endDate;

    /**
     * format labels the month bar (MMM yyyy), and dateFormat labels the two range ends (dd MMM
     * yyyy).
     */
    private DateFormat format;
    private DateFormat dateFormat;

    /**
     * Current sum line and min view toggles. They are read from the cache at start and written
     * back only by the set-as-default option.
     */
    private boolean sumLineValue = false;
    private boolean minViewValue = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shifts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity rather than this fragment, so anything else
        // that asks for it with this activity gets the same instance.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        configuration = view.findViewById(R.id.configuration);
        viewType = view.findViewById(R.id.view_type);
        sortType = view.findViewById(R.id.sort_type);
        orderType = view.findViewById(R.id.order_type);
        more = view.findViewById(R.id.more);
        refresh = view.findViewById(R.id.refresh);
        filter = view.findViewById(R.id.filter);
        minViewActive = view.findViewById(R.id.min_view_active);
        minViewActiveClose = view.findViewById(R.id.min_view_active_close);
        filterPanel = view.findViewById(R.id.filter_panel);
        filterAdd = view.findViewById(R.id.filter_add);
        filterChips = view.findViewById(R.id.filter_chips);
        filterClose = view.findViewById(R.id.filter_close);
        calendarSpace = view.findViewById(R.id.calendar_space);
        calendar = view.findViewById(R.id.calendar);
        monthContainer = view.findViewById(R.id.month_container);
        monthsContainer = view.findViewById(R.id.months_container);
        monthYear = view.findViewById(R.id.month_year);
        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);
        startMonth = view.findViewById(R.id.start_month);
        endMonth = view.findViewById(R.id.end_month);
        shifts = view.findViewById(R.id.shifts);
        sumLineCard = view.findViewById(R.id.sum_line_card);
        totalTime = view.findViewById(R.id.total_time);
        totalSalary = view.findViewById(R.id.total_salary);

        format = Utils.getFormat(getContext(), "MMM yyyy");
        dateFormat = Utils.getFormat(getContext(), "dd MMM yyyy");

        // Observed with the view lifecycle owner, so add clicks stop reaching this fragment once
        // its view is destroyed.
        appViewModel.getAddClicked().observe(getViewLifecycleOwner(),
                aVoid -> onAppAddClicked());

        // The adapter must exist before the fetches start, because their callbacks call its
        // setters. initLocalVariables must run before initMonthPanel, which formats startDate and
        // endDate. initAppBarData creates the comparator that updateShifts sorts with.
        shiftAdapter = new ShiftAdapter(getContext());
        initLocalVariables();
        initCalendar();
        initMonthPanel();
        fetchActiveWork();
        fetchExtrasAndTags();
        fetchShifts();
        initAppBarData();
        initShifts();
    }

    /**
     * Flattens every day bucket into one new list for the all view. The order follows the map's
     * iteration and is replaced by the sort in updateShifts.
     */
    private List<ShiftContainer> getAllShifts() {
        List<ShiftContainer> shiftContainers = new ArrayList<>();
        for (List<ShiftContainer> shiftContainerList : shiftMap.values()) {
            shiftContainers.addAll(shiftContainerList);
        }
        return shiftContainers;
    }

    /**
     * Collects the bucket of each day from start's midnight up to, but not including, end's
     * midnight. Example: start March 5 10:00 and end March 6 give one pass, for March 5; start
     * March 1 and end April 1 give 31 passes. Days without a bucket add nothing. The result is a
     * new list, so removing from it leaves shiftMap untouched.
     */
    private List<ShiftContainer> getShiftsByDates(DateTime start, DateTime end) {
        List<ShiftContainer> shiftContainers = new ArrayList<>();
        for (DateTime dt = start.withTimeAtStartOfDay(); dt.isBefore(end.withTimeAtStartOfDay()); dt = dt.plusDays(1)) {
            shiftContainers.addAll(shiftMap.getOrDefault(dt, new ArrayList<>()));
        }
        return shiftContainers;
    }

    /**
     * Hands the active work to the adapter and then checks the gate in onDataReady. onFailed does
     * nothing, so activeWork stays null after a failed read.
     */
    private void fetchActiveWork() {
        Facade.getInstance().local().getActiveWork(getContext()).execute(new ExecutionTaskListener<Work>() {
            @Override
            public void onSucceed(Work result) {
                activeWork = result;
                shiftAdapter.setActiveWork(activeWork);
                onDataReady();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Runs two reads. The first builds shiftMap and the calendar's indicators in one pass over all
     * shifts; the second builds a map of constant shifts keyed by shift id, which is used only by
     * the add-shift dialog. Each callback calls onDataReady on its own, since the order in which
     * they finish is not fixed.
     */
    private void fetchShifts() {
        Facade.getInstance().local().getAllShifts(getContext()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> result) {
                shiftMap = new HashMap<>();
                ArrayList<Event> events = new ArrayList<>();
                for (ShiftContainer container : result) {
                    addEvent(events, container);
                    // The key is the start of the day, so it matches the lookups that
                    // getShiftsByDates and onShiftSelected make with withTimeAtStartOfDay.
                    DateTime date = container.getShift().getStart().withTimeAtStartOfDay();
                    if (shiftMap.get(date) == null) {
                        shiftMap.put(date, new ArrayList<>());
                    }
                    shiftMap.get(date).add(container);
                }
                calendar.addEvents(events);
                onDataReady();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });

        Facade.getInstance().local().getConstantShifts(getContext()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> result) {
                constantShiftMap = new HashMap<>();
                for (ShiftContainer container : result) {
                    constantShiftMap.put(container.getShift().getId(), container);
                }
                onDataReady();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Gate over all five fetched values: only a call that finds every one set attaches the
     * listeners and renders. Because listeners are attached only here, user input cannot reach
     * updateView before the maps it reads exist. updateView(false) also sets the panel visibility
     * for the restored view type.
     */
    private void onDataReady() {
        if (activeWork != null && shiftMap != null && constantShiftMap != null && tagMap != null && extraMap != null) {
            setAppBarListeners();
            setFilterPanelListeners();
            setMonthsListeners();
            setCalendarListeners();
            setShiftsListeners();

            updateView(false);
        }
    }

    /**
     * Appends the next slice of filteredShifts after what the adapter already holds. Example: with
     * 75 filtered shifts and 30 shown, 45 remain, which is at least SCROLL_SHIFT_COUNT, so count
     * becomes 60 and items 30 to 59 are added; the next call finds 15 left, so count becomes 75.
     * When everything is shown, nothing happens. updateShifts calls this on an emptied adapter to
     * load the first slice.
     */
    private void onScrolledToBottom() {
        int shiftCount = shiftAdapter.getShiftCount();
        if (shiftCount < filteredShifts.size()) {
            int count = filteredShifts.size() - shiftCount >= SCROLL_SHIFT_COUNT ? shiftCount + SCROLL_SHIFT_COUNT : filteredShifts.size();
            for (int i = shiftCount; i < count; i++) {
                shiftAdapter.addShift(filteredShifts.get(i));
            }
            shiftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Weeks start on Sunday, matching the Sunday-based week that initLocalVariables computes for
     * the dates view. Text direction and locale come from the context.
     */
    private void initCalendar() {
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setIsRtl(Utils.isRTL(getContext()));
        calendar.shouldDrawIndicatorsBelowSelectedDays(true);

        calendar.setLocale(TimeZone.getDefault(), Utils.getLocale(getContext()));
        calendar.setUseThreeLetterAbbreviation(true);
    }

    private void initMonthPanel() {
        monthYear.setText(format.format(new Date()));
        startMonth.setText(dateFormat.format(startDate.toDate()));
        endMonth.setText(dateFormat.format(endDate.toDate()));
    }

    private void initShifts() {
        minViewActiveClose.setOnClickListener(v -> {
            Utils.changeViewVisibility(minViewActive, false);
            // The calendar space is shown only when the min view banner and the filter panel are
            // both hidden and the view type is not position 3 (all). The same expression is
            // evaluated again wherever one of those three things changes.
            Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
        }, 100L);
        shifts.setAdapter(shiftAdapter);
        // Load the next page of shifts once the list can't scroll further down
        shifts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }
        });
    }

    /**
     * Opens the add dialog with no preset date. A created shift comes back through
     * onShiftSelected, because this fragment is passed in as the listener.
     */
    private void onAppAddClicked() {
        ShiftUtils.openAddShiftDialog(getContext(), activeWork, extraMap, tagMap, constantShiftMap, null, this);
    }

    /**
     * Adds one indicator per tag, coloured with the tag's colour, or a single neutral indicator
     * when the shift has no tags. Each event's data is a Pair of the tag (or null) and the
     * container. onShiftTagsChanged and onShiftDeleted cast that data back to find a shift's
     * events.
     */
    private void addEvent(List<Event> events, ShiftContainer container) {
        DateTime date = container.getShift().getStart();
        if (container.getTags() != null && !container.getTags().isEmpty()) {
            for (Tag tag : container.getTags()) {
                events.add(new Event(tag.getColor(), date.getMillis(), Pair.create(tag, container)));
            }
        } else {
            events.add(new Event(ContextCompat.getColor(getContext(), R.color.black_white), date.getMillis(), Pair.create(null, container)));
        }
    }

    /**
     * The day and month views start on today. The Calendar, set to Sunday with Sunday as the first
     * day of the week, moves to the Sunday of the current week. The dates view then covers that
     * Sunday up to the next Sunday, seven days, since endDate is excluded.
     */
    private void initLocalVariables() {
        DateTime today = new DateTime();
        selectedMonth = Pair.create(today.getYear(), today.getMonthOfYear());
        selectedDayOfMonth = today.getDayOfMonth();

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        startDate = new DateTime(calendar.getTime()).withTimeAtStartOfDay();
        endDate = startDate.plusWeeks(1);
    }

    /**
     * Uses the same pattern as fetchActiveWork: each list is turned into a map by id, given to the
     * adapter, and then the gate is checked.
     */
    private void fetchExtrasAndTags() {
        Facade.getInstance().local().getExtras(getContext()).execute(new ExecutionTaskListener<List<Extra>>() {
            @Override
            public void onSucceed(List<Extra> result) {
                extraMap = new HashMap<>();
                for (Extra extra : result) {
                    extraMap.put(extra.getId(), extra);
                }
                shiftAdapter.setExtras(extraMap);
                onDataReady();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

        Facade.getInstance().local().getTags(getContext()).execute(new ExecutionTaskListener<List<Tag>>() {
            @Override
            public void onSucceed(List<Tag> result) {
                tagMap = new HashMap<>();
                for (Tag tag : result) {
                    tagMap.put(tag.getId(), tag);
                }
                shiftAdapter.setTags(tagMap);
                onDataReady();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    /**
     * The spinner positions carry meaning elsewhere. View type 0 is a single day, 1 a month, 2 a
     * date range and 3 all shifts. The sort and order positions are passed straight to
     * ShiftComparator.
     */
    private void initAppBarData() {
        viewType.setAdapter(new AppBarAdapter(getContext(), Arrays.asList(
            getString(R.string.date_day),
            getString(R.string.month),
            getString(R.string.dates),
            getString(R.string.all)
        )));
        sortType.setAdapter(new AppBarAdapter(getContext(), Arrays.asList(
            getString(R.string.enter),
            getString(R.string.hours),
            getString(R.string.salary)
        )));
        orderType.setAdapter(new AppBarAdapter(getContext(), Arrays.asList(
            getString(R.string.up),
            getString(R.string.down)
        )));

        // Restores the saved selections before any listener exists, since setAppBarListeners runs
        // only from onDataReady.
        viewType.setSelection(Facade.getInstance().cache().getShiftsPageViewType(getContext()));
        sortType.setSelection(Facade.getInstance().cache().getShiftsPageViewSort(getContext()));
        orderType.setSelection(Facade.getInstance().cache().getShiftsPageViewOrder(getContext()));

        comparator = new ShiftComparator(getContext(), sortType.getSelectedItemPosition(), orderType.getSelectedItemPosition());
        sumLineValue = Facade.getInstance().cache().getShiftsPageViewSumLine(getContext());
        minViewValue = Facade.getInstance().cache().getShiftsPageViewMin(getContext());
        Utils.changeViewVisibility(sumLineCard, sumLineValue);
        Utils.changeViewVisibility(minViewActive, minViewValue);
        Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
        shiftAdapter.setMinView(minViewValue);
    }

    /**
     * The view type listener calls updateView(false) so that panel visibility follows the new
     * type. The sort and order listeners only update the comparator and rebuild the data with
     * updateView(true).
     */
    private void setAppBarListeners() {
        viewType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
                updateView(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        sortType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                comparator.setType(position);
                updateView(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        orderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                comparator.setAscending(position);
                updateView(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Refresh passes nulls, so it reapplies the filters and the sort to the current list and
        // keeps the adapter's open state, without reading storage again.
        refresh.setOnClickListener(v -> updateShifts(null, null));
        // This button starts a new filter set: earlier filters and chips are cleared before the
        // picked filter is added. filterAdd, by contrast, appends to the existing set.
        filter.setOnClickListener(v -> {
            FilterPickerDialog dialog = new FilterPickerDialog(getContext(), extraMap, tagMap);
            dialog.setListener(dlg -> {
                filters.clear();
                Utils.changeViewVisibility(filterPanel, true);
                Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
                filterChips.removeAllViews();
                addShiftFilter(dlg.getShiftFilter());
            });
            dialog.show();
        });
        more.setOnClickListener(v -> {
            ShiftsPageMoreDialog shiftsPageMoreDialog = new ShiftsPageMoreDialog(getContext());
            shiftsPageMoreDialog.addOption(R.string.create_excel_file, R.drawable.ic_excel);
            shiftsPageMoreDialog.addOption(R.string.open_all, R.drawable.ic_open_all);
            shiftsPageMoreDialog.addOption(R.string.close_all, R.drawable.ic_close_all);
            shiftsPageMoreDialog.addOption(R.string.sum_line, sumLineValue);
            shiftsPageMoreDialog.addOption(R.string.min_view, minViewValue);
            shiftsPageMoreDialog.addOption(R.string.set_as_default, R.drawable.ic_default);
            // Each index matches the order of the addOption calls above: 0 excel, 1 open all, 2
            // close all, 3 sum line, 4 min view, 5 set as default.
            shiftsPageMoreDialog.setListener(index -> {
                if (index == 0) {
                    if (filteredShifts.isEmpty()) {
                        appViewModel.setShowSnackbar(getString(R.string.no_shifts));
                    } else {
                        ExcelEditorDialog dialog = new ExcelEditorDialog(getContext());
                        dialog.setLabel(getString(R.string.create_excel_file));
                        dialog.setTimeDisabled();
                        dialog.setListener(dlg -> {
                            // The excel file is built from filteredShifts as it stands when the
                            // rewarded flow finishes, so the current filters and sort decide its
                            // rows. A false return from shareExcelFile shows an error snackbar.
                            appViewModel.setShowRewardedAd(RewardOptions.RewardType.CREATE_EXCEL, new RewardOptions.RewardListener() {
                                @Override
                                public void onFinished() {
                                    if (!ExcelUtils.shareExcelFile(getContext(), dlg.getExcelSettings(), filteredShifts)) {
                                        appViewModel.setShowSnackbar(getString(R.string.an_error_occurred_please_try_again));
                                    }
                                }
                            });
                        });
                        dialog.show();
                    }
                } else if (index == 1) {
                    shiftAdapter.setOpenAll(true);
                    shiftAdapter.notifyDataSetChanged();
                } else if (index == 2) {
                    shiftAdapter.setOpenAll(false);
                    shiftAdapter.notifyDataSetChanged();
                } else if (index == 3) {
                    sumLineValue = !sumLineValue;
                    // To show the card, it is made visible before scaling up from 0. To hide it,
                    // the card scales down to 0 first and is set to GONE only when the animation
                    // ends, so it stays visible while shrinking.
                    AppAnimator appAnimator = AppAnimator.create().withDuration(250).withAccelerateDecelerateInterpolator();
                    if (sumLineValue) {
                        sumLineCard.setVisibility(View.VISIBLE);
                        appAnimator.addScale(sumLineCard, 0, 1);
                    } else {
                        appAnimator.addScale(sumLineCard, 1, 0).addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                sumLineCard.setVisibility(View.GONE);
                            }
                        });
                    }
                    appAnimator.start();
                } else if (index == 4) {
                    minViewValue = !minViewValue;
                    Utils.changeViewVisibility(minViewActive, minViewValue);
                    Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
                    shiftAdapter.setMinView(minViewValue);
                    // notifyDataSetChanged makes every row rebind with the new min view flag.
                    shiftAdapter.notifyDataSetChanged();
                } else if (index == 5) {
                    // Saves the five settings that initAppBarData reads back the next time the
                    // view is created.
                    Facade.getInstance().cache().setShiftsPageViewType(getContext(), viewType.getSelectedItemPosition());
                    Facade.getInstance().cache().setShiftsPageViewSort(getContext(), sortType.getSelectedItemPosition());
                    Facade.getInstance().cache().setShiftsPageViewOrder(getContext(), orderType.getSelectedItemPosition());
                    Facade.getInstance().cache().setShiftsPageViewSumLine(getContext(), sumLineValue);
                    Facade.getInstance().cache().setShiftsPageViewMin(getContext(), minViewValue);
                    appViewModel.setShowSnackbar(getString(R.string.saved));
                }
            });
            shiftsPageMoreDialog.show(v);
        });
    }

    /**
     * filterAdd passes the current filters to the picker and appends its result. filterClose drops
     * all filters, rebuilds the list and hides the panel.
     */
    private void setFilterPanelListeners() {
        filterAdd.setOnClickListener(v -> {
            FilterPickerDialog dialog = new FilterPickerDialog(getContext(), extraMap, tagMap);
            dialog.setFilters(filters);
            dialog.setListener(dlg -> {
                addShiftFilter(dlg.getShiftFilter());
            });
            dialog.show();
        });
        filterClose.setOnClickListener(v -> {
            filters.clear();
            updateView(true);
            filterChips.removeAllViews();
            Utils.changeViewVisibility(filterPanel, false);
            Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
        }, 100L);
    }

    private void setMonthsListeners() {
        // Picking a month resets the selected day to 1, moves the calendar to that month and
        // rebuilds the data without changing panel visibility.
        monthYear.setOnClickListener(v -> {
            MonthPickerDialog dialog = new MonthPickerDialog(getContext());
            dialog.setYearMonth(selectedMonth.first, selectedMonth.second);
            dialog.setListener(dlg -> {
                selectedMonth = Pair.create(dlg.getYear(), dlg.getMonth());
                selectedDayOfMonth = 1;
                Date date = new DateTime(selectedMonth.first, selectedMonth.second, selectedDayOfMonth, 0, 0).toDate();
                calendar.setCurrentDate(date);
                monthYear.setText(format.format(date));
                updateView(true);
            });
            dialog.show();
        });
        startMonth.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(getContext());
            dialog.setLabel(getString(R.string.start));
            dialog.setDate(startDate.getMillis());
            dialog.setListener(dlg -> {
                // Keeps the range in order: a start after the end becomes the day before the end.
                // Example: with the end on March 10, picking March 12 as the start gives March 9.
                startDate = new DateTime(dlg.getDate());
                if (startDate.isAfter(endDate)) {
                    startDate = endDate.minusDays(1);
                }
                startMonth.setText(dateFormat.format(startDate.toDate()));
                updateView(true);
            });
            dialog.show();
        });
        endMonth.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(getContext());
            dialog.setLabel(getString(R.string.end));
            dialog.setDate(endDate.getMillis());
            dialog.setListener(dlg -> {
                // A picked end before the start becomes the day after the start.
                endDate = new DateTime(dlg.getDate());
                if (endDate.isBefore(startDate)) {
                    endDate = startDate.plusDays(1);
                }
                endMonth.setText(dateFormat.format(endDate.toDate()));
                updateView(true);
            });
            dialog.show();
        });
    }

    private void setCalendarListeners() {
        calendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                DateTime dateTime = new DateTime(dateClicked.getTime());
                if (selectedDayOfMonth == dateTime.getDayOfMonth()) {
                    ShiftUtils.openAddShiftDialog(getContext(), activeWork, extraMap, tagMap, constantShiftMap, dateTime, ShiftsFragment.this);
                } else {
                    selectedDayOfMonth = dateTime.getDayOfMonth();
                    updateView(true);
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Scrolling to another month selects that month's first day, so the day view shows
                // the 1st.
                monthYear.setText(format.format(firstDayOfNewMonth));
                DateTime dateTime = new DateTime(firstDayOfNewMonth.getTime());
                selectedMonth = Pair.create(dateTime.getYear(), dateTime.getMonthOfYear());
                selectedDayOfMonth = dateTime.getDayOfMonth();
                updateView(true);
            }
        });
        // The arrows only scroll the calendar; the selection changes through onMonthScroll.
        left.setOnClickListener(v -> calendar.scrollLeft());
        right.setOnClickListener(v -> calendar.scrollRight());
    }

    /**
     * Called by the add-shift dialog with a new shift. It adds the shift's indicators, files it
     * into its day bucket, passes it to FacadeUtils.insertShift and rebuilds the current view,
     * which picks the shift up from shiftMap if it falls inside. execute() is called without a
     * listener, so this method does not react to the result of that call.
     */
    @Override
    public void onShiftSelected(ShiftContainer shiftContainer) {
        ArrayList<Event> events = new ArrayList<>();
        addEvent(events, shiftContainer);
        calendar.addEvents(events);

        DateTime start = shiftContainer.getShift().getStart();
        if (shiftMap.get(start.withTimeAtStartOfDay()) == null) {
            shiftMap.put(start.withTimeAtStartOfDay(), new ArrayList<>());
        }
        shiftMap.get(start.withTimeAtStartOfDay()).add(shiftContainer);
        FacadeUtils.insertShift(getContext(), shiftContainer, extraMap).execute();

        updateView(true);
    }

    /**
     * Edits inside the adapter report back here. Value changes only recompute the totals, tag
     * changes redraw the shift's calendar indicators, and a delete removes the shift from the
     * calendar, the lists, shiftMap and storage.
     */
    private void setShiftsListeners() {
        shiftAdapter.setListener(new ShiftAdapter.ShiftListener() {
            @Override
            public void onShiftChanged(ShiftContainer container) {
                updateTotalValues();
            }

            @Override
            public void onShiftTagsChanged(ShiftContainer container) {
                // Events are looked up on the shift's start date and matched to the container
                // through the Pair data set in addEvent. They are removed and recreated because
                // their colours follow the tags.
                List<Event> events = calendar.getEvents(container.getShift().getStart().toDate());
                List<Event> toRemove = new ArrayList<>();
                List<Event> toCreate = new ArrayList<>();
                for (Event event : events) {
                    if (((ShiftContainer) ((Pair<?, ?>) event.getData()).second).equals(container)) {
                        toRemove.add(event);
                    }
                }
                calendar.removeEvents(toRemove);
                if (container.getTags() != null && !container.getTags().isEmpty()) {
                    for (Tag tag : container.getTags()) {
                        toCreate.add(new Event(tag.getColor(), container.getShift().getStart().getMillis(), Pair.create(tag, container)));
                    }
                } else {
                    toCreate.add(new Event(ContextCompat.getColor(getContext(), R.color.black_white), container.getShift().getStart().getMillis(),
                        Pair.create(null, container)));
                }
                calendar.addEvents(toCreate);
            }

            @Override
            public void onShiftExtrasChanged(ShiftContainer container) {
                updateTotalValues();
            }

            @Override
            public void onShiftRatesChanged(ShiftContainer container) {
                updateTotalValues();
            }

            @Override
            public void onShiftDeleted(ShiftContainer container) {
                DateTime start = container.getShift().getStart();
                List<Event> events = calendar.getEvents(start.toDate());
                List<Event> toRemove = new ArrayList<>();
                for (Event event : events) {
                    if (((ShiftContainer) ((Pair<?, ?>) event.getData()).second).equals(container)) {
                        toRemove.add(event);
                    }
                }
                calendar.removeEvents(toRemove);
                // The shift is removed from the current view list and from its day bucket.
                // updateShifts(null, null) then refilters that list and keeps the open state.
                shiftContainers.remove(container);
                shiftMap.get(start.withTimeAtStartOfDay()).remove(container);
                FacadeUtils.deleteShift(getContext(), container, extraMap).execute();

                updateShifts(null, null);
            }
        });
    }

    /**
     * With updateData false, this also sets which of the calendar, month bar and range bar are
     * visible; with true, it only rebuilds the list. It then takes the shifts for the view type:
     * the selected day with rows opened, the selected month from its 1st to the 1st of the next
     * month, the startDate to endDate range, or all shifts.
     */
    private void updateView(boolean updateData) {
        if (!updateData) {
            Utils.changeViewVisibility(calendar, viewType.getSelectedItemPosition() == 0);
            Utils.changeViewVisibility(monthContainer, viewType.getSelectedItemPosition() == 0 || viewType.getSelectedItemPosition() == 1);
            Utils.changeViewVisibility(monthsContainer, viewType.getSelectedItemPosition() == 2);
            if (viewType.getSelectedItemPosition() == 0) {
                calendar.showCalendar();
            }
        }

        if (viewType.getSelectedItemPosition() == 0) {
            DateTime start = new DateTime(selectedMonth.first, selectedMonth.second, selectedDayOfMonth, 0, 0);
            updateShifts(getShiftsByDates(start, start.plusDays(1)), true);
        } else if (viewType.getSelectedItemPosition() == 1) {
            DateTime start = new DateTime(selectedMonth.first, selectedMonth.second, 1, 0, 0);
            updateShifts(getShiftsByDates(start, start.plusMonths(1)), false);
        } else if (viewType.getSelectedItemPosition() == 2) {
            updateShifts(getShiftsByDates(startDate, endDate), false);
        } else if (viewType.getSelectedItemPosition() == 3) {
            updateShifts(getAllShifts(), false);
        }
    }

    /**
     * The chip and the filter are added together, so removing the chip can remove the same filter
     * object.
     */
    private void addShiftFilter(ShiftFilter shiftFilter) {
        addFilterChip(shiftFilter);
        filters.add(shiftFilter);
        updateView(true);
    }

    private void addFilterChip(ShiftFilter shiftFilter) {
        Chip chip = new Chip(getContext());
        chip.setText(ShiftUtils.getFilterAsString(getContext(), shiftFilter));
        chip.setCloseIconVisible(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = Utils.convertDpToPx(getContext(), 2);
        params.leftMargin = Utils.convertDpToPx(getContext(), 2);
        chip.setLayoutParams(params);
        // Removing the last chip also hides the panel and updates the calendar space.
        chip.setOnCloseIconClickListener(v -> {
            filterChips.removeView(chip);
            filters.remove(shiftFilter);
            updateView(true);
            if (filters.isEmpty()) {
                filterChips.removeAllViews();
                Utils.changeViewVisibility(filterPanel, false);
                Utils.changeViewVisibility(calendarSpace, !Utils.isVisible(minViewActive) && !Utils.isVisible(filterPanel) && viewType.getSelectedItemPosition() != 3);
            }
        });
        filterChips.addView(chip);
    }

    /**
     * A null list keeps the current shiftContainers, and a null openAll keeps the adapter's open
     * state. The adapter is emptied and refilled with the first slice by onScrolledToBottom, so
     * paging starts over after every update.
     */
    private void updateShifts(List<ShiftContainer> shiftContainers, Boolean openAll) {
        if (shiftContainers != null) {
            this.shiftContainers = shiftContainers;
        }
        filterShifts();
        filteredShifts.sort(comparator);
        if (openAll != null) {
            shiftAdapter.setOpenAll(openAll);
        }
        shiftAdapter.clearShifts();
        onScrolledToBottom();
        shiftAdapter.notifyDataSetChanged();
        updateTotalValues();
    }

    /**
     * A shift is kept only if it passes every filter. Checking stops at the first filter it fails,
     * and with no filters every shift is kept.
     */
    private void filterShifts() {
        filteredShifts.clear();
        for (ShiftContainer container : shiftContainers) {
            boolean valid = true;
            for (ShiftFilter filter : filters) {
                if (!ShiftUtils.isShiftValid(getContext(), container, filter)) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                filteredShifts.add(container);
            }
        }
    }

    /**
     * The totals cover all of filteredShifts, including shifts not yet paged into the adapter, so
     * they do not change as the user scrolls.
     */
    private void updateTotalValues() {
        Time totalTime = new Time(0);
        float totalSalary = 0;
        for (ShiftContainer container : filteredShifts) {
            totalTime.plusTime(ShiftUtils.calculatePaymentTime(container.getShift()));
            totalSalary += ShiftUtils.calculateSalary(getContext(), container);
        }
        this.totalTime.setText(ShiftUtils.getTimeAsLongString(getContext(), totalTime));
        // The summed salary is formatted by ShiftUtils and followed by the symbol from Utils,
        // separated by a space.
        this.totalSalary.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(totalSalary), Utils.getSymbol()));
    }
}
