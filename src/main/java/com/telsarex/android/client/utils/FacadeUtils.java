/*
 * Keeps the local database, the cached preferences and, for signed-in premium users, a Firestore
 * copy in step for shifts, graphs, extras, tags, works and display settings. Each method first
 * checks isPremium. When that is true, it reads the active work's cloud key from the cache, queues
 * or sends the cloud write, and often copies a freshly created cloud key onto the entity. Only
 * after that does it make the local call, so a new local row is written with its cloud key already
 * set. Entity methods return the local ExecutionTask, while the setting setters return nothing and
 * write the cache last.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftTag;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.database.entities.WorkContainer;
import com.telsarex.android.server.firebase.entities.FBMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields; every call reaches shared state through the Facade
 * singleton's cloud, cache and local parts.
 */
public class FacadeUtils {

    /**
     * True only when a user is signed in (non-null uid) and the cached premium flag is set.
     * Because && short-circuits, the cache is not read when the user is signed out. Every cloud
     * branch below depends on this check.
     */
    public static boolean isPremium(Context context) {
        return Facade.getInstance().cloud().getUid() != null && Facade.getInstance().cache().getPremium(context);
    }

    /**
     * Every container gets a cloud shift in one shared batch. Each returned key is written onto
     * its shift before the local insert, so the local rows carry their cloud keys. The commit's
     * result is not observed, so a failed cloud write does not change the returned local task. An
     * empty list commits an empty batch and inserts nothing locally.
     */
    public static ExecutionTask<Void> insertShifts(Context context, List<ShiftContainer> shiftContainers, Map<Long, Extra> extrasMap){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            for(ShiftContainer shiftContainer: shiftContainers){
                // The extras map is converted again for each container. The container is turned
                // into its cloud form with that map before createShift queues it under the active
                // work.
                String cloudKey = Facade.getInstance().cloud().createShift(batch, cloudWorkKey, ShiftUtils.getCloudShiftContainer(shiftContainer, ShiftUtils.getExtraLocalCloudMap(extrasMap)));
                shiftContainer.getShift().setCloudKey(cloudKey);
            }
            batch.commit();
        }
        return Facade.getInstance().local().insertShifts(context, shiftContainers);
    }

    /**
     * Single-shift form of insertShifts: one batch, one create, the key copied onto the shift,
     * then the local insert.
     */
    public static ExecutionTask<Void> insertShift(Context context, ShiftContainer shiftContainer, Map<Long, Extra> extrasMap){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            String cloudKey = Facade.getInstance().cloud().createShift(batch, cloudWorkKey, ShiftUtils.getCloudShiftContainer(shiftContainer, ShiftUtils.getExtraLocalCloudMap(extrasMap)));
            shiftContainer.getShift().setCloudKey(cloudKey);
            batch.commit();
        }
        return Facade.getInstance().local().insertShift(context, shiftContainer);
    }

    /**
     * The cloud shift is replaced rather than edited. Deleting the old document and creating a new
     * one are queued in the same batch, so Firestore applies both together on commit. The new key
     * overwrites the shift's cloud key before the local update, so both stores agree.
     */
    public static ExecutionTask<Void> updateShift(Context context, ShiftContainer shiftContainer, Map<Long, Extra> extrasMap){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            // The old cloud key must be read here, before setCloudKey below replaces it on the
            // same shift.
            Facade.getInstance().cloud().deleteShift(batch, cloudWorkKey, shiftContainer.getShift().getCloudKey());
            String cloudKey = Facade.getInstance().cloud().createShift(batch, cloudWorkKey, ShiftUtils.getCloudShiftContainer(shiftContainer, ShiftUtils.getExtraLocalCloudMap(extrasMap)));
            shiftContainer.getShift().setCloudKey(cloudKey);
            batch.commit();
        }
        return Facade.getInstance().local().updateShift(context, shiftContainer);
    }

    /**
     * In-place update with no batch. The cloud shift keeps its existing key, and the local side
     * uses insert-or-update, so a missing row is created rather than skipped.
     */
    public static ExecutionTask<Void> updateShift(Context context, Shift shift){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateShift(cloudWorkKey, shift);
        }
        return Facade.getInstance().local().insertOrUpdateShift(context, shift);
    }

    /**
     * For premium users, extrasMap must contain the ShiftExtra's extra id: the lookup result is
     * dereferenced for its cloud key, and a missing entry throws NullPointerException. The cloud
     * value is addressed by the shift's and the extra's cloud keys, while the local write uses the
     * ShiftExtra itself.
     */
    public static ExecutionTask<Void> updateShiftExtra(Context context, Shift shift, ShiftExtra shiftExtra, Map<Long, Extra> extrasMap){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateShiftExtra(cloudWorkKey, shift.getCloudKey(), extrasMap.get(shiftExtra.getExtraId()).getCloudKey(), shiftExtra.getValue());
        }
        return Facade.getInstance().local().insertOrUpdateShiftExtra(context, shiftExtra);
    }

    /**
     * Clearing is queued before the adds in one batch, so after commit the cloud holds exactly the
     * given rates, and an empty list leaves none. For example, two rates give a batch of one
     * remove-all and two adds.
     */
    public static ExecutionTask<Void> updateShiftRates(Context context, Shift shift, List<ShiftRate> shiftRates){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().removeAllShiftRates(batch, cloudWorkKey, shift.getCloudKey());
            for(ShiftRate shiftRate: shiftRates){
                Facade.getInstance().cloud().addShiftRate(batch, cloudWorkKey, shift.getCloudKey(), shiftRate);
            }
            batch.commit();
        }
        return Facade.getInstance().local().setShiftRates(context, shiftRates);
    }

    /**
     * In the cloud the link joins the shift's and the tag's cloud keys; locally a new ShiftTag row
     * joins their local ids.
     */
    public static ExecutionTask<Void> addShiftTag(Context context, Shift shift, Tag tag){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().addShiftTag(batch, cloudWorkKey, shift.getCloudKey(), tag.getCloudKey());
            batch.commit();
        }
        // A ShiftTag carrying only the two local ids is all the local insert receives.
        ShiftTag shiftTag = new ShiftTag();
        shiftTag.setShiftId(shift.getId());
        shiftTag.setTagId(tag.getId());
        return Facade.getInstance().local().insertShiftTag(context, shiftTag);
    }

    /**
     * Mirror of addShiftTag. Locally the ShiftTag is rebuilt from the two ids so the delete can
     * match the existing row.
     */
    public static ExecutionTask<Void> removeShiftTag(Context context, Shift shift, Tag tag){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().removeShiftTag(batch, cloudWorkKey, shift.getCloudKey(), tag.getCloudKey());
            batch.commit();
        }
        ShiftTag shiftTag = new ShiftTag();
        shiftTag.setShiftId(shift.getId());
        shiftTag.setTagId(tag.getId());
        return Facade.getInstance().local().deleteShiftTag(context, shiftTag);
    }

    /**
     * Like updateShiftExtra, this requires extrasMap to hold the extra's id for premium users, or
     * the dereference of the lookup result throws.
     */
    public static ExecutionTask<Void> removeShiftExtra(Context context, Shift shift, ShiftExtra shiftExtra, Map<Long, Extra> extrasMap){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().removeShiftExtra(batch, cloudWorkKey, shift.getCloudKey(), extrasMap.get(shiftExtra.getExtraId()).getCloudKey());
            batch.commit();
        }
        return Facade.getInstance().local().deleteShiftExtra(context, shiftExtra);
    }

    /**
     * The three remove-all methods share one shape: a single cloud clear for the shift's cloud key
     * in its own batch, then a local delete keyed by the shift's local id.
     */
    public static ExecutionTask<Void> removeAllShiftTags(Context context, Shift shift){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().removeAllShiftTags(batch, cloudWorkKey, shift.getCloudKey());
            batch.commit();
        }
        return Facade.getInstance().local().deleteAllShiftTags(context, shift.getId());
    }

    /**
     * Same shape as removeAllShiftTags, applied to the shift's extra values.
     */
    public static ExecutionTask<Void> removeAllShiftExtras(Context context, Shift shift){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().removeAllShiftExtras(batch, cloudWorkKey, shift.getCloudKey());
            batch.commit();
        }
        return Facade.getInstance().local().deleteAllShiftExtras(context, shift.getId());
    }

    /**
     * Same shape again for rates. Unlike updateShiftRates, nothing is added back afterwards.
     */
    public static ExecutionTask<Void> removeAllShiftRates(Context context, Shift shift){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().removeAllShiftRates(batch, cloudWorkKey, shift.getCloudKey());
            batch.commit();
        }
        return Facade.getInstance().local().deleteAllShiftRates(context, shift.getId());
    }

    /**
     * The cloud shift document is deleted by the stored cloud key in its own batch, then the whole
     * local container is deleted.
     */
    public static ExecutionTask<Void> deleteShift(Context context, ShiftContainer shiftContainer, Map<Long, Extra> extrasMap){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().deleteShift(batch, cloudWorkKey, shiftContainer.getShift().getCloudKey());
            batch.commit();
        }
        return Facade.getInstance().local().deleteShift(context, shiftContainer);
    }

    /**
     * createGraph returns a pair whose first element is the new cloud key. It is set on the graph
     * before insertOrUpdateGraph, so the local row stores it. Without premium the graph keeps
     * whatever cloud key it already had.
     */
    public static ExecutionTask<Void> insertGraph(Context context, Graph graph){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            graph.setCloudKey(Facade.getInstance().cloud().createGraph(cloudWorkKey, graph).first);
        }
        return Facade.getInstance().local().insertOrUpdateGraph(context, graph);
    }

    /**
     * The cloud layer queues all graph updates into one batch, committed once, and then the same
     * list is upserted locally.
     */
    public static ExecutionTask<Void> updateGraphs(Context context, List<Graph> graphs){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateGraphs(batch, cloudWorkKey, graphs);
            batch.commit();
        }
        return Facade.getInstance().local().insertOrUpdateGraphs(context, graphs);
    }

    /**
     * Deletes directly with no batch, using the graph's stored cloud key, then deletes the local
     * graph.
     */
    public static ExecutionTask<Void> deleteGraph(Context context, Graph graph){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().deleteGraph(cloudWorkKey, graph.getCloudKey());
        }
        return Facade.getInstance().local().deleteGraph(context, graph);
    }

    /**
     * Same create-then-copy-key order as insertGraph, so the local extra is saved with its new
     * cloud key.
     */
    public static ExecutionTask<Void> insertExtra(Context context, Extra extra){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            extra.setCloudKey(Facade.getInstance().cloud().createExtra(cloudWorkKey, extra).first);
        }
        return Facade.getInstance().local().insertOrUpdateExtra(context, extra);
    }

    /**
     * The existing cloud document is updated in place, and locally the same upsert as insertExtra
     * is used.
     */
    public static ExecutionTask<Void> updateExtra(Context context, Extra extra){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateExtra(cloudWorkKey, extra);
        }
        return Facade.getInstance().local().insertOrUpdateExtra(context, extra);
    }

    /**
     * List form of updateExtra: one batch for all cloud updates, then one local upsert of the
     * list.
     */
    public static ExecutionTask<Void> updateExtras(Context context, List<Extra> extras){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateExtras(batch, cloudWorkKey, extras);
            batch.commit();
        }
        return Facade.getInstance().local().insertOrUpdateExtras(context, extras);
    }

    /**
     * For each shift cloud key in shiftsKeys, a removal of this extra's value is queued, and then
     * the extra document itself is deleted. The writes are split so that no batch holds more than
     * 450 removals, and the extra's own delete goes into the last batch. For example, 1000 keys
     * give batches of 450, 450 and 100 removals, with the last batch also holding the delete.
     * Exactly 450 keys leave a second batch holding only the delete, and an empty list gives one
     * batch holding just the delete.
     */
    public static ExecutionTask<Void> deleteExtra(Context context, Extra extra, List<String> shiftsKeys){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            List<WriteBatch> batches = new ArrayList<>();
            batches.add(Facade.getInstance().cloud().createWriteBatch());
            // count is the number of removals in the current batch; it restarts at zero whenever a
            // new batch is opened.
            int count = 0;
            for (String shiftKey : shiftsKeys) {
                // Each write goes into the newest batch, the last one in the list.
                Facade.getInstance().cloud().removeShiftExtra(batches.get(batches.size() - 1), cloudWorkKey, shiftKey, extra.getCloudKey());
                count++;
                // A new batch is opened right after the 450th write, before it is known whether
                // more keys follow.
                if (count >= 450) { // size limit
                    batches.add(Facade.getInstance().cloud().createWriteBatch());
                    count = 0;
                }
            }
            Facade.getInstance().cloud().deleteExtra(batches.get(batches.size() - 1), cloudWorkKey, extra.getCloudKey());
            // Each batch commits on its own, so one batch failing does not undo the others, and
            // the commit results are not observed.
            for (WriteBatch batch : batches) {
                batch.commit();
            }
        }
        // The local removal goes through the extra-container delete rather than a plain extra
        // delete.
        return Facade.getInstance().local().deleteExtraContainer(context, extra);
    }

    /**
     * Same create-then-copy-key order as graphs and extras, before the local upsert.
     */
    public static ExecutionTask<Void> insertTag(Context context, Tag tag){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            tag.setCloudKey(Facade.getInstance().cloud().createTag(cloudWorkKey, tag).first);
        }
        return Facade.getInstance().local().insertOrUpdateTag(context, tag);
    }

    /**
     * The cloud tag is updated in place under its key, followed by a local upsert.
     */
    public static ExecutionTask<Void> updateTag(Context context, Tag tag){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateTag(cloudWorkKey, tag);
        }
        return Facade.getInstance().local().insertOrUpdateTag(context, tag);
    }

    /**
     * All tags are updated in one batch, committed once before the local upsert of the list.
     */
    public static ExecutionTask<Void> updateTags(Context context, List<Tag> tags){
        if(isPremium(context)){
            WriteBatch batch = Facade.getInstance().cloud().createWriteBatch();
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            Facade.getInstance().cloud().updateTags(batch, cloudWorkKey, tags);
            batch.commit();
        }
        return Facade.getInstance().local().insertOrUpdateTags(context, tags);
    }

    /**
     * Same chunking as deleteExtra, applied to tag links. The tag document is deleted in the last
     * batch.
     */
    public static ExecutionTask<Void> deleteTag(Context context, Tag tag, List<String> shiftsKeys){
        if(isPremium(context)){
            String cloudWorkKey = Facade.getInstance().cache().getCloudActiveWork(context);
            List<WriteBatch> batches = new ArrayList<>();
            batches.add(Facade.getInstance().cloud().createWriteBatch());
            int count = 0;
            for (String shiftKey : shiftsKeys) {
                Facade.getInstance().cloud().removeShiftTag(batches.get(batches.size() - 1), cloudWorkKey, shiftKey, tag.getCloudKey());
                count++;
                // This is the same threshold as in deleteExtra. With 451 keys, the 451st removal
                // lands in the second batch together with the tag delete.
                if (count >= 450) { // size limit
                    batches.add(Facade.getInstance().cloud().createWriteBatch());
                    count = 0;
                }
            }
            // The tag's own delete is queued only after the loop, so it always lands in the final
            // batch.
            Facade.getInstance().cloud().deleteTag(batches.get(batches.size() - 1), cloudWorkKey, tag.getCloudKey());
            for (WriteBatch batch : batches) {
                batch.commit();
            }
        }
        // As in deleteExtra, the local side uses the container delete for the tag.
        return Facade.getInstance().local().deleteTagContainer(context, tag);
    }

    /**
     * createWork takes no active-work key. The first element of its returned pair becomes the
     * work's cloud key before the local upsert, whose task yields a Long.
     */
    public static ExecutionTask<Long> insertWork(Context context, Work work){
        if(isPremium(context)){
            work.setCloudKey(Facade.getInstance().cloud().createWork(work).first);
        }
        return Facade.getInstance().local().insertOrUpdateWork(context, work);
    }

    /**
     * The cloud work is updated in place under its own key, then the same local upsert as
     * insertWork runs.
     */
    public static ExecutionTask<Long> updateWork(Context context, Work work){
        if(isPremium(context)){
            Facade.getInstance().cloud().updateWork(work);
        }
        return Facade.getInstance().local().insertOrUpdateWork(context, work);
    }

    /**
     * Local only: its one caller, the Welcome save, runs signed out (signing in leaves Welcome),
     * so there is no cloud copy to clear.
     */
    public static ExecutionTask<Void> deleteExtrasAndTags(Context context, Work work){
        return Facade.getInstance().local().deleteExtrasAndTags(context, work.getId());
    }

    /**
     * For premium users, the whole work container is loaded locally first, so the cloud deletes
     * can use the cloud keys of its shifts, graphs, tags and extras. The local deleteWorkContainer
     * task is returned in both cases. The cloud branch continues through the listener passed to
     * execute.
     */
    public static ExecutionTask<Void> deleteWork(Context context, Work work){
        if(isPremium(context)) {
            Facade.getInstance().local().getWorkContainer(context, work.getId()).execute(new ExecutionTaskListener<WorkContainer>() {
                @Override
                public void onSucceed(WorkContainer workContainer) {
                    // The cloud key comes from the freshly loaded work, not from the work
                    // argument.
                    String cloudKey = workContainer.getWork().getCloudKey();
                    List<WriteBatch> batches = new ArrayList<>();
                    batches.add(Facade.getInstance().cloud().createWriteBatch());
                    // Child documents are queued before the work document, all into the first
                    // batch; here the list only ever holds that one batch.
                    for (ShiftContainer shiftContainer : workContainer.getShiftContainers()) {
                        Facade.getInstance().cloud().deleteShift(batches.get(0), cloudKey, shiftContainer.getShift().getCloudKey());
                    }
                    for (Graph graph : workContainer.getGraphs()) {
                        Facade.getInstance().cloud().deleteGraph(batches.get(0), cloudKey, graph.getCloudKey());
                    }
                    for (Tag tag : workContainer.getTags()) {
                        Facade.getInstance().cloud().deleteTag(batches.get(0), cloudKey, tag.getCloudKey());
                    }
                    for (Extra extra : workContainer.getExtras()) {
                        Facade.getInstance().cloud().deleteExtra(batches.get(0), cloudKey, extra.getCloudKey());
                    }
                    // The work document itself is queued last, after every child delete.
                    Facade.getInstance().cloud().deleteWork(batches.get(0), cloudKey);
                    for (WriteBatch batch : batches) {
                        // A failed commit is routed into this listener's own onFailed, so a cloud
                        // failure is reported the same way as a failed local load.
                        batch.commit().addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                onFailed(e);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    FBMessage fbMessage = new FBMessage();
                    fbMessage.setContent(String.format("DELETE_WORK_FAILED: User %s Work %s", Facade.getInstance().cloud().getUid(), work.getCloudKey()));
                    fbMessage.setEmail(String.format("MESSAGE: %s", e.getMessage()));
                    fbMessage.setFromUser(false);
                    Facade.getInstance().cloud().addMessage(fbMessage);
                    // The argument's cloud key is used because it is available on both paths that
                    // lead here, including a failed load where no container exists.
                    Facade.getInstance().cloud().deleteWork(work.getCloudKey());
                }
            });
        }
        // Created without waiting for the callbacks above, which carry the whole cloud side of the
        // deletion.
        return Facade.getInstance().local().deleteWorkContainer(context, work);
    }

    /**
     * For premium users, the work's cloud key is sent to the cloud and also cached as the cloud
     * active work. The entity methods above fetch that value with getCloudActiveWork and use it as
     * their cloudWorkKey. The local active work id is cached in every case, so switching work
     * while not premium leaves the cached cloud key unchanged.
     */
    public static void setActiveWork(Context context, Work activeWork){
        if(isPremium(context)){
            Facade.getInstance().cloud().setActiveWork(activeWork.getCloudKey());
            Facade.getInstance().cache().setCloudActiveWork(context, activeWork.getCloudKey());
        }
        Facade.getInstance().cache().setActiveWork(context, activeWork.getId());
    }

    /**
     * Every setter from here on has the same shape: a cloud write when premium, then a cache write
     * that happens for all users. None returns a task, so callers cannot see whether the cloud
     * write succeeded.
     */
    public static void setDefaultShiftTime(Context context, int defaultShiftTime){
        if(isPremium(context)){
            Facade.getInstance().cloud().setDefaultShiftTime(defaultShiftTime);
        }
        Facade.getInstance().cache().setDefaultShiftTime(context, defaultShiftTime);
    }

    /**
     * The color int is passed unchanged to both the cloud and the cache.
     */
    public static void setShiftProgressColor(Context context, int color){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftProgressColor(color);
        }
        Facade.getInstance().cache().setShiftProgressColor(context, color);
    }

    /**
     * The month and week targets are separate int settings, and each call writes only its own
     * value.
     */
    public static void setMonthTargetValue(Context context, int monthTargetValue){
        if(isPremium(context)){
            Facade.getInstance().cloud().setMonthTargetValue(monthTargetValue);
        }
        Facade.getInstance().cache().setMonthTargetValue(context, monthTargetValue);
    }

    public static void setWeekTargetValue(Context context, int weekTargetValue){
        if(isPremium(context)){
            Facade.getInstance().cloud().setWeekTargetValue(weekTargetValue);
        }
        Facade.getInstance().cache().setWeekTargetValue(context, weekTargetValue);
    }

    /**
     * Same as setShiftProgressColor, for the target progress color.
     */
    public static void setTargetProgressColor(Context context, int color){
        if(isPremium(context)){
            Facade.getInstance().cloud().setTargetProgressColor(color);
        }
        Facade.getInstance().cache().setTargetProgressColor(context, color);
    }

    /**
     * Same pattern for the days progress color, with no check or conversion of the value.
     */
    public static void setDaysProgressColor(Context context, int color){
        if(isPremium(context)){
            Facade.getInstance().cloud().setDaysProgressColor(color);
        }
        Facade.getInstance().cache().setDaysProgressColor(context, color);
    }

    /**
     * The shift-page view type, sort and order are ints, and the sum line is a boolean; each is
     * mirrored one-to-one into both stores.
     */
    public static void setShiftsPageViewType(Context context, int value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageViewType(value);
        }
        Facade.getInstance().cache().setShiftsPageViewType(context, value);
    }

    public static void setShiftsPageViewSort(Context context, int value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageViewSort(value);
        }
        Facade.getInstance().cache().setShiftsPageViewSort(context, value);
    }

    public static void setShiftsPageViewOrder(Context context, int value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageViewOrder(value);
        }
        Facade.getInstance().cache().setShiftsPageViewOrder(context, value);
    }

    public static void setShiftsPageViewSumLine(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageViewSumLine(value);
        }
        Facade.getInstance().cache().setShiftsPageViewSumLine(context, value);
    }

    /**
     * The ShiftsPageMin flags, from view-min through comments, are independent booleans, and each
     * call writes only its own flag.
     */
    public static void setShiftsPageViewMin(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageViewMin(value);
        }
        Facade.getInstance().cache().setShiftsPageViewMin(context, value);
    }

    public static void setShiftsPageMinStart(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinStart(value);
        }
        Facade.getInstance().cache().setShiftsPageMinStart(context, value);
    }

    /**
     * Like its neighbours, the cache value is written even when the cloud write is skipped.
     */
    public static void setShiftsPageMinEnd(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinEnd(value);
        }
        Facade.getInstance().cache().setShiftsPageMinEnd(context, value);
    }

    public static void setShiftsPageMinSalary(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinSalary(value);
        }
        Facade.getInstance().cache().setShiftsPageMinSalary(context, value);
    }

    public static void setShiftsPageMinRate(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinRate(value);
        }
        Facade.getInstance().cache().setShiftsPageMinRate(context, value);
    }

    public static void setShiftsPageMinExtra(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinExtra(value);
        }
        Facade.getInstance().cache().setShiftsPageMinExtra(context, value);
    }

    public static void setShiftsPageMinBreak(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinBreak(value);
        }
        Facade.getInstance().cache().setShiftsPageMinBreak(context, value);
    }

    public static void setShiftsPageMinTags(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinTags(value);
        }
        Facade.getInstance().cache().setShiftsPageMinTags(context, value);
    }

    public static void setShiftsPageMinScore(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinScore(value);
        }
        Facade.getInstance().cache().setShiftsPageMinScore(context, value);
    }

    public static void setShiftsPageMinComments(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setShiftsPageMinComments(value);
        }
        Facade.getInstance().cache().setShiftsPageMinComments(context, value);
    }

    /**
     * The graph-page bar colors, line color and time format are ints copied unchanged to both
     * stores.
     */
    public static void setGraphsPageBarColors(Context context, int value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setGraphsPageBarColors(value);
        }
        Facade.getInstance().cache().setGraphsPageBarColors(context, value);
    }

    public static void setGraphsPageLineColor(Context context, int value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setGraphsPageLineColor(value);
        }
        Facade.getInstance().cache().setGraphsPageLineColor(context, value);
    }

    public static void setGraphsPageTimeFormat(Context context, int value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setGraphsPageTimeFormat(value);
        }
        Facade.getInstance().cache().setGraphsPageTimeFormat(context, value);
    }

    /**
     * The Excel flags from here to the end are independent booleans. Each setter touches only its
     * own setting, in the cloud and in the cache.
     */
    public static void setExcelDate(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelDate(value);
        }
        Facade.getInstance().cache().setExcelDate(context, value);
    }

    public static void setExcelDayOfWeek(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelDayOfWeek(value);
        }
        Facade.getInstance().cache().setExcelDayOfWeek(context, value);
    }

    public static void setExcelTotalSalary(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelTotalSalary(value);
        }
        Facade.getInstance().cache().setExcelTotalSalary(context, value);
    }

    /**
     * Same shape as setExcelTotalSalary, for the total time flag.
     */
    public static void setExcelTotalTime(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelTotalTime(value);
        }
        Facade.getInstance().cache().setExcelTotalTime(context, value);
    }

    public static void setExcelStart(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelStart(value);
        }
        Facade.getInstance().cache().setExcelStart(context, value);
    }

    public static void setExcelEnd(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelEnd(value);
        }
        Facade.getInstance().cache().setExcelEnd(context, value);
    }

    public static void setExcelSalaryType(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelSalaryType(value);
        }
        Facade.getInstance().cache().setExcelSalaryType(context, value);
    }

    public static void setExcelSalary(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelSalary(value);
        }
        Facade.getInstance().cache().setExcelSalary(context, value);
    }

    public static void setExcelRate(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelRate(value);
        }
        Facade.getInstance().cache().setExcelRate(context, value);
    }

    public static void setExcelExtra(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelExtra(value);
        }
        Facade.getInstance().cache().setExcelExtra(context, value);
    }

    /**
     * The break-payment flag and the break flag below are separate settings, and setting one does
     * not change the other.
     */
    public static void setExcelBreakPayment(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelBreakPayment(value);
        }
        Facade.getInstance().cache().setExcelBreakPayment(context, value);
    }

    public static void setExcelBreak(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelBreak(value);
        }
        Facade.getInstance().cache().setExcelBreak(context, value);
    }

    public static void setExcelTags(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelTags(value);
        }
        Facade.getInstance().cache().setExcelTags(context, value);
    }

    public static void setExcelScore(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelScore(value);
        }
        Facade.getInstance().cache().setExcelScore(context, value);
    }

    /**
     * The last Excel flag: as with the others, the cache write follows the cloud write and runs
     * even for users who are not premium.
     */
    public static void setExcelComments(Context context, boolean value){
        if(isPremium(context)){
            Facade.getInstance().cloud().setExcelComments(value);
        }
        Facade.getInstance().cache().setExcelComments(context, value);
    }

}
