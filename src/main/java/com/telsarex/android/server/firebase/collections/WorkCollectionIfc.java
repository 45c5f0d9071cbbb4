/*
 * Contract for the user's works, where create and delete each come as an immediate Task or as a
 * step queued in a caller's WriteBatch.
 */
package com.telsarex.android.server.firebase.collections;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.database.entities.Work;

import java.util.List;

public interface WorkCollectionIfc {

    Task<List<Work>> getWorks();

    Pair<String, Task<Void>> createWork(Work work);

    String createWork(WriteBatch batch, Work work);

    Task<Void> updateWork(Work work);

    Task<Void> deleteWork(String workKey);

    void deleteWork(WriteBatch batch, String workKey);
}
