/*
 * Lists the two units a salary can be counted in: hourly or daily.
 */
package com.telsarex.android.server.database.entities;

public enum SalaryType {
    HOURLY,
    DAILY;
}
