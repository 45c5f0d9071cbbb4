/*
 * Merges the five table interfaces into one local-database type and adds deletePremiumDB, which
 * takes a Context and returns a boolean rather than an ExecutionTask.
 */
package com.telsarex.android.common.facade;

import android.content.Context;

import com.telsarex.android.server.database.tables.ExtraTableIfc;
import com.telsarex.android.server.database.tables.GraphTableIfc;
import com.telsarex.android.server.database.tables.ShiftTableIfc;
import com.telsarex.android.server.database.tables.TagTableIfc;
import com.telsarex.android.server.database.tables.WorkTableIfc;

public interface LocalFacadeIfc extends
        ShiftTableIfc,
        TagTableIfc,
        ExtraTableIfc,
        WorkTableIfc,
        GraphTableIfc {

    boolean deletePremiumDB(Context context);

}
