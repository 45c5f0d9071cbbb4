/*
 * Wraps the shift DAO in ExecutionTask objects, one per storage operation on shifts and on their
 * tag, rate and extra links. Each doTask gets the AppDatabase singleton and makes one DAO call.
 * The active work id is read from the Facade cache when the task runs and reaches the DAO in one
 * of two ways: as an argument beside ShiftContainer inserts, updates and queries, or written into
 * a Shift, ShiftExtra or ShiftTag before it is saved or deleted. setShiftRates, deleteShift,
 * deleteShiftExtra and the deleteAll methods apply no work id.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftTag;

import java.util.List;

import org.joda.time.DateTime;

public class ShiftTable implements ShiftTableIfc {
    @Override
    public ExecutionTask<Void> insertShifts(Context context, List<ShiftContainer> shiftContainers) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().insertShifts(Facade.getInstance().cache().getActiveWork(context), shiftContainers);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertShift(Context context, ShiftContainer shiftContainer) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // The single-container form of insertShifts: the work id travels as a separate
                // argument rather than being set on the shift.
                AppDatabase.getInstance(context).shiftDao().insertShift(Facade.getInstance().cache().getActiveWork(context), shiftContainer);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateShift(Context context, Shift shift) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                shift.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                AppDatabase.getInstance(context).shiftDao().insertOrUpdateShift(shift);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateShiftExtra(Context context, ShiftExtra shiftExtra) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                shiftExtra.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                AppDatabase.getInstance(context).shiftDao().insertOrUpdateShiftExtra(shiftExtra);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertShiftTag(Context context, ShiftTag shiftTag) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                shiftTag.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                AppDatabase.getInstance(context).shiftDao().insertShiftTag(shiftTag);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> updateShift(Context context, ShiftContainer shiftContainer) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().updateShift(Facade.getInstance().cache().getActiveWork(context), shiftContainer);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<List<ShiftContainer>> getShiftsByDates(Context context, DateTime from, DateTime to) {
        return new ExecutionTask<List<ShiftContainer>>() {
            @Override
            protected List<ShiftContainer> doTask() {
                return AppDatabase.getInstance(context).shiftDao().getShiftsByDates(Facade.getInstance().cache().getActiveWork(context), from, to);
            }
        };
    }

    @Override
    public ExecutionTask<List<ShiftContainer>> getConstantShifts(Context context) {
        return new ExecutionTask<List<ShiftContainer>>() {
            @Override
            protected List<ShiftContainer> doTask() {
                // Scoped to the work that is active when the task runs, like getConstantShiftCount
                // below.
                return AppDatabase.getInstance(context).shiftDao().getConstantShifts(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getConstantShiftCount(Context context) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                return AppDatabase.getInstance(context).shiftDao().getConstantShiftCount(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<List<ShiftContainer>> getAllShifts(Context context) {
        // Builds no task of its own: it returns the date-range task with both bounds null.
        return getShiftsByDates(context, null, null);
    }

    @Override
    public ExecutionTask<Void> setShiftRates(Context context, List<ShiftRate> rates) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().setShiftRates(rates);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteShift(Context context, ShiftContainer shift) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().deleteShift(shift);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteShiftTag(Context context, ShiftTag shiftTag) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                shiftTag.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                AppDatabase.getInstance(context).shiftDao().deleteShiftTag(shiftTag);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteAllShiftTags(Context context, long shiftId) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().deleteAllShiftTags(shiftId);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteShiftExtra(Context context, ShiftExtra shiftExtra) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().deleteShiftExtra(shiftExtra);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteAllShiftRates(Context context, long shiftId) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().deleteAllShiftRates(shiftId);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteAllShiftExtras(Context context, long shiftId) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).shiftDao().deleteAllShiftExtras(shiftId);
                return null;
            }
        };
    }
}
