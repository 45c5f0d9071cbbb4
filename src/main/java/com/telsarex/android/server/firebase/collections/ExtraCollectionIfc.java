/*
 * Declares the cloud extra operations. Methods taking a WriteBatch only queue changes for the
 * caller to commit, while the others act at once and return a Task to observe. Both createExtra
 * forms hand back the new document key.
 */
package com.telsarex.android.server.firebase.collections;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.database.entities.Extra;

import java.util.List;

public interface ExtraCollectionIfc {
    Task<List<Extra>> getExtras(String firebaseWorkId);
    Pair<String, Task<Void>> createExtra(String firebaseWorkId, Extra extra);
    String createExtra(WriteBatch writeBatch, String firebaseWorkId, Extra extra);
    Task<Void> updateExtra(String firebaseWorkId, Extra extra);
    void updateExtras(WriteBatch writeBatch, String firebaseWorkId, List<Extra> extras);
    void deleteExtra(WriteBatch writeBatch, String firebaseWorkId, String extraKey);
    Task<Void> deleteExtra(String firebaseWorkId, String extraKey);
}
