/*
 * Room maps each field to a column of the graphs table. It uses the ColumnInfo name where one is
 * given and the field name otherwise. The work_id index lets one work's graphs be looked up
 * without scanning the whole table. Room can store DateTime fields only through a type converter
 * registered with the database.
 */
package com.telsarex.android.server.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.joda.time.DateTime;

/**
 * One graph card of a work. When custom is false the graph covers all time and from and to are
 * kept but ignored; otherwise it covers from (inclusive) to to (exclusive).
 */
@Entity(
        tableName = "graphs",
        indices = {
                @Index(value = {"work_id"}, name = "index_graphs_work_id")
        }
)
public class Graph {
    // An id of 0 is stored as NULL on insert, so SQLite assigns a new one.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "cloud_key")
    private String cloudKey;
    // Only indexed; the entity declares no foreign key, so Room does not check that the work
    // exists or remove the graph when its work is deleted.
    @ColumnInfo(name = "work_id")
    private long workId;
    private int position;
    @ColumnInfo(name = "y_axis_type")
    private GraphYAxisType yAxisType;
    @ColumnInfo(name = "x_axis_type")
    private GraphXAxisType xAxisType;
    @ColumnInfo(name = "view_type")
    private GraphViewType viewType;
    // Defaults to false, so a new Graph covers all time until setCustom(true) is called.
    private boolean custom;
    private DateTime from;
    // Exclusive: GraphUtils.isGraphContainsDateTime requires dateTime.isBefore(to), so a time
    // equal to to falls outside the graph.
    private DateTime to;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GraphYAxisType getYAxisType() {
        return yAxisType;
    }

    public void setYAxisType(GraphYAxisType yAxisType) {
        this.yAxisType = yAxisType;
    }

    public GraphXAxisType getXAxisType() {
        return xAxisType;
    }

    public void setXAxisType(GraphXAxisType xAxisType) {
        this.xAxisType = xAxisType;
    }

    public GraphViewType getViewType() {
        return viewType;
    }

    public void setViewType(GraphViewType viewType) {
        this.viewType = viewType;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public DateTime getFrom() {
        return from;
    }

    public void setFrom(DateTime from) {
        this.from = from;
    }

    public DateTime getTo() {
        return to;
    }

    public void setTo(DateTime to) {
        this.to = to;
    }
}
