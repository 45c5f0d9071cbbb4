/*
 * Drives a home screen for tracking shifts and pay. It shows the current work, a pager of daily
 * salaries over three weeks, month and week totals measured against user targets, and
 * press-and-hold controls that start or end a running shift. Several local queries, the fetch
 * methods, load data into fields. Each fetch first clears its map or readiness flag, then calls
 * updateView when its result arrives, and updateView draws only once all four maps and all four
 * flags are set. While a shift runs, a one-second Timer calls updateManualShift on the UI thread;
 * after each shift write through FacadeUtils the relevant fetches run again so the screen reloads
 * from storage.
 */
package com.telsarex.android.client.fragments;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.triggertrap.seekarc.SeekArc;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.DaySalaryAdapter;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.LoginDialog;
import com.telsarex.android.client.dialogs.PortalEditorDialog;
import com.telsarex.android.client.dialogs.ShiftEditorDialog;
import com.telsarex.android.client.dialogs.TargetPickerDialog;
import com.telsarex.android.client.dialogs.UserDialog;
import com.telsarex.android.client.dialogs.WeeklyShiftsDialog;
import com.telsarex.android.client.models.RateValue;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.RewardOptions;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.SkuDetailsListener;
import com.telsarex.android.client.utils.SnackbarValue;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

public class HomeFragment extends Fragment implements View.OnClickListener, DaySalaryAdapter.DaySalaryListener, View.OnLongClickListener {

    /**
     * One readiness flag per shift query. Each fetch sets its flag to false before querying and to
     * true in its success callback, and updateView refuses to draw until all four are true, so
     * partly loaded totals are not shown.
     */
    private boolean daysViewReady = false;
    private boolean enterViewReady = false;
    private boolean monthViewReady = false;
    private boolean weekViewReady = false;

    /**
     * True once the days pager has been moved to its middle page. loadUserView resets it so a
     * reload jumps back to the current week, while later refreshes leave the user's chosen page
     * alone.
     */
    private boolean daysViewInit = false;

    private AppViewModel appViewModel;
    /**
     * Per-second ticker for the running shift. updateEnterView cancels and replaces it whenever it
     * finds an active shift, and it is cancelled when no shift remains, in stopManualShift and in
     * onDestroyView.
     */
    private Timer shiftTimer;

    private LinearLayout enterContainer;
    private ImageView fingerprintEnter;
    private LinearLayout exitContainer;
    private ImageView fingerprintExit;
    private LinearLayout shiftDetailsContainer;

    private SeekArc monthDaysSeek;
    private SeekArc weekDaysSeek;
    private SeekArc monthSeek;
    private SeekArc weekSeek;
    private SeekArc shiftSeek;

    private ViewPager2 daysViewPager;
    private ScrollView scrollView;
    private TextView weekSalary;
    private TextView monthSalary;
    private TextView shiftTime;
    private TextView shiftSalary;
    private TextView shiftEnterTime;
    private TextView monthTargetPercentage;
    private TextView weekTargetPercentage;
    private TextView adsFreeTemporaryText;

    private CardView monthTargetContainer;
    private CardView weekTargetContainer;
    private CardView premiumContainer;
    private CardView adsFreeContainer;
    private CardView adsFreeTemporaryContainer;

    private DaySalaryAdapter daySalaryAdapter;

    private MaterialButton activeWorkName;
    private MaterialButton user;
    private MaterialButton portal;

    /**
     * Lookup tables keyed by entity id and filled by the fetch methods. Null means not loaded yet
     * and keeps updateView from running. They are also handed to the shift dialogs and to
     * FacadeUtils writes.
     */
    private Map<Long, Extra> extraMap;
    private Map<Long, Work> workMap;
    private Map<Long, Tag> tagMap;
    private Map<Long, ShiftContainer> constantShiftMap;

    /**
     * Range starts for the totals, set by fetchMonthShifts (midnight on the 1st) and
     * fetchWeekShifts (midnight on this week's Sunday).
     */
    private DateTime startCurrentMonth;
    private DateTime startCurrentWeek;
    private Work activeWork;
    /**
     * The running shift chosen by fetchActiveShift, or null. It decides which of the enter and
     * exit controls is visible and what the timer measures.
     */
    private ShiftContainer activeShift;

    private DateFormat longTimeFormat;
    private DateFormat timeFormat;

    /**
     * Month and week hold the pay of stored shifts in their ranges. shiftSalaryValue holds the
     * live pay of the running hourly shift and is added on top when the target cards are drawn.
     */
    private float monthSalaryValue;
    private float weekSalaryValue;
    private float shiftSalaryValue;

    /**
     * Store products matched by sku id in onViewCreated. They stay null until that query succeeds,
     * and until then a tap on the matching purchase card starts nothing.
     */
    private SkuDetails premiumSkuDetails;
    private SkuDetails adsFreeSkuDetails;

    /**
     * Pulse animators for the two fingerprint icons, plus the value animator that fills shiftSeek
     * while the enter icon is held.
     */
    private AppAnimator fingerEnterAnimator;
    private AppAnimator fingerExitAnimator;
    private ValueAnimator fingerSeekAnimator;

    /**
     * Each handler receives a delayed runnable posted on touch-down. If touch-up, sliding off the
     * icon or onDestroyView does not remove it within one second, it fires as the long press.
     */
    private Handler enterHandler;
    private Runnable fingerEnterLongPressed;
    private Handler exitHandler;
    private Runnable fingerExitLongPressed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Binds every view, registers this fragment as click, long-click and day listener, then sets
     * up the hold gestures and starts the first full data load through loadUserView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the hosting activity, so the same AppViewModel instance is returned to
        // anything else that asks that activity for it.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);

        activeWorkName = view.findViewById(R.id.active_work_name);
        user = view.findViewById(R.id.user);
        portal = view.findViewById(R.id.portal);
        daysViewPager = view.findViewById(R.id.days_view_pager);
        scrollView = view.findViewById(R.id.scroll_view);
        monthTargetContainer = view.findViewById(R.id.month_target_container);
        weekTargetContainer = view.findViewById(R.id.week_target_container);
        premiumContainer = view.findViewById(R.id.premium_container);
        adsFreeContainer = view.findViewById(R.id.ads_free_container);
        adsFreeTemporaryContainer = view.findViewById(R.id.ads_free_temporary_container);
        adsFreeTemporaryText = view.findViewById(R.id.ads_free_temporary_text);

        monthSeek = view.findViewById(R.id.month_seek);
        monthDaysSeek = view.findViewById(R.id.month_days_seek);
        monthSalary = view.findViewById(R.id.month_salary);
        monthTargetPercentage = view.findViewById(R.id.month_target_percentage);

        weekSeek = view.findViewById(R.id.week_seek);
        weekDaysSeek = view.findViewById(R.id.week_days_seek);
        weekSalary = view.findViewById(R.id.week_salary);
        weekTargetPercentage = view.findViewById(R.id.week_target_percentage);

        shiftSeek = view.findViewById(R.id.shift_seek);
        enterContainer = view.findViewById(R.id.enter_container);
        exitContainer = view.findViewById(R.id.exit_container);
        shiftDetailsContainer = view.findViewById(R.id.shift_details_container);
        fingerprintEnter = view.findViewById(R.id.fingerprint_enter);
        shiftEnterTime = view.findViewById(R.id.shift_enter_time);
        shiftTime = view.findViewById(R.id.shift_time);
        shiftSalary = view.findViewById(R.id.shift_salary);
        fingerprintExit = view.findViewById(R.id.fingerprint_exit);

        // Seconds precision for the elapsed running time; minutes precision for start times and
        // for shift labels in the day picker.
        longTimeFormat = Utils.getFormat(getContext(), "HH:mm:ss");
        timeFormat = Utils.getFormat(getContext(), "HH:mm");

        // The host's add action reaches this fragment through the view model. Observing with the
        // view lifecycle owner stops delivery once this view is destroyed.
        appViewModel.getAddClicked().observe(getViewLifecycleOwner(), aVoid -> onAppAddClicked());

        // Store details are requested only when no premium order id is cached. With premium owned,
        // updatePurchasesView hides the purchase cards anyway.
        if (Facade.getInstance().cache().getPremiumOrderId(getContext()) == null) {
            appViewModel.onSkuDetailsGetter(new SkuDetailsListener() {
                @Override
                public void onSucceed(List<SkuDetails> list) {
                    // Products other than the two known sku ids are ignored, and a missing product
                    // leaves its field null.
                    for (SkuDetails sku : list) {
                        if (sku.getSku().equals("premium")) {
                            premiumSkuDetails = sku;
                        } else if (sku.getSku().equals("ads_free")) {
                            adsFreeSkuDetails = sku;
                        }
                    }
                }
            });
        }

        // The adapter holds the three week pages filled by fetchDayShifts and reports day taps
        // back through onDaySalaryClicked and onDaySalaryLongClicked.
        daySalaryAdapter = new DaySalaryAdapter(getContext());
        daySalaryAdapter.setListener(this);
        daysViewPager.setAdapter(daySalaryAdapter);

        activeWorkName.setOnClickListener(this);
        user.setOnClickListener(this);
        portal.setOnClickListener(this);
        portal.setOnLongClickListener(this);
        monthTargetContainer.setOnClickListener(this);
        weekTargetContainer.setOnClickListener(this);
        shiftDetailsContainer.setOnClickListener(this);
        premiumContainer.setOnClickListener(this);
        adsFreeContainer.setOnClickListener(this);

        // Cutoff is the first install time plus 31 days, moved to the start of that day. While it
        // lies ahead the card only shows the whole days left and gets no click listener; after it,
        // tapping offers the rewarded ad. Example: 10 days and 5 hours before the cutoff,
        // Days.daysBetween yields 10.
        DateTime appInstallDate = new DateTime(Utils.getAppFirstInstallTime(getContext())).plusDays(31).withTimeAtStartOfDay();
        if (appInstallDate.isAfterNow()) {
            adsFreeTemporaryText.setText(getString(R.string.ads_free_temporary, Days.daysBetween(DateTime.now(), appInstallDate).getDays()));
        } else {
            adsFreeTemporaryContainer.setOnClickListener(this);
        }

        initEnterView();
        loadUserView();
    }

    /**
     * Called on creation, after switching work and after login or logout. Paints the day-progress
     * arcs and the arc colours, refreshes the user name and the purchase cards, and starts all
     * seven fetches; the screen redraws when the last of them reports in.
     */
    private void loadUserView() {
        monthDaysSeek.setProgressColor(Facade.getInstance().cache().getDaysProgressColor(getContext()));
        // Share of the month passed: today's day number over the month's last day number, found as
        // the 1st plus one month minus one day. Example: the 15th of a 30-day month gives 15 / 30
        // * 100 = 50.
        monthDaysSeek.setProgress((int) ((float) new DateTime().getDayOfMonth() / (float) (new DateTime().withDayOfMonth(1).plusMonths(1).minusDays(1).getDayOfMonth()) * 100f));

        weekDaysSeek.setProgressColor(Facade.getInstance().cache().getDaysProgressColor(getContext()));
        // The same for the week, using the value from ShiftUtils.getCorrectDayOfWeek over 7. A
        // value of 3 gives 3 / 7 * 100 = 42.86, truncated to 42.
        weekDaysSeek.setProgress((int) ((float) ShiftUtils.getCorrectDayOfWeek(new DateTime().getDayOfWeek()) / 7f * 100f));

        shiftSeek.setProgressColor(Facade.getInstance().cache().getShiftProgressColor(getContext()));
        monthSeek.setProgressColor(Facade.getInstance().cache().getTargetProgressColor(getContext()));
        weekSeek.setProgressColor(Facade.getInstance().cache().getTargetProgressColor(getContext()));

        // Lets the next updateDaySalariesView move the pager back to the current week.
        daysViewInit = false;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userName = Facade.getInstance().cloud().getDisplayName();
                // A null display name means nobody is signed in, so the button offers the login
                // label instead.
                user.setText(userName == null ? getString(R.string.login) : userName);

                updatePurchasesView();
            }
        });

        // Each fetch fills its own field and calls updateView, which waits for all of them, so the
        // order of these calls does not decide when drawing happens.
        fetchDaysShifts();
        fetchActiveShift();
        fetchMonthShifts();
        fetchWeekShifts();
        fetchExtrasAndTags();
        fetchConstantShifts();
        fetchWorks();
    }

    /**
     * Builds the address from the https string resource followed by url, and hands it to whatever
     * app handles ACTION_VIEW.
     */
    private void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s%s", getString(R.string.https), url)));
        getContext().startActivity(browserIntent);
    }

    /**
     * Wires the press-and-hold controls. Holding the enter icon for 1000 ms starts a shift, and
     * holding the exit icon for 1000 ms ends the active one. Releasing or sliding off earlier
     * removes the pending runnable, so nothing is written.
     */
    private void initEnterView() {
        enterHandler = new Handler();
        fingerEnterLongPressed = new Runnable() {
            @Override
            public void run() {
                onShiftEntered();
            }
        };

        exitHandler = new Handler();
        fingerExitLongPressed = new Runnable() {
            @Override
            public void run() {
                onShiftExited();
            }
        };

        // Each icon pulses from its own size to 110% and back every 500 ms, repeating until the
        // matching cancel method stops it and resets the scale.
        fingerEnterAnimator = AppAnimator.create().addScale(fingerprintEnter, 1f, 1.1f, 1f).withDuration(500).withRepeatInfinite().withLinearInterpolator();
        fingerExitAnimator = AppAnimator.create().addScale(fingerprintExit, 1f, 1.1f, 1f).withDuration(500).withRepeatInfinite().withLinearInterpolator();

        // Runs for the same 1000 ms as the long-press delay, so the arc reaches its top value just
        // as onShiftEntered fires.
        fingerSeekAnimator = ValueAnimator.ofInt(0, 105);
        fingerSeekAnimator.setDuration(1000);
        fingerSeekAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fingerSeekAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                shiftSeek.setProgress(value);
            }
        });

        fingerprintEnter.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the ScrollView from claiming the gesture as a scroll while the finger
                // rests on the icon.
                scrollView.requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingerEnterAnimator.start();
                    fingerSeekAnimator.start();
                    // The runnable calls onShiftEntered unless touch-up or leaving the icon
                    // removes it first.
                    enterHandler.postDelayed(fingerEnterLongPressed, 1000);

                    // Returning true keeps this view receiving the rest of the gesture, so the
                    // move and up events arrive here.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    cancelEnterAnimations();
                    enterHandler.removeCallbacks(fingerEnterLongPressed);

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float eventX = event.getAxisValue(MotionEvent.AXIS_X);
                    float eventY = event.getAxisValue(MotionEvent.AXIS_Y);

                    // Finger left the view: abort the long press
                    if (eventX < 0 || eventX > v.getWidth() || eventY < 0 || eventY > v.getHeight()) {
                        cancelEnterAnimations();
                        enterHandler.removeCallbacks(fingerEnterLongPressed);

                        return false;
                    }

                    return true;
                }

                return false;
            }
        });

        // Same protocol as the enter icon, except no arc animation runs while holding; the
        // runnable calls onShiftExited.
        fingerprintExit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingerExitAnimator.start();
                    exitHandler.postDelayed(fingerExitLongPressed, 1000);

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    cancelExitAnimations();
                    exitHandler.removeCallbacks(fingerExitLongPressed);

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float eventX = event.getAxisValue(MotionEvent.AXIS_X);
                    float eventY = event.getAxisValue(MotionEvent.AXIS_Y);

                    if (eventX < 0 || eventX > v.getWidth() || eventY < 0 || eventY > v.getHeight()) {
                        cancelExitAnimations();
                        exitHandler.removeCallbacks(fingerExitLongPressed);

                        return false;
                    }

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Offers two actions. Position 0 adds a single shift through ShiftUtils' add dialog, and
     * position 1 opens the weekly arrangement editor. Both write through FacadeUtils and, on
     * success, rerun the four shift fetches; works, extras, tags and constant shifts are not
     * reloaded.
     */
    private void onAppAddClicked() {
        List<DetailPickerDialog.Item> items = new ArrayList<>();
        items.add(new DetailPickerDialog.Item(getString(R.string.add_new_shift)));
        items.add(new DetailPickerDialog.Item(getString(R.string.set_up_weekly_arrangement)));

        DetailPickerDialog dialog = new DetailPickerDialog(getContext());
        dialog.setLabel(getString(R.string.actions));
        dialog.setDetails(items);
        dialog.setListener(new DetailPickerDialog.OnSelectListener() {
            @Override
            public void onDetailSelected(DetailPickerDialog pickerDialog, int position, DetailPickerDialog.Item item) {
                if (position == 0) {
                    ShiftUtils.openAddShiftDialog(getContext(), activeWork, extraMap, tagMap, constantShiftMap, null, new ShiftUtils.ShiftListener() {
                        @Override
                        public void onShiftSelected(ShiftContainer shift) {
                            FacadeUtils.insertShift(getContext(), shift, extraMap).execute(new ExecutionTaskListener<Void>() {
                                @Override
                                public void onSucceed(Void data) {
                                    fetchDaysShifts();
                                    fetchActiveShift();
                                    fetchMonthShifts();
                                    fetchWeekShifts();
                                }

                                @Override
                                public void onFailed(Exception e) {
                                }
                            });
                        }
                    });
                } else if (position == 1) {
                    WeeklyShiftsDialog weeklyShiftsDialog = new WeeklyShiftsDialog(getContext());
                    weeklyShiftsDialog.setListener(new WeeklyShiftsDialog.OnSelectListener() {
                        @Override
                        public void onConfirmSelected(WeeklyShiftsDialog dialog) {
                            DateTime startDate = dialog.getStartDate();
                            Map<Integer, Pair<Time, Time>> shifts = dialog.getArrangement();

                            List<ShiftContainer> shiftContainers = new ArrayList<>();

                            // Each key is a day offset from the dialog's start date. A day whose
                            // start time is null is left out, and a null end time creates a shift
                            // with no end.
                            for (Integer weekDay : shifts.keySet()) {
                                Pair<Time, Time> arrangement = shifts.get(weekDay);
                                if (arrangement.first != null) {
                                    // Example: with start date D, key 2 and 22:00 to 06:00, the
                                    // start is D+2 at 22:00. The end first lands on D+2 at 06:00,
                                    // which is earlier, so it becomes D+3 at 06:00.
                                    DateTime start = startDate.plusDays(weekDay).withTime(arrangement.first.getHours(), arrangement.first.getMinutes(), 0, 0);
                                    DateTime end = null;

                                    if (arrangement.second != null) {
                                        end = startDate.plusDays(weekDay).withTime(arrangement.second.getHours(), arrangement.second.getMinutes(), 0, 0);
                                        // End before start means the shift runs past midnight
                                        if (end.isBefore(start)) {
                                            end = end.plusDays(1);
                                        }
                                    }

                                    shiftContainers.add(ShiftUtils.createDefaultShift(activeWork, extraMap, start, end));
                                }
                            }

                            // The whole arrangement goes into one insertShifts call, and the views
                            // refresh only after it succeeds; on failure nothing is reloaded.
                            FacadeUtils.insertShifts(getContext(), shiftContainers, extraMap).execute(new ExecutionTaskListener<Void>() {
                                @Override
                                public void onSucceed(Void data) {
                                    fetchDaysShifts();
                                    fetchActiveShift();
                                    fetchMonthShifts();
                                    fetchWeekShifts();
                                }

                                @Override
                                public void onFailed(Exception e) {
                                }
                            });
                        }
                    });
                    weeklyShiftsDialog.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Central redraw gate called by every fetch callback. It returns early until all four maps are
     * loaded and all four readiness flags are set, then redraws the running-shift area, the days
     * pager and both target cards together.
     */
    private void updateView() {
        if (workMap == null || extraMap == null || tagMap == null || constantShiftMap == null || !daysViewReady || !enterViewReady || !monthViewReady || !weekViewReady)
            return;

        updateEnterView();
        updateDaySalariesView();
        updateMonthTarget();
        updateWeekTarget();
    }

    /**
     * Recomputes the live shift salary and shows exactly one of the enter and exit controls. When
     * a shift is running it cancels any existing timer before creating a new one, so earlier
     * timers stop ticking.
     */
    private void updateEnterView() {
        calculateShiftSalary();

        Utils.changeViewVisibility(enterContainer, activeShift == null);
        Utils.changeViewVisibility(exitContainer, activeShift != null);

        if (activeShift != null) {
            shiftEnterTime.setText(timeFormat.format(activeShift.getShift().getStart().toDate()));

            // The forced first update paints elapsed time, progress and salary at once instead of
            // waiting for the next whole minute.
            updateManualShift(true);

            if (shiftTimer != null) {
                shiftTimer.cancel();
            }

            shiftTimer = createTimer(new Runnable() {
                @Override
                public void run() {
                    updateManualShift(false);
                }
            });
        } else {
            if (shiftTimer != null) {
                shiftTimer.cancel();
            }

            // No shift is running, so the shift arc is emptied.
            shiftSeek.setProgress(0);
        }
    }

    /**
     * Runs on every timer tick with force false, and once with force true from updateEnterView. It
     * stops tracking when the shift's end has passed or it has run a day or more; otherwise it
     * shows the elapsed time on each call and recomputes salary and progress only when forced or
     * on second 0 of a minute.
     */
    private void updateManualShift(boolean force) {
        if (activeShift == null) {
            return;
        }

        if (activeShift.getShift().getEnd() != null && activeShift.getShift().getEnd().isBeforeNow()) {
            // The shift reached its planned end. Stop the timer and look for a new active shift,
            // and reload the month and week totals, because their queries skip hourly shifts only
            // while the end is still ahead.
            stopManualShift();
            fetchMonthShifts();
            fetchWeekShifts();
            return;
        }

        // A running shift longer than a day is no longer tracked
        int seconds = Seconds.secondsBetween(activeShift.getShift().getStart(), DateTime.now()).getSeconds();
        if (seconds >= 86400) {
            stopManualShift();
            return;
        }

        // Elapsed seconds are laid onto today's midnight so the HH:mm:ss format can print them;
        // 3725 seconds shows as 01:02:05. The day check above keeps the value below 24 hours.
        DateTime elapsedTime = DateTime.now().withTimeAtStartOfDay().plusSeconds(seconds);

        shiftTime.setText(longTimeFormat.format(elapsedTime.toDate()));

        // With force false this block runs once a minute, when the tick lands on second 0.
        if (force || elapsedTime.getSecondOfMinute() == 0) {
            calculateShiftSalary();

            float minutes = new Time(elapsedTime).getTotalMinutes();
            // Denominator is the planned length when the shift has an end, otherwise the cached
            // default shift time. Example: 90 minutes into a 480-minute shift gives 90 / 480 * 100
            // = 18.75, shown as 18.
            float maxMinutes = activeShift.getShift().getEnd() != null ? Minutes.minutesBetween(activeShift.getShift().getStart(), activeShift.getShift().getEnd()).getMinutes() : Facade.getInstance().cache().getDefaultShiftTime(getContext());
            int progress = (int) ((minutes / maxMinutes) * 100f);

            shiftSeek.setProgress(progress);
            shiftSalary.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(shiftSalaryValue, 2), Utils.getSymbol()));

            // Target cards are redrawn here only on timer ticks. On the forced call, updateView
            // redraws them right after updateEnterView returns.
            if (!force) {
                updateMonthTarget();
                updateWeekTarget();
            }
        }
    }

    /**
     * Sets shiftSalaryValue to what the running shift has earned up to now. It works on a clone
     * whose end is set to the current time with milliseconds cleared, so activeShift keeps its
     * planned or null end. Only hourly shifts earn here: ShiftUtils splits the payable minutes
     * into rate values whose salaries are summed, and any other type leaves 0.
     */
    private void calculateShiftSalary() {
        shiftSalaryValue = 0f;
        if (activeShift != null) {
            ShiftContainer shiftContainer = ShiftUtils.clone(activeShift);
            shiftContainer.getShift().setEnd(DateTime.now().withMillisOfSecond(0));

            if (shiftContainer.getShift().getShiftSalary().getType() == SalaryType.HOURLY) {
                float hourlySalary = shiftContainer.getShift().getShiftSalary().getValue();
                Time paymentTime = ShiftUtils.calculatePaymentTime(shiftContainer.getShift());
                int paymentTimeMinutes = paymentTime.getTotalMinutes();

                for (RateValue rateValue : ShiftUtils.getRateValues(getContext(), shiftContainer, hourlySalary, paymentTimeMinutes)) {
                    shiftSalaryValue += rateValue.getSalary();
                }
            }
        }
    }

    /**
     * Shows stored month pay plus live shift pay, and that sum as a percentage of the cached
     * monthly target. Example: 1200 stored plus 300 live against a target of 5000 shows 1500 and
     * 30.0%. A target of 0 skips the division and shows 100%.
     */
    private void updateMonthTarget() {
        int targetValue = Facade.getInstance().cache().getMonthTargetValue(getContext());
        monthSalary.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(monthSalaryValue + shiftSalaryValue, 0), Utils.getSymbol()));

        float percentage = 100f;
        if (targetValue != 0) {
            percentage = ((monthSalaryValue + shiftSalaryValue) / targetValue) * 100f;
        }

        monthTargetPercentage.setText(String.format("%s%%", ShiftUtils.getSalaryFormatted(percentage, 1)));
        monthSeek.setProgress((int) percentage);
    }

    /**
     * Weekly counterpart of updateMonthTarget. Example: 400 stored plus 50 live against a target
     * of 1000 shows 450 and 45.0%; a target of 0 again shows 100%.
     */
    private void updateWeekTarget() {
        int targetValue = Facade.getInstance().cache().getWeekTargetValue(getContext());
        weekSalary.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(weekSalaryValue + shiftSalaryValue, 0), Utils.getSymbol()));

        float percentage = 100f;
        if (targetValue != 0) {
            percentage = ((weekSalaryValue + shiftSalaryValue) / targetValue) * 100f;
        }

        weekTargetPercentage.setText(String.format("%s%%", ShiftUtils.getSalaryFormatted(percentage, 1)));
        weekSeek.setProgress((int) percentage);
    }

    /**
     * Page 1 is the current week, since fetchDaysShifts fills positions 0, 1 and 2 with the
     * previous, current and next week. The jump there, made without animation, happens only on the
     * first redraw after loadUserView.
     */
    private void updateDaySalariesView() {
        daySalaryAdapter.notifyDataSetChanged();
        if (!daysViewInit) {
            daysViewPager.setCurrentItem(1, false);
        }
        daysViewInit = true;
    }

    /**
     * Sums the pay of shifts from midnight on the 1st of this month until now. Hourly shifts whose
     * end lies in the future are left out; the active shift's live pay is added separately in
     * updateMonthTarget.
     */
    private void fetchMonthShifts() {
        monthViewReady = false;
        startCurrentMonth = new DateTime().withTimeAtStartOfDay().withDayOfMonth(1);
        Facade.getInstance().local().getShiftsByDates(getContext(), startCurrentMonth, DateTime.now()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> data) {
                // Reset inside the callback, so a reload replaces the earlier total instead of
                // adding to it.
                monthSalaryValue = 0f;
                for (ShiftContainer shift : data) {
                    if (shift.getShift().getShiftSalary() != null && shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY && shift.getShift().getEnd() != null && shift.getShift().getEnd().isAfterNow()) {
                        continue;
                    }

                    monthSalaryValue += ShiftUtils.calculateSalary(getContext(), shift);
                }
                monthViewReady = true;
                updateView();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Same sum as fetchMonthShifts, over the range from midnight on this week's Sunday until now,
     * with the same rule for hourly shifts that end in the future.
     */
    private void fetchWeekShifts() {
        weekViewReady = false;

        // With Sunday as the first day of the week, setting DAY_OF_WEEK to SUNDAY moves the
        // calendar to this week's Sunday. On a Wednesday that is three days back, and on a Sunday
        // it stays on the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        startCurrentWeek = new DateTime(calendar.getTime()).withTimeAtStartOfDay();
        Facade.getInstance().local().getShiftsByDates(getContext(), startCurrentWeek, DateTime.now()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> data) {
                weekSalaryValue = 0f;
                for (ShiftContainer shift : data) {
                    if (shift.getShift().getShiftSalary() != null && shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY && shift.getShift().getEnd() != null && shift.getShift().getEnd().isAfterNow()) {
                        continue;
                    }

                    weekSalaryValue += ShiftUtils.calculateSalary(getContext(), shift);
                }
                weekViewReady = true;
                updateView();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Refills the three pages of the days pager from a local Sunday-based week start.
     * daysViewReady stays false until the callback for the next-week page, position 2, runs.
     */
    private void fetchDaysShifts() {
        daysViewReady = false;

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        DateTime startCurrentWeek = new DateTime(calendar.getTime()).withTimeAtStartOfDay();

        // Previous, current and next week
        for (int i = 0; i < 3; i++) {
            // i = 0, 1 and 2 give minusWeeks(1), minusWeeks(0) and minusWeeks(-1): the previous
            // week, this week and next week.
            fetchDayShifts(i, startCurrentWeek.minusWeeks(1 - i));
        }
    }

    /**
     * Loads shifts from weekDateTime to one week later and hands them to adapter page weekPos.
     * initWeek is called for that page before the returned shifts are added.
     */
    private void fetchDayShifts(int weekPos, DateTime weekDateTime) {
        Facade.getInstance().local().getShiftsByDates(getContext(), weekDateTime, weekDateTime.plusWeeks(1)).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> data) {
                daySalaryAdapter.initWeek(weekPos, weekDateTime);

                for (ShiftContainer shift : data) {
                    daySalaryAdapter.addShift(weekPos, shift);
                }

                // Readiness depends only on the callback for the last page, position 2.
                if (weekPos == 2) {
                    daysViewReady = true;
                    updateView();
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    /**
     * Looks among shifts from the last 24 hours for the one running now. Whatever it finds, it
     * marks the enter view ready and calls updateView, which restarts or clears the timer.
     */
    private void fetchActiveShift() {
        enterViewReady = false;
        Facade.getInstance().local().getShiftsByDates(getContext(), DateTime.now().minusDays(1), DateTime.now()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> data) {
                activeShift = null;
                for (ShiftContainer shift : data) {
                    // Shifts without a salary, daily shifts, shifts that start in the future and
                    // shifts that have already ended are skipped. Of the rest, the one with the
                    // earliest start becomes the active shift.
                    if (shift.getShift().getShiftSalary() == null || shift.getShift().getShiftSalary().getType() == SalaryType.DAILY || shift.getShift().getStart().isAfterNow() || (shift.getShift().getEnd() != null && shift.getShift().getEnd().isBeforeNow())) {
                        continue;
                    }

                    if (activeShift == null || shift.getShift().getStart().isBefore(activeShift.getShift().getStart())) {
                        activeShift = shift;
                    }
                }
                enterViewReady = true;
                updateView();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    /**
     * Clears both maps first so updateView waits. Each map is then filled by id from its own
     * query, and each callback calls updateView separately, so drawing starts only after the later
     * of the two results.
     */
    private void fetchExtrasAndTags() {
        extraMap = null;
        tagMap = null;

        Facade.getInstance().local().getExtras(getContext()).execute(new ExecutionTaskListener<List<Extra>>() {
            @Override
            public void onSucceed(List<Extra> data) {
                extraMap = new HashMap<>();

                for (Extra e : data) {
                    extraMap.put(e.getId(), e);
                }
                updateView();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });

        Facade.getInstance().local().getTags(getContext()).execute(new ExecutionTaskListener<List<Tag>>() {
            @Override
            public void onSucceed(List<Tag> data) {
                tagMap = new HashMap<>();

                for (Tag t : data) {
                    tagMap.put(t.getId(), t);
                }
                updateView();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Keyed by the id of each container's inner shift. A null map holds back updateView until the
     * query returns.
     */
    private void fetchConstantShifts() {
        constantShiftMap = null;
        Facade.getInstance().local().getConstantShifts(getContext()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> data) {
                constantShiftMap = new HashMap<>();

                for (ShiftContainer s : data) {
                    constantShiftMap.put(s.getShift().getId(), s);
                }
                updateView();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Builds the work map and picks the work whose id equals the cached active work id, showing
     * its name on the button. If no work matches, activeWork keeps its previous value.
     */
    private void fetchWorks() {
        workMap = null;
        Facade.getInstance().local().getWorks(getContext()).execute(new ExecutionTaskListener<List<Work>>() {
            @Override
            public void onSucceed(List<Work> data) {
                workMap = new HashMap<>();

                for (Work w : data) {
                    workMap.put(w.getId(), w);
                    if (w.getId() == Facade.getInstance().cache().getActiveWork(getContext())) {
                        activeWork = w;
                        activeWorkName.setText(w.getName());
                    }
                }
                updateView();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * java.util.Timer runs its tasks on its own background thread, so each tick is posted to the
     * UI thread. A tick is dropped when getActivity returns null after the fragment is detached.
     * Example of the first delay: at 350 ms past the second, the first tick comes after 650 ms.
     */
    private Timer createTimer(Runnable runnable) {
        Timer timer = new Timer();
        // First tick aligned to the next full second, then every second on the UI thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    });
                }
            }
        }, 1000 - DateTime.now().getMillisOfSecond(), 1000);

        return timer;
    }

    /**
     * Dispatches by view id. The work picker marks the active work's star with the app colour and
     * the others grey; the remaining branches open account, portal, target or shift dialogs, or
     * start a purchase or rewarded ad.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.active_work_name) {
            List<DetailPickerDialog.Item> items = new ArrayList<>();
            for (Work work : workMap.values()) {
                DetailPickerDialog.Item item = new DetailPickerDialog.Item(work.getId(), work.getName());
                item.setIcon(R.drawable.ic_star);
                item.setIconColor(Facade.getInstance().cache().getActiveWork(getContext()) == work.getId() ? R.color.app_color : android.R.color.darker_gray);
                items.add(item);
            }

            DetailPickerDialog dialog = new DetailPickerDialog(getContext());
            dialog.setLabel(getString(R.string.current_work));
            dialog.setDetails(items);
            dialog.setListener(new DetailPickerDialog.OnSelectListener() {
                @Override
                public void onDetailSelected(DetailPickerDialog pickerDialog, int position, DetailPickerDialog.Item item) {
                    // Switching work saves the choice and reruns loadUserView, so all data and the
                    // pager position reload for the new work.
                    activeWork = workMap.get(item.getId());
                    FacadeUtils.setActiveWork(getContext(), activeWork);
                    activeWorkName.setText(activeWork.getName());
                    loadUserView();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.user) {
            // A non-null uid counts as signed in and opens the account dialog; otherwise the login
            // dialog opens, and a successful login reloads the screen.
            if (Facade.getInstance().cloud().getUid() != null) {
                new UserDialog(getContext(), appViewModel, view).setListener(new UserDialog.OnUserListener() {
                    @Override
                    public void onUserNameChanged(String newName) {
                        user.setText(newName);
                    }

                    @Override
                    public void onUserLoggedOut() {
                        loadUserView();
                    }
                });
            } else {
                LoginDialog loginDialog = new LoginDialog(getContext(), appViewModel);
                loginDialog.setListener(new LoginDialog.OnLoginListener() {
                    @Override
                    public void onLoginSucceed() {
                        loadUserView();
                    }
                });
                loginDialog.show();
            }
        } else if (view.getId() == R.id.portal) {
            // With no stored url, a tap opens the portal editor, which shows a snackbar after
            // saving; with a url it opens the page.
            if (activeWork.getUrl() == null) {
                openPortalDialog(true);
            } else {
                openUrl(activeWork.getUrl());
            }
        } else if (view.getId() == R.id.month_target_container) {
            TargetPickerDialog pickerDialog = new TargetPickerDialog(getContext());
            pickerDialog.setName(getString(R.string.monthly_target));
            pickerDialog.setValue(Facade.getInstance().cache().getMonthTargetValue(getContext()));
            pickerDialog.setPlusMinusValue(500);
            pickerDialog.setListener(new TargetPickerDialog.OnSelectListener() {
                @Override
                public void onTargetSelected(TargetPickerDialog targetPickerDialog) {
                    // The new target is saved first, then only the month card is redrawn; totals
                    // are not refetched.
                    FacadeUtils.setMonthTargetValue(getContext(), targetPickerDialog.getValue());
                    updateMonthTarget();
                }
            });
            pickerDialog.show();
        } else if (view.getId() == R.id.week_target_container) {
            TargetPickerDialog pickerDialog = new TargetPickerDialog(getContext());
            pickerDialog.setName(getString(R.string.weekly_target));
            pickerDialog.setValue(Facade.getInstance().cache().getWeekTargetValue(getContext()));
            pickerDialog.setPlusMinusValue(100);
            pickerDialog.setListener(new TargetPickerDialog.OnSelectListener() {
                @Override
                public void onTargetSelected(TargetPickerDialog targetPickerDialog) {
                    FacadeUtils.setWeekTargetValue(getContext(), targetPickerDialog.getValue());
                    updateWeekTarget();
                }
            });
            pickerDialog.show();
        } else if (view.getId() == R.id.shift_details_container) {
            openEditShiftDialog(activeShift);
        } else if (view.getId() == R.id.premium_container) {
            // When premium is already owned, a tap only refreshes card visibility. Otherwise a
            // purchase starts only once the premium sku details have arrived.
            if (Facade.getInstance().cache().getPremiumOrderId(getContext()) != null) {
                updatePurchasesView();
            } else if (premiumSkuDetails != null) {
                appViewModel.onSkuDetailsPurchased(premiumSkuDetails);
            }
        } else if (view.getId() == R.id.ads_free_container) {
            // Ads-free counts as owned when either order id is cached.
            if (Facade.getInstance().cache().getPremiumOrderId(getContext()) != null || Facade.getInstance().cache().getAdsFreeOrderId(getContext()) != null) {
                updatePurchasesView();
            } else if (adsFreeSkuDetails != null) {
                appViewModel.onSkuDetailsPurchased(adsFreeSkuDetails);
            }
        } else if (view.getId() == R.id.ads_free_temporary_container) {
            if (Facade.getInstance().cache().getPremiumOrderId(getContext()) != null || Facade.getInstance().cache().getAdsFreeOrderId(getContext()) != null) {
                updatePurchasesView();
            } else {
                appViewModel.setShowRewardedAd(RewardOptions.RewardType.TEN_MINUTES_NO_ADS, new RewardOptions.RewardListener() {
                    @Override
                    public void onFinished() {
                        DateTime now = DateTime.now();

                        Facade.getInstance().cache().setLastFullScreenAd(getContext(), now.plusMinutes(8).getMillis());

                        appViewModel.setShowSnackbar(String.format("%s %s", getString(R.string.no_ads_until), new Time(now.plusMinutes(10)).toString()));
                    }
                });
            }
        }
    }

    /**
     * Edits the active work's url and saves the work through FacadeUtils.updateWork. showSnackbar
     * is true from a tap and false from a long press, and only a tap shows the confirmation.
     */
    private void openPortalDialog(boolean showSnackbar) {
        PortalEditorDialog portalEditorDialog = new PortalEditorDialog(getContext());
        portalEditorDialog.setPortal(activeWork.getUrl());
        portalEditorDialog.setListener(new PortalEditorDialog.OnEditListener() {
            @Override
            public void onTextEdited(PortalEditorDialog portalEditorDialog) {
                activeWork.setUrl(portalEditorDialog.getPortal());

                FacadeUtils.updateWork(getContext(), activeWork).execute();

                if (showSnackbar) {
                    SnackbarValue snackbarValue = new SnackbarValue(getString(R.string.portal_changed_content));
                    snackbarValue.setLong(true);
                    appViewModel.setShowSnackbar(snackbarValue);
                }
            }
        });
        portalEditorDialog.show();
    }

    /**
     * The premium card is visible only without a premium order. Both ads-free cards need both
     * order ids absent, so owning premium also hides the ads-free offers.
     */
    private void updatePurchasesView() {
        boolean showPremium = Facade.getInstance().cache().getPremiumOrderId(getContext()) == null;
        boolean showAdsFree = Facade.getInstance().cache().getPremiumOrderId(getContext()) == null && Facade.getInstance().cache().getAdsFreeOrderId(getContext()) == null;

        Utils.changeViewVisibility(premiumContainer, showPremium);
        Utils.changeViewVisibility(adsFreeContainer, showAdsFree);
        Utils.changeViewVisibility(adsFreeTemporaryContainer, showAdsFree);
    }

    /**
     * Used on release, on sliding off and when a shift starts. It stops the pulse and the arc
     * fill, empties the arc and sets the icon back to normal scale.
     */
    private void cancelEnterAnimations() {
        fingerEnterAnimator.cancel();
        fingerSeekAnimator.cancel();
        shiftSeek.setProgress(0);
        fingerprintEnter.setScaleX(1f);
        fingerprintEnter.setScaleY(1f);
    }

    private void cancelExitAnimations() {
        fingerExitAnimator.cancel();
        fingerprintExit.setScaleX(1f);
        fingerprintExit.setScaleY(1f);
    }

    /**
     * Creates a default shift for the active work that starts now, with milliseconds cleared and
     * no end, and inserts it. Only the days and the active shift are refetched afterwards.
     */
    private void onShiftEntered() {
        cancelEnterAnimations();

        ShiftContainer shiftContainer = ShiftUtils.createDefaultShift(activeWork, extraMap, DateTime.now().withMillisOfSecond(0), null);
        FacadeUtils.insertShift(getContext(), shiftContainer, extraMap).execute(new ExecutionTaskListener<Void>() {
            @Override
            public void onSucceed(Void data) {
                fetchDaysShifts();
                fetchActiveShift();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Closes the active shift: seconds and milliseconds are cleared from its start, and its end is
     * set to the current whole minute. After the update succeeds it reloads the days, stops the
     * timer (which also refetches the active shift) and reloads both totals.
     */
    private void onShiftExited() {
        activeShift.getShift().setStart(activeShift.getShift().getStart().withSecondOfMinute(0).withMillisOfSecond(0));
        activeShift.getShift().setEnd(DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0));
        FacadeUtils.updateShift(getContext(), activeShift.getShift()).execute(new ExecutionTaskListener<Void>() {
            @Override
            public void onSucceed(Void data) {
                fetchDaysShifts();
                stopManualShift();
                fetchMonthShifts();
                fetchWeekShifts();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Behaviour depends on how many shifts the adapter holds for that day. With none, a create
     * dialog opens set to that day at the current hour and minute; with one, that shift opens for
     * editing; with several, a picker lists them.
     */
    @Override
    public void onDaySalaryClicked(int weekPos, DateTime day) {
        List<ShiftContainer> shifts = daySalaryAdapter.getShiftContainers(weekPos, day);
        if (shifts == null || shifts.isEmpty()) {
            DateTime now = DateTime.now();
            ShiftEditorDialog shiftEditorDialog = new ShiftEditorDialog(getContext(), activeWork, extraMap, tagMap, day.withTime(now.getHourOfDay(), now.getMinuteOfHour(), 0, 0));
            shiftEditorDialog.setLabel(getString(R.string.create_shift));
            shiftEditorDialog.setListener(new ShiftEditorDialog.OnEditListener() {
                @Override
                public void onShiftEdited(ShiftEditorDialog shiftEditorDialog) {
                    ShiftContainer shiftContainer = shiftEditorDialog.getShift();
                    FacadeUtils.insertShift(getContext(), shiftContainer, extraMap).execute(new ExecutionTaskListener<Void>() {
                        @Override
                        public void onSucceed(Void data) {
                            fetchDaysShifts();
                            fetchActiveShift();
                            fetchMonthShifts();
                            fetchWeekShifts();
                        }

                        @Override
                        public void onFailed(Exception e) {

                        }
                    });
                }

                @Override
                public void onShiftDeleted(ShiftEditorDialog shiftEditorDialog) {
                }
            });
            shiftEditorDialog.show();
        } else if (shifts.size() == 1) {
            openEditShiftDialog(shifts.get(0));
        } else {
            List<DetailPickerDialog.Item> items = new ArrayList<>();
            for (ShiftContainer shift : shifts) {
                // Label is start and end, such as 09:00-17:00, or just the start time when the
                // shift has no end.
                String name = shift.getShift().getEnd() != null ? String.format("%s-%s", timeFormat.format(shift.getShift().getStart().toDate()), timeFormat.format(shift.getShift().getEnd().toDate())) : timeFormat.format(shift.getShift().getStart().toDate());
                items.add(new DetailPickerDialog.Item(name));
            }

            DetailPickerDialog dialog = new DetailPickerDialog(getContext());
            dialog.setLabel(getString(R.string.choose_shift));
            dialog.setDetails(items);
            dialog.setListener(new DetailPickerDialog.OnSelectListener() {
                @Override
                public void onDetailSelected(DetailPickerDialog pickerDialog, int position, DetailPickerDialog.Item item) {
                    openEditShiftDialog(shifts.get(position));
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens ShiftUtils' add dialog for the long-pressed day, with constant shifts available. The
     * chosen shift is inserted and the four shift fetches run again.
     */
    @Override
    public void onDaySalaryLongClicked(int weekPos, DateTime day) {
        ShiftUtils.openAddShiftDialog(getContext(), activeWork, extraMap, tagMap, constantShiftMap, day, new ShiftUtils.ShiftListener() {
            @Override
            public void onShiftSelected(ShiftContainer shiftContainer) {
                FacadeUtils.insertShift(getContext(), shiftContainer, extraMap).execute(new ExecutionTaskListener<Void>() {
                    @Override
                    public void onSucceed(Void data) {
                        fetchDaysShifts();
                        fetchActiveShift();
                        fetchMonthShifts();
                        fetchWeekShifts();
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
            }
        });
    }

    /**
     * The dialog gets a clone, so edits stay off the adapter's container and off activeShift until
     * they are saved and reloaded. Saving updates and deleting deletes; both rerun the four shift
     * fetches.
     */
    private void openEditShiftDialog(ShiftContainer shift) {
        ShiftEditorDialog shiftEditorDialog = new ShiftEditorDialog(getContext(), activeWork, extraMap, tagMap, ShiftUtils.clone(shift), false);
        shiftEditorDialog.setLabel(getString(R.string.edit_shift));
        shiftEditorDialog.setListener(new ShiftEditorDialog.OnEditListener() {
            @Override
            public void onShiftEdited(ShiftEditorDialog shiftEditorDialog) {
                ShiftContainer shiftContainer = shiftEditorDialog.getShift();
                FacadeUtils.updateShift(getContext(), shiftContainer, extraMap).execute(new ExecutionTaskListener<Void>() {
                    @Override
                    public void onSucceed(Void data) {
                        fetchDaysShifts();
                        fetchActiveShift();
                        fetchMonthShifts();
                        fetchWeekShifts();
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
            }

            @Override
            public void onShiftDeleted(ShiftEditorDialog dialog) {
                ShiftContainer shiftContainer = dialog.getShift();
                FacadeUtils.deleteShift(getContext(), shiftContainer, extraMap).execute(new ExecutionTaskListener<Void>() {
                    @Override
                    public void onSucceed(Void data) {
                        fetchDaysShifts();
                        fetchActiveShift();
                        fetchMonthShifts();
                        fetchWeekShifts();
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
                // The dialog closes at once, without waiting for the delete to finish.
                shiftEditorDialog.dismiss();
            }
        });
        shiftEditorDialog.show();
    }

    /**
     * Cancels the timer and empties the shift arc. fetchActiveShift then clears enterViewReady
     * until it finds the current running shift, and redraws through updateView.
     */
    private void stopManualShift() {
        if (shiftTimer != null) {
            shiftTimer.cancel();
        }
        shiftSeek.setProgress(0);
        fetchActiveShift();
    }

    /**
     * Cancels the timer and any pending long-press runnable before the views go away, so neither
     * runs against destroyed views or starts or ends a shift after the screen has closed.
     */
    @Override
    public void onDestroyView() {
        if (shiftTimer != null) {
            shiftTimer.cancel();
        }
        enterHandler.removeCallbacks(fingerEnterLongPressed);
        exitHandler.removeCallbacks(fingerExitLongPressed);
        super.onDestroyView();
    }

    /**
     * Only the portal button registers this listener. Its long press always opens the editor
     * without a snackbar, and returning true consumes the press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.portal) {
            openPortalDialog(false);
            return true;
        }

        return false;
    }
}
