/*
 * Declares the shift storage operations that ShiftTable implements, each returned as an
 * ExecutionTask: inserting and updating shifts either with their links or as single rows, adding
 * and removing tag, extra and rate links, querying shifts by date range, all shifts or constant
 * shifts, and counting constant shifts. Container methods carry a shift with its tags, rates and
 * extras, while the Shift, ShiftExtra and ShiftTag methods touch a single row.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftTag;

import java.util.List;

import org.joda.time.DateTime;

public interface ShiftTableIfc {
    ExecutionTask<Void> insertShifts(Context context, List<ShiftContainer> shiftContainers);
    ExecutionTask<Void> insertShift(Context context, ShiftContainer shiftContainer);
    ExecutionTask<Void> insertOrUpdateShift(Context context, Shift shift);
    ExecutionTask<Void> insertOrUpdateShiftExtra(Context context, ShiftExtra shiftExtra);
    ExecutionTask<Void> insertShiftTag(Context context, ShiftTag shiftTag);
    ExecutionTask<Void> updateShift(Context context, ShiftContainer shiftContainer);
    /**
     * Either bound may be null; ShiftTable's getAllShifts passes null for both.
     */
    ExecutionTask<List<ShiftContainer>> getShiftsByDates(Context context, DateTime from, DateTime to);
    ExecutionTask<List<ShiftContainer>> getConstantShifts(Context context);
    ExecutionTask<Integer> getConstantShiftCount(Context context);
    ExecutionTask<List<ShiftContainer>> getAllShifts(Context context);
    ExecutionTask<Void> setShiftRates(Context context, List<ShiftRate> rates);
    ExecutionTask<Void> deleteShift(Context context, ShiftContainer shift);
    ExecutionTask<Void> deleteShiftTag(Context context, ShiftTag shiftTag);
    ExecutionTask<Void> deleteAllShiftTags(Context context, long shiftId);
    ExecutionTask<Void> deleteShiftExtra(Context context, ShiftExtra shiftExtra);
    ExecutionTask<Void> deleteAllShiftRates(Context context, long shiftId);
    ExecutionTask<Void> deleteAllShiftExtras(Context context, long shiftId);
}
