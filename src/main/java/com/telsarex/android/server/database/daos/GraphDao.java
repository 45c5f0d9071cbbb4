/*
 * Declares reads, inserts-or-replaces and deletes for the graphs belonging to one work.
 */
package com.telsarex.android.server.database.daos;

import com.telsarex.android.server.database.entities.Graph;

import java.util.List;

public abstract class GraphDao {

    public abstract List<Graph> getGraphs(long workId);

    public abstract long insertOrUpdateGraph(Graph graph);

    public abstract void insertOrUpdateGraphs(List<Graph> graphs);

    public abstract void deleteGraph(Graph graph);
}
