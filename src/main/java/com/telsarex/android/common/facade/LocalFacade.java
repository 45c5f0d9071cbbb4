/*
 * Gives the app one object for its on-device database. Each method except deletePremiumDB passes
 * its Context and arguments unchanged to one of five table objects and returns the ExecutionTask
 * that table builds. Local records are addressed by long ids such as shiftId or workId, whereas
 * the cloud facade in this package uses string keys. A few reads here return lists of strings
 * instead of ids. The facade holds no state other than its tables, and every call needs a Context
 * from the caller.
 */
package com.telsarex.android.common.facade;

import android.content.Context;

import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.AppDatabase;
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
import com.telsarex.android.server.database.tables.ExtraTable;
import com.telsarex.android.server.database.tables.GraphTable;
import com.telsarex.android.server.database.tables.ShiftTable;
import com.telsarex.android.server.database.tables.TagTable;
import com.telsarex.android.server.database.tables.WorkTable;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Must cover every method of the five table interfaces that LocalFacadeIfc extends, plus
 * deletePremiumDB. A new table method therefore needs a forwarding method here.
 */
public class LocalFacade implements LocalFacadeIfc {

    /**
     * One object per table, created in the constructor and not reassigned in this class.
     */
    private ShiftTable shiftTable;
    private TagTable tagTable;
    private ExtraTable extraTable;
    private WorkTable workTable;
    private GraphTable graphTable;

    /**
     * Creates all five tables eagerly. Building them needs no Context; only calling them does.
     */
    public LocalFacade(){
        this.shiftTable = new ShiftTable();
        this.tagTable = new TagTable();
        this.extraTable = new ExtraTable();
        this.workTable = new WorkTable();
        this.graphTable = new GraphTable();
    }

    /**
     * The one call that does not return an ExecutionTask. It goes straight to the static
     * AppDatabase.deletePremiumDB and hands back its boolean, so the caller gets the result
     * directly.
     */
    @Override
    public boolean deletePremiumDB(Context context) {
        return AppDatabase.deletePremiumDB(context);
    }

    /**
     * insertShifts takes a list of containers, while insertShift takes a single one. An empty list
     * is passed on as is.
     */
    @Override
    public ExecutionTask<Void> insertShifts(Context context, List<ShiftContainer> containers) {
        return shiftTable.insertShifts(context, containers);
    }

    @Override
    public ExecutionTask<Void> insertShift(Context context, ShiftContainer shift) {
        return shiftTable.insertShift(context, shift);
    }

    /**
     * Unlike insertShift, this takes a bare Shift rather than a ShiftContainer.
     */
    @Override
    public ExecutionTask<Void> insertOrUpdateShift(Context context, Shift shift) {
        return shiftTable.insertOrUpdateShift(context, shift);
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateShiftExtra(Context context, ShiftExtra extra) {
        return shiftTable.insertOrUpdateShiftExtra(context, extra);
    }

    @Override
    public ExecutionTask<Void> insertShiftTag(Context context, ShiftTag tag) {
        return shiftTable.insertShiftTag(context,tag);
    }

    @Override
    public ExecutionTask<Void> updateShift(Context context, ShiftContainer shift) {
        return shiftTable.updateShift(context, shift);
    }

    /**
     * Both DateTime bounds are passed on as given, with no check here that start comes before end.
     */
    @Override
    public ExecutionTask<List<ShiftContainer>> getShiftsByDates(Context context, DateTime start, DateTime end) {
        return shiftTable.getShiftsByDates(context, start, end);
    }

    @Override
    public ExecutionTask<List<ShiftContainer>> getConstantShifts(Context context) {
        return shiftTable.getConstantShifts(context);
    }

    /**
     * Count reads return ExecutionTask<Integer> rather than loading the full lists.
     */
    @Override
    public ExecutionTask<Integer> getConstantShiftCount(Context context) {
        return shiftTable.getConstantShiftCount(context);
    }

    @Override
    public ExecutionTask<List<ShiftContainer>> getAllShifts(Context context) {
        return shiftTable.getAllShifts(context);
    }

    /**
     * Rates are set as a whole list in one call, whereas tags and extras are added or removed one
     * ShiftTag or ShiftExtra at a time.
     */
    @Override
    public ExecutionTask<Void> setShiftRates(Context context, List<ShiftRate> rates) {
        return shiftTable.setShiftRates(context, rates);
    }

    @Override
    public ExecutionTask<Void> deleteShift(Context context, ShiftContainer container) {
        return shiftTable.deleteShift(context, container);
    }

    @Override
    public ExecutionTask<Void> deleteShiftTag(Context context, ShiftTag tag) {
        return shiftTable.deleteShiftTag(context,tag);
    }

    /**
     * The "deleteAll" calls identify a shift by its long id instead of a container, so a caller
     * needs only the id to clear that shift's tags, rates or extras.
     */
    @Override
    public ExecutionTask<Void> deleteAllShiftTags(Context context, long shiftId) {
        return shiftTable.deleteAllShiftTags(context, shiftId);
    }

    @Override
    public ExecutionTask<Void> deleteShiftExtra(Context context, ShiftExtra extra) {
        return shiftTable.deleteShiftExtra(context, extra);
    }

    @Override
    public ExecutionTask<Void> deleteAllShiftRates(Context context, long shiftId) {
        return shiftTable.deleteAllShiftRates(context, shiftId);
    }

    @Override
    public ExecutionTask<Void> deleteAllShiftExtras(Context context, long shiftId) {
        return shiftTable.deleteAllShiftExtras(context,shiftId);
    }

    /**
     * Tags, extras and graphs each have both a single-item and a list form of insertOrUpdate.
     */
    @Override
    public ExecutionTask<Void> insertOrUpdateTag(Context context, Tag tag) {
        return tagTable.insertOrUpdateTag(context, tag);
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateTags(Context context, List<Tag> tags) {
        return tagTable.insertOrUpdateTags(context, tags);
    }

    @Override
    public ExecutionTask<List<Tag>> getTags(Context context) {
        return tagTable.getTags(context);
    }

    @Override
    public ExecutionTask<Integer> getTagCount(Context context) {
        return tagTable.getTagCount(context);
    }

    @Override
    public ExecutionTask<Integer> getShiftTagCount(Context context, long tagId) {
        return tagTable.getShiftTagCount(context, tagId);
    }

    /**
     * Returns strings, not local ids, for the shifts linked to the given tag id.
     */
    @Override
    public ExecutionTask<List<String>> getShiftCloudKeysWithTag(Context context, long tagId) {
        return tagTable.getShiftCloudKeysWithTag(context, tagId);
    }

    /**
     * Deletion takes the whole Tag object, not an id.
     */
    @Override
    public ExecutionTask<Void> deleteTagContainer(Context context, Tag tag) {
        return tagTable.deleteTagContainer(context, tag);
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateExtra(Context context, Extra extra) {
        return extraTable.insertOrUpdateExtra(context, extra);
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateExtras(Context context, List<Extra> extras) {
        return extraTable.insertOrUpdateExtras(context, extras);
    }

    @Override
    public ExecutionTask<List<Extra>> getExtras(Context context) {
        return extraTable.getExtras(context);
    }

    @Override
    public ExecutionTask<Integer> getExtraCount(Context context) {
        return extraTable.getExtraCount(context);
    }

    @Override
    public ExecutionTask<Integer> getShiftExtraCount(Context context, long extraId) {
        return extraTable.getShiftExtraCount(context, extraId);
    }

    /**
     * The extra-side counterpart of getShiftCloudKeysWithTag: it returns strings for the shifts
     * linked to an extra id.
     */
    @Override
    public ExecutionTask<List<String>> getShiftCloudKeysWithExtra(Context context, long extraId) {
        return extraTable.getShiftCloudKeysWithExtra(context, extraId);
    }

    @Override
    public ExecutionTask<Void> deleteExtraContainer(Context context, Extra extra) {
        return extraTable.deleteExtraContainer(context, extra);
    }

    /**
     * The only write that returns a value: an ExecutionTask<Long> from the work table, where every
     * other write returns Void.
     */
    @Override
    public ExecutionTask<Long> insertOrUpdateWork(Context context, Work work) {
        return workTable.insertOrUpdateWork(context, work);
    }

    @Override
    public ExecutionTask<Work> getActiveWork(Context context) {
        return workTable.getActiveWork(context);
    }

    /**
     * Looks up a WorkContainer by its long workId.
     */
    @Override
    public ExecutionTask<WorkContainer> getWorkContainer(Context context, long workId) {
        return workTable.getWorkContainer(context, workId);
    }

    @Override
    public ExecutionTask<List<Work>> getWorks(Context context) {
        return workTable.getWorks(context);
    }

    @Override
    public ExecutionTask<Integer> getWorkCount(Context context) {
        return workTable.getWorkCount(context);
    }

    @Override
    public ExecutionTask<Integer> getShiftCount(Context context, long workId) {
        return workTable.getShiftCount(context, workId);
    }

    @Override
    public ExecutionTask<Void> deleteWorkContainer(Context context, Work work) {
        return workTable.deleteWorkContainer(context, work);
    }

    /**
     * Clears extras and tags by workId through the work table, not through the tag or extra
     * tables.
     */
    @Override
    public ExecutionTask<Void> deleteExtrasAndTags(Context context, long workId) {
        return workTable.deleteExtrasAndTags(context, workId);
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateGraph(Context context, Graph graph) {
        return graphTable.insertOrUpdateGraph(context, graph);
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateGraphs(Context context, List<Graph> graphs) {
        return graphTable.insertOrUpdateGraphs(context, graphs);
    }

    @Override
    public ExecutionTask<List<Graph>> getGraphs(Context context) {
        return graphTable.getGraphs(context);
    }

    /**
     * Like tags and extras, graph deletion takes the Graph object itself.
     */
    @Override
    public ExecutionTask<Void> deleteGraph(Context context, Graph graph) {
        return graphTable.deleteGraph(context, graph);
    }

}
