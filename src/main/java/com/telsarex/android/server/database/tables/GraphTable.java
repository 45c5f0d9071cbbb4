/*
 * Wraps the graph DAO in ExecutionTask objects for saving, listing and deleting graphs; each
 * doTask gets the AppDatabase singleton and makes one DAO call. The single save and the listing
 * use the active work id from the Facade cache, read when the task runs.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Graph;

import java.util.List;

public class GraphTable implements GraphTableIfc {
    @Override
    public ExecutionTask<Void> insertOrUpdateGraph(Context context, Graph graph) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // Stamps the active work first, then writes the row id the DAO returns back into
                // the same Graph, so the caller's object carries its id after a first insert.
                graph.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                graph.setId(AppDatabase.getInstance(context).graphDao().insertOrUpdateGraph(graph));
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateGraphs(Context context, List<Graph> graphs) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // The batch save stamps no work id and ignores returned ids; each graph keeps the
                // ids it already has.
                AppDatabase.getInstance(context).graphDao().insertOrUpdateGraphs(graphs);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<List<Graph>> getGraphs(Context context) {
        return new ExecutionTask<List<Graph>>() {
            @Override
            protected List<Graph> doTask() {
                // Only graphs of the work that is active when the task runs are returned.
                return AppDatabase.getInstance(context).graphDao().getGraphs(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteGraph(Context context, Graph graph) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).graphDao().deleteGraph(graph);
                return null;
            }
        };
    }
}
