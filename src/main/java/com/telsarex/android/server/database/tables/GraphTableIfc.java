/*
 * Declares the graph storage operations, each returned as an ExecutionTask instead of a direct
 * result.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Graph;

import java.util.List;

public interface GraphTableIfc {
    ExecutionTask<Void> insertOrUpdateGraph(Context context, Graph graph);
    ExecutionTask<Void> insertOrUpdateGraphs(Context context, List<Graph> graphs);
    ExecutionTask<List<Graph>> getGraphs(Context context);
    ExecutionTask<Void> deleteGraph(Context context, Graph graph);
}
