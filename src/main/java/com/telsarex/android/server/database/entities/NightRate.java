package com.telsarex.android.server.database.entities;

import androidx.room.ColumnInfo;

import com.telsarex.android.client.models.Time;

/**
 * A RestRate whose window is the night, possibly crossing midnight. A shift overlapping the window
 * by at least timeContains counts as a night shift. Embedded under the "night_" prefix.
 */
public class NightRate extends RestRate {

    @ColumnInfo(name = "time_contains")
    private Time timeContains;

    public Time getTimeContains() {
        return timeContains;
    }

    public void setTimeContains(Time timeContains) {
        this.timeContains = timeContains;
    }
}
