/*
 * Plain holder with no logic. Every list is stored and returned as given, so nothing here checks
 * that each tag, extra, shift or graph carries this work's id, or that the lists are non-null.
 */
package com.telsarex.android.server.database.entities;

import java.util.List;

/**
 * Snapshot of everything stored under one work id: the work, its tags, extras, shifts and graphs.
 */
public class WorkContainer {

    private Work work;
    private List<Tag> tags;
    private List<Extra> extras;
    /**
     * Unlike the other lists, shifts come wrapped in ShiftContainer rather than as bare entities.
     */
    private List<ShiftContainer> shiftContainers;
    private List<Graph> graphs;

    public Work getWork() {
        return work;
    }

    public void setWork(Work work) {
        this.work = work;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Extra> getExtras() {
        return extras;
    }

    public void setExtras(List<Extra> extras) {
        this.extras = extras;
    }

    public List<ShiftContainer> getShiftContainers() {
        return shiftContainers;
    }

    public void setShiftContainers(List<ShiftContainer> shiftContainers) {
        this.shiftContainers = shiftContainers;
    }

    public List<Graph> getGraphs() {
        return graphs;
    }

    public void setGraphs(List<Graph> graphs) {
        this.graphs = graphs;
    }
}
