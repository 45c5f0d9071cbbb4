/*
 * Gives the app one object for all its cloud data. Each method except createWriteBatch passes its
 * arguments unchanged to one of seven collection objects and returns that object's result as is.
 * Reads and single writes come back as Play services Tasks or plain values, while the overloads
 * that take a WriteBatch return no Task and pass the caller's batch on. No method here commits a
 * batch, so the caller creates one with createWriteBatch, passes it through any number of batch
 * calls, then commits it itself. Works are addressed by string keys, and the tag, extra, graph and
 * shift calls all take a work key first.
 */
package com.telsarex.android.common.facade;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.collections.ExtraCollection;
import com.telsarex.android.server.firebase.collections.GraphCollection;
import com.telsarex.android.server.firebase.collections.MessageCollection;
import com.telsarex.android.server.firebase.collections.ShiftCollection;
import com.telsarex.android.server.firebase.collections.TagCollection;
import com.telsarex.android.server.firebase.collections.UserCollection;
import com.telsarex.android.server.firebase.collections.WorkCollection;
import com.telsarex.android.server.firebase.entities.FBMessage;
import com.telsarex.android.server.firebase.entities.FBUser;

import java.util.List;

/**
 * Implementing CloudFacadeIfc means implementing every method of the seven collection interfaces
 * it extends, plus createWriteBatch. A method added to any of those interfaces therefore needs a
 * forwarding method here too.
 */
public class CloudFacade implements CloudFacadeIfc {

    /**
     * One instance per collection, set only in the constructor and never reassigned in this class,
     * so every call on a given facade reaches the same collection object.
     */
    private MessageCollection messageCollection;
    private UserCollection userCollection;
    private WorkCollection workCollection;
    private TagCollection tagCollection;
    private ExtraCollection extraCollection;
    private GraphCollection graphCollection;
    private ShiftCollection shiftCollection;

    /**
     * Builds all seven collections up front. A facade holds no other state, so two facades differ
     * only in having separate collection instances.
     */
    public CloudFacade(){
        this.messageCollection = new MessageCollection();
        this.userCollection = new UserCollection();
        this.workCollection = new WorkCollection();
        this.tagCollection = new TagCollection();
        this.extraCollection = new ExtraCollection();
        this.graphCollection = new GraphCollection();
        this.shiftCollection = new ShiftCollection();
    }

    /**
     * Returns a new WriteBatch from the default FirebaseFirestore instance on every call.
     * Firestore applies a batch's writes together, and only when commit() is called on it. The
     * caller should take one batch, pass it to the WriteBatch overloads below for one change, and
     * commit that same batch; a batch that is never committed writes nothing.
     */
    @Override
    public WriteBatch createWriteBatch(){
        return FirebaseFirestore.getInstance().batch();
    }

    /**
     * Returns the message collection's Task, which the caller can listen on for completion or
     * failure.
     */
    @Override
    public Task<Void> addMessage(FBMessage message) { return messageCollection.addMessage(message); }

    /**
     * The three user getters return plain strings rather than Tasks, so the answer comes back at
     * once with nothing to await.
     */
    @Override
    public String getUid() { return userCollection.getUid(); }

    @Override
    public String getEmail() { return userCollection.getEmail(); }

    @Override
    public String getDisplayName() { return userCollection.getDisplayName(); }

    @Override
    public Task<Void> setDisplayName(String name) { return userCollection.setDisplayName(name); }

    /**
     * Returns nothing, so a caller cannot wait on sign-out through this facade.
     */
    @Override
    public void signOut() { userCollection.signOut(); }

    /**
     * Account removal comes in two calls. deleteUser returns a Task of its own, while
     * deleteUserData takes the caller's batch and returns nothing, so any writes it puts in that
     * batch apply only when the caller commits it.
     */
    @Override
    public Task<Void> deleteUser() { return userCollection.deleteUser(); }

    @Override
    public void deleteUserData(WriteBatch batch) { userCollection.deleteUserData(batch); }

    @Override
    public Task<Void> setUser(FBUser user) { return userCollection.setUser(user); }

    @Override
    public Task<FBUser> getUser() { return userCollection.getUser(); }

    /**
     * Takes the active work as a string key, the same kind of key that the tag, extra, graph and
     * shift methods take.
     */
    @Override
    public Task<Void> setActiveWork(String activeWorkKey) { return userCollection.setActiveWork(activeWorkKey); }

    /**
     * Minute counts and colour ints are passed on as given. No range or sign check happens at this
     * layer, so a negative or zero value reaches the user collection unchanged.
     */
    @Override
    public Task<Void> setDefaultShiftTime(int minutes) { return userCollection.setDefaultShiftTime(minutes); }

    @Override
    public Task<Void> setShiftProgressColor(int color) { return userCollection.setShiftProgressColor(color); }

    @Override
    public Task<Void> setMonthTargetValue(int minutes) { return userCollection.setMonthTargetValue(minutes); }

    @Override
    public Task<Void> setWeekTargetValue(int minutes) { return userCollection.setWeekTargetValue(minutes); }

    @Override
    public Task<Void> setTargetProgressColor(int color) { return userCollection.setTargetProgressColor(color); }

    @Override
    public Task<Void> setDaysProgressColor(int color) { return userCollection.setDaysProgressColor(color); }

    /**
     * The shifts-page settings take int codes for type, sort and order, and one boolean per column
     * toggle. Each call forwards one setting, so changing several settings yields several Tasks.
     */
    @Override
    public Task<Void> setShiftsPageViewType(int type) { return userCollection.setShiftsPageViewType(type); }

    @Override
    public Task<Void> setShiftsPageViewSort(int sort) { return userCollection.setShiftsPageViewSort(sort); }

    @Override
    public Task<Void> setShiftsPageViewOrder(int order) { return userCollection.setShiftsPageViewOrder(order); }

    @Override
    public Task<Void> setShiftsPageViewSumLine(boolean enabled) { return userCollection.setShiftsPageViewSumLine(enabled); }

    @Override
    public Task<Void> setShiftsPageViewMin(boolean enabled) { return userCollection.setShiftsPageViewMin(enabled); }

    @Override
    public Task<Void> setShiftsPageMinStart(boolean enabled) { return userCollection.setShiftsPageMinStart(enabled); }

    @Override
    public Task<Void> setShiftsPageMinEnd(boolean enabled) { return userCollection.setShiftsPageMinEnd(enabled); }

    @Override
    public Task<Void> setShiftsPageMinSalary(boolean enabled) { return userCollection.setShiftsPageMinSalary(enabled); }

    @Override
    public Task<Void> setShiftsPageMinRate(boolean enabled) { return userCollection.setShiftsPageMinRate(enabled); }

    @Override
    public Task<Void> setShiftsPageMinExtra(boolean enabled) { return userCollection.setShiftsPageMinExtra(enabled); }

    @Override
    public Task<Void> setShiftsPageMinBreak(boolean enabled) { return userCollection.setShiftsPageMinBreak(enabled); }

    @Override
    public Task<Void> setShiftsPageMinTags(boolean enabled) { return userCollection.setShiftsPageMinTags(enabled); }

    @Override
    public Task<Void> setShiftsPageMinScore(boolean enabled) { return userCollection.setShiftsPageMinScore(enabled); }

    @Override
    public Task<Void> setShiftsPageMinComments(boolean enabled) { return userCollection.setShiftsPageMinComments(enabled); }

    /**
     * Graph-page colours and the time format are plain ints, forwarded without checks.
     */
    @Override
    public Task<Void> setGraphsPageBarColors(int color) { return userCollection.setGraphsPageBarColors(color); }

    @Override
    public Task<Void> setGraphsPageLineColor(int color) { return userCollection.setGraphsPageLineColor(color); }

    @Override
    public Task<Void> setGraphsPageTimeFormat(int format) { return userCollection.setGraphsPageTimeFormat(format); }

    /**
     * Each Excel toggle is its own call with its own Task. To know that several changes all went
     * through, the caller must wait on every returned Task.
     */
    @Override
    public Task<Void> setExcelDate(boolean enabled) { return userCollection.setExcelDate(enabled); }

    @Override
    public Task<Void> setExcelDayOfWeek(boolean enabled) { return userCollection.setExcelDayOfWeek(enabled); }

    @Override
    public Task<Void> setExcelTotalSalary(boolean enabled) { return userCollection.setExcelTotalSalary(enabled); }

    @Override
    public Task<Void> setExcelTotalTime(boolean enabled) { return userCollection.setExcelTotalTime(enabled); }

    @Override
    public Task<Void> setExcelStart(boolean enabled) { return userCollection.setExcelStart(enabled); }

    @Override
    public Task<Void> setExcelEnd(boolean enabled) { return userCollection.setExcelEnd(enabled); }

    @Override
    public Task<Void> setExcelSalaryType(boolean enabled) { return userCollection.setExcelSalaryType(enabled); }

    @Override
    public Task<Void> setExcelSalary(boolean enabled) { return userCollection.setExcelSalary(enabled); }

    @Override
    public Task<Void> setExcelRate(boolean enabled) { return userCollection.setExcelRate(enabled); }

    @Override
    public Task<Void> setExcelExtra(boolean enabled) { return userCollection.setExcelExtra(enabled); }

    @Override
    public Task<Void> setExcelBreakPayment(boolean enabled) { return userCollection.setExcelBreakPayment(enabled); }

    @Override
    public Task<Void> setExcelBreak(boolean enabled) { return userCollection.setExcelBreak(enabled); }

    @Override
    public Task<Void> setExcelTags(boolean enabled) { return userCollection.setExcelTags(enabled); }

    @Override
    public Task<Void> setExcelScore(boolean enabled) { return userCollection.setExcelScore(enabled); }

    @Override
    public Task<Void> setExcelComments(boolean enabled) { return userCollection.setExcelComments(enabled); }

    /**
     * Returns all works as a Task of a list. Tags, extras, graphs and shifts are fetched by
     * separate calls, one work key at a time.
     */
    @Override
    public Task<List<Work>> getWorks() { return workCollection.getWorks(); }

    /**
     * This form of createWork returns a Pair of a String and a Task. The batch form below returns
     * only the String with no Task, since the batch's commit is what the caller awaits.
     */
    @Override
    public Pair<String, Task<Void>> createWork(Work work) { return workCollection.createWork(work); }

    @Override
    public String createWork(WriteBatch batch, Work work) { return workCollection.createWork(batch, work); }

    @Override
    public Task<Void> updateWork(Work work) { return workCollection.updateWork(work); }

    /**
     * Work deletion also has a Task form and a batch form. The batch form lets the caller remove a
     * work together with other batched writes in one commit.
     */
    @Override
    public Task<Void> deleteWork(String cloudWorkKey) { return workCollection.deleteWork(cloudWorkKey); }

    @Override
    public void deleteWork(WriteBatch batch, String cloudWorkKey) { workCollection.deleteWork(batch, cloudWorkKey); }

    /**
     * The tag, extra and graph calls take a cloudWorkKey first and pass it on untouched, so the
     * caller must supply the key of the work it means.
     */
    @Override
    public Task<List<Tag>> getTags(String cloudWorkKey) { return tagCollection.getTags(cloudWorkKey); }

    @Override
    public Pair<String, Task<Void>> createTag(String cloudWorkKey, Tag tag) { return tagCollection.createTag(cloudWorkKey, tag); }

    @Override
    public String createTag(WriteBatch batch, String cloudWorkKey, Tag tag) { return tagCollection.createTag(batch, cloudWorkKey, tag); }

    @Override
    public Task<Void> updateTag(String cloudWorkKey, Tag tag) { return tagCollection.updateTag(cloudWorkKey, tag); }

    /**
     * Tags can be updated one at a time with a Task, or as a list only inside a batch. An empty
     * list is passed on as is.
     */
    @Override
    public void updateTags(WriteBatch batch, String cloudWorkKey, List<Tag> tags) { tagCollection.updateTags(batch, cloudWorkKey, tags); }

    @Override
    public void deleteTag(WriteBatch batch, String cloudWorkKey, String cloudTagKey) { tagCollection.deleteTag(batch, cloudWorkKey, cloudTagKey); }

    @Override
    public Task<Void> deleteTag(String cloudWorkKey, String cloudTagKey) { return tagCollection.deleteTag(cloudWorkKey, cloudTagKey); }

    @Override
    public Task<List<Extra>> getExtras(String cloudWorkKey) { return extraCollection.getExtras(cloudWorkKey); }

    @Override
    public Pair<String, Task<Void>> createExtra(String cloudWorkKey, Extra extra) { return extraCollection.createExtra(cloudWorkKey, extra); }

    @Override
    public String createExtra(WriteBatch batch, String cloudWorkKey, Extra extra) { return extraCollection.createExtra(batch, cloudWorkKey, extra); }

    @Override
    public Task<Void> updateExtra(String cloudWorkKey, Extra extra) { return extraCollection.updateExtra(cloudWorkKey, extra); }

    /**
     * Extras follow the same pattern as tags: a single update with a Task, or a list update only
     * inside a batch.
     */
    @Override
    public void updateExtras(WriteBatch batch, String cloudWorkKey, List<Extra> extras) { extraCollection.updateExtras(batch, cloudWorkKey, extras); }

    @Override
    public void deleteExtra(WriteBatch batch, String cloudWorkKey, String cloudExtraKey) { extraCollection.deleteExtra(batch, cloudWorkKey, cloudExtraKey); }

    @Override
    public Task<Void> deleteExtra(String cloudWorkKey, String cloudExtraKey) { return extraCollection.deleteExtra(cloudWorkKey, cloudExtraKey); }

    @Override
    public Task<List<Graph>> getGraphs(String cloudWorkKey) { return graphCollection.getGraphs(cloudWorkKey); }

    @Override
    public Pair<String, Task<Void>> createGraph(String cloudWorkKey, Graph graph) { return graphCollection.createGraph(cloudWorkKey, graph); }

    @Override
    public String createGraph(WriteBatch batch, String cloudWorkKey, Graph graph) { return graphCollection.createGraph(batch, cloudWorkKey, graph); }

    /**
     * Graphs have no single-item Task update here, only this batched list form, so changing a
     * graph means creating and committing a batch.
     */
    @Override
    public void updateGraphs(WriteBatch batch, String cloudWorkKey, List<Graph> graphs) { graphCollection.updateGraphs(batch, cloudWorkKey, graphs); }

    @Override
    public void deleteGraph(WriteBatch batch, String cloudWorkKey, String cloudGraphKey) { graphCollection.deleteGraph(batch, cloudWorkKey, cloudGraphKey); }

    @Override
    public Task<Void> deleteGraph(String cloudWorkKey, String cloudGraphKey) { return graphCollection.deleteGraph(cloudWorkKey, cloudGraphKey); }

    /**
     * Shifts are read back as CloudShiftContainer objects, while creating one is offered only in
     * batch form, which returns a String straight away.
     */
    @Override
    public Task<List<CloudShiftContainer>> getShifts(String cloudWorkKey) { return shiftCollection.getShifts(cloudWorkKey); }

    @Override
    public String createShift(WriteBatch batch, String cloudWorkKey, CloudShiftContainer container) { return shiftCollection.createShift(batch, cloudWorkKey, container); }

    /**
     * Adding a tag, extra or rate to a shift takes both the work key and the shift key and exists
     * only in batch form. These calls can therefore share a batch with createShift and apply in
     * the same commit.
     */
    @Override
    public void addShiftTag(WriteBatch batch, String cloudWorkKey, String cloudShiftKey, String cloudTagKey) { shiftCollection.addShiftTag(batch, cloudWorkKey, cloudShiftKey, cloudTagKey); }

    @Override
    public void addShiftExtra(WriteBatch batch, String cloudWorkKey, String cloudShiftKey, String cloudExtraKey, float value) { shiftCollection.addShiftExtra(batch, cloudWorkKey, cloudShiftKey, cloudExtraKey, value); }

    @Override
    public void addShiftRate(WriteBatch batch, String cloudWorkKey, String cloudShiftKey, ShiftRate rate) { shiftCollection.addShiftRate(batch, cloudWorkKey, cloudShiftKey, rate); }

    /**
     * Apart from the non-batch deleteShift, updateShift and updateShiftExtra are the only shift
     * writes that return their own Task.
     */
    @Override
    public Task<Void> updateShift(String cloudWorkKey, Shift shift) { return shiftCollection.updateShift(cloudWorkKey, shift); }

    @Override
    public Task<Void> updateShiftExtra(String cloudWorkKey, String cloudShiftKey, String cloudExtraKey, float value) { return shiftCollection.updateShiftExtra(cloudWorkKey, cloudShiftKey, cloudExtraKey, value); }

    /**
     * The remove calls come in single and "all" forms. The single forms need a tag key, an extra
     * key or a ShiftRate object; the "all" forms need only the shift key. Every one of them needs
     * a batch.
     */
    @Override
    public void removeShiftTag(WriteBatch batch, String cloudWorkKey, String cloudShiftKey, String cloudTagKey) { shiftCollection.removeShiftTag(batch, cloudWorkKey, cloudShiftKey, cloudTagKey); }

    @Override
    public void removeAllShiftTags(WriteBatch batch, String cloudWorkKey, String cloudShiftKey) { shiftCollection.removeAllShiftTags(batch, cloudWorkKey, cloudShiftKey); }

    @Override
    public void removeShiftExtra(WriteBatch batch, String cloudWorkKey, String cloudShiftKey, String cloudExtraKey) { shiftCollection.removeShiftExtra(batch, cloudWorkKey, cloudShiftKey, cloudExtraKey); }

    @Override
    public void removeAllShiftExtras(WriteBatch batch, String cloudWorkKey, String cloudShiftKey) { shiftCollection.removeAllShiftExtras(batch, cloudWorkKey, cloudShiftKey); }

    @Override
    public void removeShiftRate(WriteBatch batch, String cloudWorkKey, String cloudShiftKey, ShiftRate rate) { shiftCollection.removeShiftRate(batch, cloudWorkKey, cloudShiftKey, rate); }

    @Override
    public void removeAllShiftRates(WriteBatch batch, String cloudWorkKey, String cloudShiftKey) { shiftCollection.removeAllShiftRates(batch, cloudWorkKey, cloudShiftKey); }

    /**
     * Shift deletion has both a batch form and a Task form, taking the same two keys.
     */
    @Override
    public void deleteShift(WriteBatch batch, String cloudWorkKey, String cloudShiftKey) { shiftCollection.deleteShift(batch, cloudWorkKey, cloudShiftKey); }

    @Override
    public Task<Void> deleteShift(String cloudWorkKey, String cloudShiftKey) { return shiftCollection.deleteShift(cloudWorkKey, cloudShiftKey); }
}
