/*
 * Maps values that database columns can't hold into storable ones and back: DateTime to epoch
 * milliseconds, Time to an integer of total minutes, and the salary and graph enums to their
 * constant names. Every pair passes null through unchanged, so nullable columns round-trip.
 */
package com.telsarex.android.server.database.converters;

import com.telsarex.android.client.models.Time;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;
import com.telsarex.android.server.database.entities.SalaryType;

import org.joda.time.DateTime;

public class Converters {

    public static DateTime toDate(Long columnValue) {
        // Only the instant is stored, not the zone. For example, 1000 reads back as a DateTime one
        // second past the epoch in the default time zone.
        return columnValue == null ? null : new DateTime(columnValue);
    }

    public static Long fromDate(DateTime date) {
        return date == null ? null : date.getMillis();
    }

    public static Time toTime(Integer columnValue) {
        return columnValue == null ? null : new Time(columnValue);
    }

    public static Integer fromTime(Time time) {
        // The whole Time is stored as the single integer getTotalMinutes gives, and toTime hands
        // that integer back to the Time constructor.
        return time == null ? null : time.getTotalMinutes();
    }

    public static SalaryType toType(String columnValue) {
        // valueOf throws IllegalArgumentException when a stored name matches no constant, so
        // renaming a SalaryType constant makes old rows unreadable.
        return columnValue == null ? null : SalaryType.valueOf(columnValue);
    }

    public static String fromType(SalaryType type) {
        // Storing name() rather than the ordinal keeps existing rows valid if constants are
        // reordered.
        return type == null ? null : type.name();
    }

    public static GraphYAxisType toYAxisType(String columnValue) {
        return columnValue == null ? null : GraphYAxisType.valueOf(columnValue);
    }

    public static String fromYAxisType(GraphYAxisType type) {
        return type == null ? null : type.name();
    }

    public static GraphXAxisType toXAxisType(String columnValue) {
        return columnValue == null ? null : GraphXAxisType.valueOf(columnValue);
    }

    public static String fromXAxisType(GraphXAxisType type) {
        return type == null ? null : type.name();
    }

    public static GraphViewType toViewType(String columnValue) {
        return columnValue == null ? null : GraphViewType.valueOf(columnValue);
    }

    public static String fromViewType(GraphViewType type) {
        return type == null ? null : type.name();
    }
}
