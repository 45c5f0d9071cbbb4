package com.telsarex.android.server.database.entities;

import com.telsarex.android.client.models.Time;

/**
 * A Rate that applies within a rest-day window: from start on the day before until end on the
 * rest day. Embedded under the "rest_" prefix.
 */
public class RestRate extends Rate {

    private Time start;
    private Time end;

    public Time getStart() {
        return start;
    }

    public void setStart(Time start) {
        this.start = start;
    }

    public Time getEnd() {
        return end;
    }

    public void setEnd(Time end) {
        this.end = end;
    }
}
