/*
 * Lists the quantities that a graph's y axis can plot.
 */
package com.telsarex.android.server.database.entities;

public enum GraphYAxisType {
    SALARY,
    TIME,
    COUNT,
    EXTRA
}
