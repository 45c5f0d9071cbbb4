/*
 * Declares the cloud graph operations, split into batched forms that queue on a WriteBatch and
 * direct forms that return a Task.
 */
package com.telsarex.android.server.firebase.collections;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.database.entities.Graph;

import java.util.List;

public interface GraphCollectionIfc {
    Task<List<Graph>> getGraphs(String firebaseWorkId);
    Pair<String, Task<Void>> createGraph(String firebaseWorkId, Graph graph);
    String createGraph(WriteBatch writeBatch, String firebaseWorkId, Graph graph);
    void updateGraphs(WriteBatch writeBatch, String firebaseWorkId, List<Graph> graphs);
    void deleteGraph(WriteBatch writeBatch, String firebaseWorkId, String graphKey);
    Task<Void> deleteGraph(String firebaseWorkId, String graphKey);
}
