/*
 * Copies a user's locally stored works, with their tags, extras, graphs and shifts, into the cloud
 * and into the premium database; for a new user it instead creates one default work in both
 * places. Each public entry point builds a fresh helper and runs on a background executor thread,
 * so the id maps, batches and task list belong to that run only. For every work, rows are queued
 * into Firestore write batches through getWriteBatch and inserted into the premium database. Maps
 * record how default-database ids translate to cloud keys and premium ids, and the shift step uses
 * them to relink references. After the batches are committed, the cached user settings are sent as
 * one user record and written back to the cache with the new active-work ids, and the listener
 * fires once every pending task has ended.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.R;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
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

public class LoginDataUploadHelper {

    /**
     * Holds each batch commit plus the user-record write; saveUserData waits on all of them before
     * calling the listener.
     */
    private List<Task<Void>> tasks = new ArrayList<>();
    /**
     * Batches are filled in order by getWriteBatch, and only the last one is still receiving
     * writes.
     */
    private List<WriteBatch> writeBatches = new ArrayList<>();
    /**
     * Index into writeBatches of the batch that getWriteBatch currently hands out.
     */
    private int batchIndex = 0;
    /**
     * Counts writes queued into writeBatches.get(batchIndex), the batch currently being filled.
     */
    private int operationIndex = 0;

    /**
     * Premium-database id of the work to make active, saved to the cache in saveUserData; in
     * uploadData it stays 0 if no work matched the cached active work.
     */
    private long activeWorkId;
    /**
     * Cloud key of that same work, sent as the user's active work; in uploadData it stays null
     * when no work matched.
     */
    private String activeWorkKey;
    /**
     * Maps a tag's default-database id to the cloud key it was written under. It is rebuilt for
     * each work, so shifts resolve only tags of their own work.
     */
    private Map<Long, String> tagCloudMap;
    /**
     * Maps a tag's default-database id to its new premium-database id; createShiftTag reads it.
     */
    private Map<Long, Long> tagLocalMap;
    /**
     * Maps an extra's default-database id to its cloud key; it is passed to getCloudShiftContainer
     * and used for shift extra values.
     */
    private Map<Long, String> extraCloudMap;
    /**
     * Maps an extra's default-database id to its new premium-database id; createShiftExtra reads
     * it.
     */
    private Map<Long, Long> extraLocalMap;

    /**
     * Source of every row that uploadData copies.
     */
    private AppDatabase defaultInstance;
    /**
     * Destination of every copied row; each insert into it returns the new id that later rows
     * point to.
     */
    private AppDatabase premiumInstance;

    private Context context;
    private Listener listener;

    /**
     * Both database handles are fetched once here and reused by every step of a run.
     */
    private LoginDataUploadHelper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.defaultInstance = AppDatabase.getDefaultInstance(context);
        this.premiumInstance = AppDatabase.getPremiumInstance(context);
    }

    /**
     * Returns at once; the copy runs on a background thread, and completion is reported only
     * through listener.onFinished.
     */
    public static void upload(Context context, Listener listener) {
        LoginDataUploadHelper helper = new LoginDataUploadHelper(context, listener);
        helper.uploadData();
    }

    /**
     * Like upload, but it writes a single default work instead of copying local data.
     */
    public static void createNewUser(Context context, Listener listener) {
        LoginDataUploadHelper helper = new LoginDataUploadHelper(context, listener);
        helper.createNewUser(context);
    }

    // starts a new batch after every 450 operations
    private WriteBatch getWriteBatch() {
        // True only on the very first call, since batchIndex is above zero after any rollover.
        // This creates batch 0 lazily, so a run that queues nothing has no batch to commit.
        if (operationIndex == 0 && batchIndex == 0) {
            writeBatches.add(Facade.getInstance().cloud().createWriteBatch());
        }

        operationIndex++;

        // Counting before the check sends calls 1 through 450 to batch 0. The 451st call raises
        // the count to 451, resets it to 0 and opens batch 1, which then holds calls 451 through
        // 901.
        if (operationIndex > 450) {
            operationIndex = 0;
            batchIndex++;

            writeBatches.add(Facade.getInstance().cloud().createWriteBatch());
        }

        return writeBatches.get(batchIndex);
    }

    private void createNewUser(Context context) {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The default work's name comes from a string resource, so it follows the device
                // language.
                Work work = WorkUtils.createDefaultWork(context.getString(R.string.default_work_name));
                tagCloudMap = new HashMap<>();
                tagLocalMap = new HashMap<>();
                extraCloudMap = new HashMap<>();
                extraLocalMap = new HashMap<>();

                // The cloud write is queued first because its returned key must be stored on the
                // premium row below.
                activeWorkKey = Facade.getInstance().cloud().createWork(getWriteBatch(), work);

                // The id is cleared before the premium insert, and the returned premium id becomes
                // the active work.
                work.setId(0L);
                work.setCloudKey(activeWorkKey);
                activeWorkId = premiumInstance.workDao().insertOrUpdateWork(work);

                // Batches are committed only after every write of the run has been queued. The
                // resulting tasks are not awaited here, and uploadUserData proceeds at once.
                for (WriteBatch batch : writeBatches) {
                    tasks.add(batch.commit());
                }

                uploadUserData();
            }
        });
    }

    private void uploadData() {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each work is processed fully, children included, before the next one.
                List<Work> works = defaultInstance.workDao().getWorks();
                for (Work work : works) {
                    // The maps are rebuilt per work, and the tag and extra steps run before the
                    // shift step because uploadShifts reads what they fill.
                    tagCloudMap = new HashMap<>();
                    tagLocalMap = new HashMap<>();
                    extraCloudMap = new HashMap<>();
                    extraLocalMap = new HashMap<>();

                    // The default id is saved before setId(0L) overwrites it, since the child
                    // queries and the active-work check need it.
                    long defaultId = work.getId();

                    // upload work
                    String cloudKey = Facade.getInstance().cloud().createWork(getWriteBatch(), work);
                    work.setId(0L);
                    work.setCloudKey(cloudKey);
                    // The premium id returned here becomes the workId of every child row inserted
                    // for this work.
                    long premiumId = premiumInstance.workDao().insertOrUpdateWork(work);

                    // Compares against the cached active-work id, which refers to the default
                    // database, and keeps the premium id and cloud key of the matching work.
                    if (defaultId == Facade.getInstance().cache().getActiveWork(context)) {
                        activeWorkKey = cloudKey;
                        activeWorkId = premiumId;
                    }

                    // upload tags
                    uploadTags(defaultId, cloudKey, premiumId);

                    // upload extra
                    uploadExtras(defaultId, cloudKey, premiumId);

                    // upload graph
                    uploadGraphs(defaultId, cloudKey, premiumId);

                    // upload shift
                    uploadShifts(defaultId, cloudKey, premiumId);
                }

                // Commits start here and are not awaited until saveUserData.
                for (WriteBatch batch : writeBatches) {
                    tasks.add(batch.commit());
                }

                uploadUserData();
            }
        });
    }

    /**
     * Writes each tag of one work to the cloud and the premium database, filling tagCloudMap and
     * tagLocalMap keyed by the tag's default id.
     */
    private void uploadTags(long workId, String workKey, long premiumId) {
        List<Tag> tags = defaultInstance.tagDao().getTags(workId);
        for (Tag tag : tags) {
            // Captured first because insertTag resets the tag's id to 0.
            long defaultTagId = tag.getId();

            String tagKey = Facade.getInstance().cloud().createTag(getWriteBatch(), workKey, tag);

            tagCloudMap.put(defaultTagId, tagKey);
            tagLocalMap.put(defaultTagId, insertTag(premiumInstance, tagKey, premiumId, tag));
        }
    }

    /**
     * Mirrors uploadTags for extras, filling extraCloudMap and extraLocalMap.
     */
    private void uploadExtras(long workId, String workKey, long premiumId) {
        List<Extra> extras = defaultInstance.extraDao().getExtras(workId);
        for (Extra extra : extras) {
            // Captured first because insertExtra resets the extra's id to 0.
            long defaultExtraId = extra.getId();

            String extraKey = Facade.getInstance().cloud().createExtra(getWriteBatch(), workKey, extra);

            extraCloudMap.put(defaultExtraId, extraKey);
            extraLocalMap.put(defaultExtraId, insertExtra(premiumInstance, extraKey, premiumId, extra));
        }
    }

    /**
     * No other row here refers to graphs, so no id map is kept for them.
     */
    private void uploadGraphs(long workId, String workKey, long premiumId) {
        List<Graph> graphs = defaultInstance.graphDao().getGraphs(workId);
        for (Graph graph : graphs) {

            String graphKey = Facade.getInstance().cloud().createGraph(getWriteBatch(), workKey, graph);

            insertGraph(premiumInstance, graphKey, premiumId, graph);
        }
    }

    /**
     * Copies each shift of one work, followed by its tag links, extra values and rates,
     * translating default ids through the maps filled by uploadTags and uploadExtras.
     */
    private void uploadShifts(long workId, String workKey, long premiumId) {
        List<ShiftContainer> shiftContainers = defaultInstance.shiftDao().getAllShiftContainers(workId);
        for (ShiftContainer shiftContainer : shiftContainers) {

            // The cloud form of the shift is built with extraCloudMap, so it receives this work's
            // extra cloud keys.
            CloudShiftContainer cloudShiftContainer = ShiftUtils.getCloudShiftContainer(shiftContainer, extraCloudMap);
            String cloudKey = Facade.getInstance().cloud().createShift(getWriteBatch(), workKey, cloudShiftContainer);
            // The premium shift id returned here is the shiftId given to every tag link, extra
            // value and rate of this shift.
            long shiftId = insertShift(premiumInstance, cloudKey, premiumId, shiftContainer.getShift());

            // Each shift uses one getWriteBatch call plus one per tag, extra and rate; for
            // example, a shift with 3 tags, 2 extras and 1 rate makes 7 calls.
            List<ShiftTag> shiftTags = new ArrayList<>();
            for (Tag tag : shiftContainer.getTags()) {
                // tag comes from the default database, so its id is a key of tagCloudMap.
                Facade.getInstance().cloud().addShiftTag(getWriteBatch(), workKey, cloudKey, tagCloudMap.get(tag.getId()));
                shiftTags.add(createShiftTag(premiumId, shiftId, tag));
            }
            // The rows go in with one call per shift; a shift without tags inserts an empty list.
            premiumInstance.shiftDao().insertShiftTags(shiftTags);

            List<ShiftExtra> shiftExtras = new ArrayList<>();
            // getExtraId is the default-database extra id, so it keys both extra maps for this
            // work.
            for (ShiftExtra shiftExtra : shiftContainer.getExtras()) {
                Facade.getInstance().cloud().addShiftExtra(getWriteBatch(), workKey, cloudKey, extraCloudMap.get(shiftExtra.getExtraId()), shiftExtra.getValue());
                shiftExtras.add(createShiftExtra(premiumId, shiftId, shiftExtra));
            }
            premiumInstance.shiftDao().insertOrUpdateShiftExtras(shiftExtras);

            // Rates link to no other table, so they are copied by value and need no map.
            List<ShiftRate> shiftRates = new ArrayList<>();
            for (ShiftRate shiftRate : shiftContainer.getRates()) {
                Facade.getInstance().cloud().addShiftRate(getWriteBatch(), workKey, cloudKey, shiftRate);
                shiftRates.add(createShiftRate(premiumId, shiftId, shiftRate));
            }
            premiumInstance.shiftDao().insertOrUpdateShiftRates(shiftRates);
        }
    }

    /**
     * Rewrites the caller's Tag in place as a premium row: the id is cleared, the premium work is
     * set and the cloud key is stored. The new premium id is returned.
     */
    private long insertTag(AppDatabase db, String key, long workId, Tag tag) {
        tag.setId(0L);
        tag.setWorkId(workId);
        tag.setCloudKey(key);
        return db.tagDao().insertOrUpdateTag(tag);
    }

    /**
     * Same in-place rewrite as insertTag, for an extra.
     */
    private long insertExtra(AppDatabase db, String key, long workId, Extra extra) {
        extra.setId(0L);
        extra.setWorkId(workId);
        extra.setCloudKey(key);
        return db.extraDao().insertOrUpdateExtra(extra);
    }

    /**
     * Same rewrite for a graph; no id is returned because no map needs it.
     */
    private void insertGraph(AppDatabase db, String key, long workId, Graph graph) {
        graph.setId(0L);
        graph.setWorkId(workId);
        graph.setCloudKey(key);
        db.graphDao().insertOrUpdateGraph(graph);
    }

    /**
     * Same rewrite for a shift, returning the premium shift id.
     */
    private long insertShift(AppDatabase db, String key, long workId, Shift shift) {
        shift.setId(0L);
        shift.setWorkId(workId);
        shift.setCloudKey(key);
        return db.shiftDao().insertOrUpdateShift(shift);
    }

    /**
     * Builds a link row whose tag id is the premium id looked up in tagLocalMap from the default
     * tag id.
     */
    private ShiftTag createShiftTag(long workId, long shiftId, Tag tag) {
        ShiftTag shiftTag = new ShiftTag();
        shiftTag.setWorkId(workId);
        shiftTag.setShiftId(shiftId);
        shiftTag.setTagId(tagLocalMap.get(tag.getId()));
        return shiftTag;
    }

    /**
     * Copies the value and translates the default extra id to its premium id through
     * extraLocalMap.
     */
    private ShiftExtra createShiftExtra(long workId, long shiftId, ShiftExtra extra) {
        ShiftExtra shiftExtra = new ShiftExtra();
        shiftExtra.setWorkId(workId);
        shiftExtra.setShiftId(shiftId);
        shiftExtra.setExtraId(extraLocalMap.get(extra.getExtraId()));
        shiftExtra.setValue(extra.getValue());
        return shiftExtra;
    }

    /**
     * Builds a new rate instead of reusing the source, so no id is copied and the Time is a
     * separate object.
     */
    private ShiftRate createShiftRate(long workId, long shiftId, ShiftRate rate) {
        ShiftRate premiumRate = new ShiftRate();
        premiumRate.setWorkId(workId);
        premiumRate.setShiftId(shiftId);
        premiumRate.setName(rate.getName());
        premiumRate.setPercentage(rate.getPercentage());
        premiumRate.setTime(new Time(rate.getTime()));
        return premiumRate;
    }

    /**
     * Gathers the premium purchase data and every cached display and export setting into one user
     * record, whose active work is the cloud key found earlier.
     */
    private void uploadUserData() {
        FBUser user = new FBUser();
        user.setPremiumOrderId(Facade.getInstance().cache().getPremiumOrderId(context));
        user.setPremiumPurchaseTime(Facade.getInstance().cache().getPremiumPurchasedTime(context));
        user.setActiveWork(activeWorkKey);
        user.setDefaultShiftTime(Facade.getInstance().cache().getDefaultShiftTime(context));
        user.setShiftProgressColor(Facade.getInstance().cache().getShiftProgressColor(context));
        user.setMonthTargetValue(Facade.getInstance().cache().getMonthTargetValue(context));
        user.setWeekTargetValue(Facade.getInstance().cache().getWeekTargetValue(context));
        user.setTargetProgressColor(Facade.getInstance().cache().getTargetProgressColor(context));
        user.setDaysProgressColor(Facade.getInstance().cache().getDaysProgressColor(context));
        user.setShiftsPageViewType(Facade.getInstance().cache().getShiftsPageViewType(context));
        user.setShiftsPageViewSort(Facade.getInstance().cache().getShiftsPageViewSort(context));
        user.setShiftsPageViewOrder(Facade.getInstance().cache().getShiftsPageViewOrder(context));
        user.setShiftsPageViewSumLine(Facade.getInstance().cache().getShiftsPageViewSumLine(context));
        user.setShiftsPageViewMin(Facade.getInstance().cache().getShiftsPageViewMin(context));
        user.setShiftsPageMinStart(Facade.getInstance().cache().getShiftsPageMinStart(context));
        user.setShiftsPageMinEnd(Facade.getInstance().cache().getShiftsPageMinEnd(context));
        user.setShiftsPageMinSalary(Facade.getInstance().cache().getShiftsPageMinSalary(context));
        user.setShiftsPageMinRate(Facade.getInstance().cache().getShiftsPageMinRate(context));
        user.setShiftsPageMinExtra(Facade.getInstance().cache().getShiftsPageMinExtra(context));
        user.setShiftsPageMinBreak(Facade.getInstance().cache().getShiftsPageMinBreak(context));
        user.setShiftsPageMinTags(Facade.getInstance().cache().getShiftsPageMinTags(context));
        user.setShiftsPageMinScore(Facade.getInstance().cache().getShiftsPageMinScore(context));
        user.setShiftsPageMinComments(Facade.getInstance().cache().getShiftsPageMinComments(context));
        user.setGraphsPageBarColors(Facade.getInstance().cache().getGraphsPageBarColors(context));
        user.setGraphsPageLineColor(Facade.getInstance().cache().getGraphsPageLineColor(context));
        user.setGraphsPageTimeFormat(Facade.getInstance().cache().getGraphsPageTimeFormat(context));
        user.setExcelDate(Facade.getInstance().cache().getExcelDate(context));
        user.setExcelDayOfWeek(Facade.getInstance().cache().getExcelDayOfWeek(context));
        user.setExcelTotalSalary(Facade.getInstance().cache().getExcelTotalSalary(context));
        user.setExcelTotalTime(Facade.getInstance().cache().getExcelTotalTime(context));
        user.setExcelStart(Facade.getInstance().cache().getExcelStart(context));
        user.setExcelEnd(Facade.getInstance().cache().getExcelEnd(context));
        user.setExcelSalaryType(Facade.getInstance().cache().getExcelSalaryType(context));
        user.setExcelSalary(Facade.getInstance().cache().getExcelSalary(context));
        user.setExcelRate(Facade.getInstance().cache().getExcelRate(context));
        user.setExcelExtra(Facade.getInstance().cache().getExcelExtra(context));
        user.setExcelBreakPayment(Facade.getInstance().cache().getExcelBreakPayment(context));
        user.setExcelBreak(Facade.getInstance().cache().getExcelBreak(context));
        user.setExcelTags(Facade.getInstance().cache().getExcelTags(context));
        user.setExcelScore(Facade.getInstance().cache().getExcelScore(context));
        user.setExcelComments(Facade.getInstance().cache().getExcelComments(context));

        // The user record is written on its own, not through a batch, and its task joins the same
        // list.
        tasks.add(Facade.getInstance().cloud().setUser(user));

        saveUserData(user);
    }

    /**
     * Updates the local cache to match the record just sent, then waits for all pending tasks.
     */
    private void saveUserData(FBUser user) {
        // cache the new premium values
        Facade.getInstance().cache().setPremium(context, true);
        Facade.getInstance().cache().setPremiumOrderId(context, user.getPremiumOrderId());
        Facade.getInstance().cache().setPremiumPurchasedTime(context, user.getPremiumPurchaseTime());

        // update the global variables
        Facade.getInstance().cache().setActiveWork(context, activeWorkId);
        // The cloud key is stored beside the premium active id set just above. Most lines below
        // store back values that uploadUserData read from this same cache.
        Facade.getInstance().cache().setCloudActiveWork(context, user.getActiveWork());
        Facade.getInstance().cache().setDefaultShiftTime(context, user.getDefaultShiftTime());
        Facade.getInstance().cache().setShiftProgressColor(context, user.getShiftProgressColor());
        Facade.getInstance().cache().setMonthTargetValue(context, user.getMonthTargetValue());
        Facade.getInstance().cache().setWeekTargetValue(context, user.getWeekTargetValue());
        Facade.getInstance().cache().setTargetProgressColor(context, user.getTargetProgressColor());
        Facade.getInstance().cache().setDaysProgressColor(context, user.getDaysProgressColor());
        Facade.getInstance().cache().setShiftsPageViewType(context, user.getShiftsPageViewType());
        Facade.getInstance().cache().setShiftsPageViewSort(context, user.getShiftsPageViewSort());
        Facade.getInstance().cache().setShiftsPageViewOrder(context, user.getShiftsPageViewOrder());
        Facade.getInstance().cache().setShiftsPageViewSumLine(context, user.getShiftsPageViewSumLine());
        Facade.getInstance().cache().setShiftsPageViewMin(context, user.getShiftsPageViewMin());
        Facade.getInstance().cache().setShiftsPageMinStart(context, user.getShiftsPageMinStart());
        Facade.getInstance().cache().setShiftsPageMinEnd(context, user.getShiftsPageMinEnd());
        Facade.getInstance().cache().setShiftsPageMinSalary(context, user.getShiftsPageMinSalary());
        Facade.getInstance().cache().setShiftsPageMinRate(context, user.getShiftsPageMinRate());
        Facade.getInstance().cache().setShiftsPageMinExtra(context, user.getShiftsPageMinExtra());
        Facade.getInstance().cache().setShiftsPageMinBreak(context, user.getShiftsPageMinBreak());
        Facade.getInstance().cache().setShiftsPageMinTags(context, user.getShiftsPageMinTags());
        Facade.getInstance().cache().setShiftsPageMinScore(context, user.getShiftsPageMinScore());
        Facade.getInstance().cache().setShiftsPageMinComments(context, user.getShiftsPageMinComments());
        Facade.getInstance().cache().setGraphsPageBarColors(context, user.getGraphsPageBarColors());
        Facade.getInstance().cache().setGraphsPageLineColor(context, user.getGraphsPageLineColor());
        Facade.getInstance().cache().setGraphsPageTimeFormat(context, user.getGraphsPageTimeFormat());
        Facade.getInstance().cache().setExcelDate(context, user.getExcelDate());
        Facade.getInstance().cache().setExcelDayOfWeek(context, user.getExcelDayOfWeek());
        Facade.getInstance().cache().setExcelTotalSalary(context, user.getExcelTotalSalary());
        Facade.getInstance().cache().setExcelTotalTime(context, user.getExcelTotalTime());
        Facade.getInstance().cache().setExcelStart(context, user.getExcelStart());
        Facade.getInstance().cache().setExcelEnd(context, user.getExcelEnd());
        Facade.getInstance().cache().setExcelSalaryType(context, user.getExcelSalaryType());
        Facade.getInstance().cache().setExcelSalary(context, user.getExcelSalary());
        Facade.getInstance().cache().setExcelRate(context, user.getExcelRate());
        Facade.getInstance().cache().setExcelExtra(context, user.getExcelExtra());
        Facade.getInstance().cache().setExcelBreakPayment(context, user.getExcelBreakPayment());
        Facade.getInstance().cache().setExcelBreak(context, user.getExcelBreak());
        Facade.getInstance().cache().setExcelTags(context, user.getExcelTags());
        Facade.getInstance().cache().setExcelScore(context, user.getExcelScore());
        Facade.getInstance().cache().setExcelComments(context, user.getExcelComments());

        // whenAllComplete finishes when every task has ended, whether it succeeded or failed. The
        // result is not inspected, so onFinished signals completion rather than success, and it
        // runs on the main thread.
        Tasks.whenAllComplete(tasks).addOnCompleteListener(new OnCompleteListener<List<Task<?>>>() {
            @Override
            public void onComplete(Task<List<Task<?>>> task) {
                listener.onFinished();
            }
        });
    }

    /**
     * Callback for the end of a run; onFinished is called once per upload or createNewUser.
     */
    public interface Listener {
        void onFinished();
    }
}
