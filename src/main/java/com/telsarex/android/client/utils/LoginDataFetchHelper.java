/*
 * Copies a user's cloud data into the local database after login, then mirrors their profile
 * settings into the cache. fetchData loads the user profile and the list of works together.
 * fetchWorkData then handles works one at a time, indexed by workIndex: it loads a work's tags,
 * extras, graphs and shifts and hands them to save. save writes them on a background thread and
 * calls fetchWorkData again for the next work. The per-work lists are fields shared between the
 * network callback and save, and only one work is in flight at a time. When every work is stored,
 * saveUserData fills the cache and reports onFinished; a failed load stops the chain with
 * onFailed.
 */
package com.telsarex.android.client.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftTag;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Acts as the failure listener of both whenAllComplete chains, turning a failure of the combined
 * task into onFailed.
 */
public class LoginDataFetchHelper implements OnFailureListener {
    public enum UpdateType {
        FETCH_WORK, FETCH_SHIFT, SAVE_WORK
    }

    /**
     * Exactly one of these ends a fetch. Works saved before a failure stay in the local database,
     * because nothing here removes them.
     */
    public interface Listener {
        void onFinished();

        void onFailed();
    }

    private Context context;
    private Listener listener;

    private FBUser fbUser;
    /**
     * Local id of the work whose cloud key matches the profile's active work; it stays 0 when no
     * fetched work matches.
     */
    private long activeWorkId;
    private List<Work> works;
    private List<Tag> tags;
    private List<Extra> extras;
    private List<Graph> graphs;
    private List<CloudShiftContainer> shifts;

    /**
     * Index of the work being fetched or saved; the chain ends when it equals works.size().
     */
    private int workIndex;

    private LoginDataFetchHelper(Context context, Listener listener) {
        this.activeWorkId = 0;
        this.workIndex = 0;
        this.context = context;
        this.listener = listener;
    }

    public static void fetch(Context context, Listener listener) {
        new LoginDataFetchHelper(context, listener).fetchData();
    }

    private void fetchData() {
        // whenAllComplete lists results in argument order, so index 0 below is the profile and
        // index 1 the works.
        Tasks.whenAllComplete(
                Facade.getInstance().cloud().getUser(),
                Facade.getInstance().cloud().getWorks()).addOnFailureListener(this).
                addOnSuccessListener(new OnSuccessListener<List<Task<?>>>() {
                    @Override
                    public void onSuccess(List<Task<?>> tasks) {
                        if (anyFailed(tasks)) {
                            listener.onFailed();
                            return;
                        }

                        // The casts assume getUser yields an FBUser and getWorks a List<Work>; any
                        // other type would throw ClassCastException here.
                        fbUser = (FBUser) tasks.get(0).getResult();
                        works = (List<Work>) tasks.get(1).getResult();

                        fetchWorkData();
                    }
                });
    }

    private void fetchWorkData() {
        // With zero works this is true on the first call, so saveUserData runs straight from the
        // success callback and nothing is written to the database.
        if (workIndex == works.size()) {
            saveUserData();
        } else {
            // Fresh lists for this work. Nothing overwrites them while save reads them, because
            // the next round starts only at the end of save.
            tags = new ArrayList<>();
            extras = new ArrayList<>();
            graphs = new ArrayList<>();
            shifts = new ArrayList<>();

            String workCloudKey = works.get(workIndex).getCloudKey();

            // The four loads for one work run in parallel, and their results are read by position,
            // from 0 for tags to 3 for shifts.
            Tasks.whenAllComplete(
                    Facade.getInstance().cloud().getTags(workCloudKey),
                    Facade.getInstance().cloud().getExtras(workCloudKey),
                    Facade.getInstance().cloud().getGraphs(workCloudKey),
                    Facade.getInstance().cloud().getShifts(workCloudKey)).addOnFailureListener(this).
                    addOnSuccessListener(new OnSuccessListener<List<Task<?>>>() {
                        @Override
                        public void onSuccess(List<Task<?>> tasks) {
                            if (anyFailed(tasks)) {
                                listener.onFailed();
                                return;
                            }
                            tags = (List<Tag>) tasks.get(0).getResult();
                            extras = (List<Extra>) tasks.get(1).getResult();
                            graphs = (List<Graph>) tasks.get(2).getResult();
                            shifts = (List<CloudShiftContainer>) tasks.get(3).getResult();
                            save();
                        }
                    });
        }
    }

    private void save() {
        // Each work gets its own single-thread executor, and shutdown still lets the submitted
        // write run to its end.
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Long> workTags = new HashMap<>();
                Map<String, Long> workExtras = new HashMap<>();

                Work work = works.get(workIndex);
                AppDatabase premiumInstance = AppDatabase.getPremiumInstance(context);

                // The returned local id becomes the workId of every child row below, in place of
                // whatever the fetched objects held.
                long workId = premiumInstance.workDao().insertOrUpdateWork(work);

                // Compares cloud keys, because the profile stores the active work only by its
                // cloud key.
                if (work.getCloudKey().equals(fbUser.getActiveWork())) {
                    activeWorkId = workId;
                }

                // workTags and workExtras map each cloud key to the local id returned by its
                // insert, so the shift links below can point at local rows.
                for (Tag tag : tags) {
                    tag.setWorkId(workId);
                    workTags.put(tag.getCloudKey(), premiumInstance.tagDao().insertOrUpdateTag(tag));
                }

                for (Extra extra : extras) {
                    extra.setWorkId(workId);
                    workExtras.put(extra.getCloudKey(), premiumInstance.extraDao().insertOrUpdateExtra(extra));
                }

                for (Graph graph : graphs) {
                    graph.setWorkId(workId);
                    premiumInstance.graphDao().insertOrUpdateGraph(graph);
                }

                List<ShiftTag> shiftTags = new ArrayList<>();
                List<ShiftExtra> shiftExtras = new ArrayList<>();
                List<ShiftRate> shiftRates = new ArrayList<>();

                // Each shift is stored first, because the tag, extra and rate rows built from it
                // need its local id.
                for (CloudShiftContainer shiftContainer : shifts) {
                    shiftContainer.getShift().setWorkId(workId);
                    long shiftId = premiumInstance.shiftDao().insertOrUpdateShift(shiftContainer.getShift());

                    // A tag key not among this work's fetched tags is skipped. For example, a
                    // shift listing keys a and b when only a was fetched yields one ShiftTag row.
                    for (String tagKey : shiftContainer.getTags()) {
                        if (workTags.get(tagKey) == null) {
                            continue;
                        }

                        ShiftTag shiftTag = new ShiftTag();
                        shiftTag.setWorkId(workId);
                        shiftTag.setShiftId(shiftId);
                        shiftTag.setTagId(workTags.get(tagKey));

                        shiftTags.add(shiftTag);
                    }

                    // A shift's extras map extra cloud keys to values. Unknown keys are skipped as
                    // with tags, and each value is copied onto its ShiftExtra row.
                    for (Map.Entry<String, Float> extraEntry : shiftContainer.getExtras().entrySet()) {
                        if (workExtras.get(extraEntry.getKey()) == null) {
                            continue;
                        }

                        ShiftExtra shiftExtra = new ShiftExtra();
                        shiftExtra.setWorkId(workId);
                        shiftExtra.setShiftId(shiftId);
                        shiftExtra.setExtraId(workExtras.get(extraEntry.getKey()));
                        shiftExtra.setValue(extraEntry.getValue());

                        shiftExtras.add(shiftExtra);
                    }

                    // Custom rates need no key lookup: the fetched rows themselves are given the
                    // new work and shift ids.
                    for (ShiftRate shiftRate : shiftContainer.getCustomRates()) {
                        shiftRate.setWorkId(workId);
                        shiftRate.setShiftId(shiftId);

                        shiftRates.add(shiftRate);
                    }
                }

                // The link rows of all shifts go in with three bulk calls, after every shift has
                // its local id.
                premiumInstance.shiftDao().insertShiftTags(shiftTags);
                premiumInstance.shiftDao().insertOrUpdateShiftExtras(shiftExtras);
                premiumInstance.shiftDao().insertOrUpdateShiftRates(shiftRates);

                // Advancing the index and calling fetchWorkData from this thread starts the next
                // work only after this one is fully written. After the last work, saveUserData
                // therefore runs on this background thread.
                workIndex++;
                fetchWorkData();
            }
        });
        executor.shutdown();
    }

    /**
     * Marks the user premium and mirrors the profile into the cache. The active work is kept both
     * as a local id and as a cloud key. This may run on a background thread, so onFinished is
     * posted to the main thread.
     */
    private void saveUserData() {
        Facade.getInstance().cache().setPremium(context, true);
        Facade.getInstance().cache().setPremiumOrderId(context, fbUser.getPremiumOrderId());
        Facade.getInstance().cache().setPremiumPurchasedTime(context, fbUser.getPremiumPurchaseTime());
        // activeWorkId is still 0 here when no fetched work's cloud key matched the profile's
        // active work.
        Facade.getInstance().cache().setActiveWork(context, activeWorkId);
        Facade.getInstance().cache().setCloudActiveWork(context, fbUser.getActiveWork());

        Facade.getInstance().cache().setDefaultShiftTime(context, fbUser.getDefaultShiftTime());
        Facade.getInstance().cache().setShiftProgressColor(context, fbUser.getShiftProgressColor());

        Facade.getInstance().cache().setMonthTargetValue(context, fbUser.getMonthTargetValue());
        Facade.getInstance().cache().setWeekTargetValue(context, fbUser.getWeekTargetValue());
        Facade.getInstance().cache().setTargetProgressColor(context, fbUser.getTargetProgressColor());
        Facade.getInstance().cache().setDaysProgressColor(context, fbUser.getDaysProgressColor());

        Facade.getInstance().cache().setShiftsPageViewType(context, fbUser.getShiftsPageViewType());
        Facade.getInstance().cache().setShiftsPageViewSort(context, fbUser.getShiftsPageViewSort());
        Facade.getInstance().cache().setShiftsPageViewOrder(context, fbUser.getShiftsPageViewOrder());
        Facade.getInstance().cache().setShiftsPageViewSumLine(context, fbUser.getShiftsPageViewSumLine());

        Facade.getInstance().cache().setShiftsPageViewMin(context, fbUser.getShiftsPageViewMin());
        Facade.getInstance().cache().setShiftsPageMinStart(context, fbUser.getShiftsPageMinStart());
        Facade.getInstance().cache().setShiftsPageMinEnd(context, fbUser.getShiftsPageMinEnd());
        Facade.getInstance().cache().setShiftsPageMinSalary(context, fbUser.getShiftsPageMinSalary());
        Facade.getInstance().cache().setShiftsPageMinRate(context, fbUser.getShiftsPageMinRate());
        Facade.getInstance().cache().setShiftsPageMinExtra(context, fbUser.getShiftsPageMinExtra());
        Facade.getInstance().cache().setShiftsPageMinBreak(context, fbUser.getShiftsPageMinBreak());
        Facade.getInstance().cache().setShiftsPageMinTags(context, fbUser.getShiftsPageMinTags());
        Facade.getInstance().cache().setShiftsPageMinScore(context, fbUser.getShiftsPageMinScore());
        Facade.getInstance().cache().setShiftsPageMinComments(context, fbUser.getShiftsPageMinComments());

        Facade.getInstance().cache().setGraphsPageBarColors(context, fbUser.getGraphsPageBarColors());
        Facade.getInstance().cache().setGraphsPageLineColor(context, fbUser.getGraphsPageLineColor());
        Facade.getInstance().cache().setGraphsPageTimeFormat(context, fbUser.getGraphsPageTimeFormat());

        Facade.getInstance().cache().setExcelDate(context, fbUser.getExcelDate());
        Facade.getInstance().cache().setExcelDayOfWeek(context, fbUser.getExcelDayOfWeek());
        Facade.getInstance().cache().setExcelTotalSalary(context, fbUser.getExcelTotalSalary());
        Facade.getInstance().cache().setExcelTotalTime(context, fbUser.getExcelTotalTime());
        Facade.getInstance().cache().setExcelStart(context, fbUser.getExcelStart());
        Facade.getInstance().cache().setExcelEnd(context, fbUser.getExcelEnd());
        Facade.getInstance().cache().setExcelSalaryType(context, fbUser.getExcelSalaryType());
        Facade.getInstance().cache().setExcelSalary(context, fbUser.getExcelSalary());
        Facade.getInstance().cache().setExcelRate(context, fbUser.getExcelRate());
        Facade.getInstance().cache().setExcelExtra(context, fbUser.getExcelExtra());
        Facade.getInstance().cache().setExcelBreakPayment(context, fbUser.getExcelBreakPayment());
        Facade.getInstance().cache().setExcelBreak(context, fbUser.getExcelBreak());
        Facade.getInstance().cache().setExcelTags(context, fbUser.getExcelTags());
        Facade.getInstance().cache().setExcelScore(context, fbUser.getExcelScore());
        Facade.getInstance().cache().setExcelComments(context, fbUser.getExcelComments());

        new Handler(Looper.getMainLooper()).post(listener::onFinished);
    }

    /**
     * whenAllComplete succeeds even when a task inside it failed, so each result is checked
     * before it is read.
     */
    private static boolean anyFailed(List<Task<?>> tasks) {
        // Returns at the first failed task; an empty list counts as no failure.
        for (Task<?> task : tasks) {
            if (!task.isSuccessful()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        // Reached when a combined task itself fails. workIndex is not advanced and no further work
        // is fetched.
        listener.onFailed();
    }
}
