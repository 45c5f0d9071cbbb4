package com.telsarex.android.server.firebase.entities;

/**
 * An FBRate plus its window, with start and end stored as total minutes.
 */
public class FBRestRate extends FBRate {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
