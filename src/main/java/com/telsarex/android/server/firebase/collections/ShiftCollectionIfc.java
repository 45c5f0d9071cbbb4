/*
 * Declares the cloud shift operations. Creates and per-field edits of tags, extras and rates are
 * queued on a WriteBatch, while whole-shift updates, single extra updates and one delete form run
 * directly and return a Task.
 */
package com.telsarex.android.server.firebase.collections;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftRate;

import java.util.List;

public interface ShiftCollectionIfc {
    Task<List<CloudShiftContainer>> getShifts(String firebaseWorkId);
    /**
     * Returns the new document key at once, although the shift is stored only when the batch
     * commits.
     */
    String createShift(WriteBatch writeBatch, String firebaseWorkId, CloudShiftContainer cloudShiftContainer);
    void addShiftTag(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String tagKey);
    void addShiftExtra(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String extraKey, float value);
    void addShiftRate(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, ShiftRate rate);
    /**
     * In ShiftCollection, only the listed scalar fields are merged, so the tags, extras and rates
     * stored with the shift stay as they are.
     */
    Task<Void> updateShift(String firebaseWorkId, Shift shift);
    Task<Void> updateShiftExtra(String firebaseWorkId, String shiftKey, String extraKey, float value);
    void removeShiftTag(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String tagKey);
    void removeAllShiftTags(WriteBatch writeBatch, String firebaseWorkId, String shiftKey);
    void removeShiftExtra(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String extraKey);
    void removeAllShiftExtras(WriteBatch writeBatch, String firebaseWorkId, String shiftKey);
    void removeShiftRate(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, ShiftRate rate);
    void removeAllShiftRates(WriteBatch writeBatch, String firebaseWorkId, String shiftKey);
    void deleteShift(WriteBatch writeBatch, String firebaseWorkId, String shiftKey);
    Task<Void> deleteShift(String firebaseWorkId, String shiftKey);
}
