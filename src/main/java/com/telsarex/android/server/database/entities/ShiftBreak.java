package com.telsarex.android.server.database.entities;

/**
 * Value object with no table of its own: the break length in minutes and whether it is paid.
 * Embedded under the "break_" prefix.
 */
public class ShiftBreak {

    private boolean payment;
    private int minutes;

    public boolean isPayment() {
        return payment;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
