/*
 * Orders shift containers by start, payment time or salary, in either direction. The key and
 * direction come as integer codes or are set directly, and the context is kept only for the salary
 * calculation.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import com.telsarex.android.client.models.Time;
import com.telsarex.android.server.database.entities.ShiftContainer;

import java.util.Comparator;

public class ShiftComparator implements Comparator<ShiftContainer> {
    private Context context;
    private Type type;
    private boolean ascending;

    public enum Type {
        START,
        HOURS,
        SALARY
    }

    public ShiftComparator(Context context, int type, int ascending) {
        this.context = context;
        setType(type);
        setAscending(ascending);
    }

    /**
     * 0 means ascending; every other value means descending.
     */
    public void setAscending(int ascending) {
        setAscending(ascending == 0);
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * 1 selects HOURS and 2 selects SALARY; any other value, such as 0 or 5, falls back to START.
     */
    public void setType(int type) {
        if(type == 1) {
            setType(Type.HOURS);
        } else if(type == 2) {
            setType(Type.SALARY);
        }else {
            setType(Type.START);
        }
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int compare(ShiftContainer shiftContainer, ShiftContainer shiftContainer2) {
        int compare = 0;

        if(type == Type.START) {
            compare = shiftContainer.getShift().getStart().compareTo(shiftContainer2.getShift().getStart());
        } else if(type == Type.HOURS) {
            compare = Time.compare(ShiftUtils.calculatePaymentTime(shiftContainer.getShift()), ShiftUtils.calculatePaymentTime(shiftContainer2.getShift()));
        } else if(type == Type.SALARY) {
            // Salary is recomputed through ShiftUtils with the stored context on each comparison.
            compare = Float.compare(ShiftUtils.calculateSalary(context, shiftContainer), ShiftUtils.calculateSalary(context, shiftContainer2));
        }

        // Descending order comes from negating the result; for example, Float.compare(8.0f, 12.5f)
        // is negative and becomes positive when ascending is false.
        return ascending ? compare : -compare;
    }
}
