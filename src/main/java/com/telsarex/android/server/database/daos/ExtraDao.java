/*
 * Declares the reads and writes for extras and for their links to shifts in shifts_extras. The one
 * concrete method removes an extra together with all of its links.
 */
package com.telsarex.android.server.database.daos;

import com.telsarex.android.server.database.entities.Extra;

import java.util.List;

public abstract class ExtraDao {

    public abstract List<Extra> getExtras(long workId);

    public abstract Integer getExtraCount(long workId);

    public abstract Integer getShiftExtraCount(long extraId);

    public abstract List<String> getShiftCloudKeysWithExtra(long extraId);

    public abstract long insertOrUpdateExtra(Extra extra);

    public abstract void insertOrUpdateExtras(List<Extra> extras);

    public abstract void deleteExtra(Extra extra);

    public abstract void deleteAllShiftExtras(long extraId);

    public void deleteExtraContainer(Extra extra) {
        // The extra row goes first and its link rows second, both matched by the extra's id.
        deleteExtra(extra);
        deleteAllShiftExtras(extra.getId());
    }
}
