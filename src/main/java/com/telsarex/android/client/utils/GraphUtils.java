/*
 * Turns graph settings into display text by looking up string resources through the given Context,
 * and tests whether a date lies inside a graph's period. Each name method switches over one enum
 * and returns null for a null type or for a constant without a case; getGraphName joins the Y and
 * X axis names. isGraphContainsDateTime reads only the graph's custom flag and, when it is set,
 * the from and to bounds.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.GraphPickerDialog;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;

import org.joda.time.DateTime;

/**
 * Display names of a graph's axes, view and time types, and whether a date falls in a graph's
 * period.
 */
public class GraphUtils {

    /**
     * The card title, built from the Y and X axis names, e.g. "Salary / Month".
     */
    public static String getGraphName(Context context, Graph graph) {
        // graph must not be null; if either axis name comes back null, String.format prints it as
        // the text "null", so the title reads like "Salary / null".
        return String.format("%s / %s", getYAxisName(context, graph.getYAxisType()),
                getXAxisName(context, graph.getXAxisType()));
    }

    public static String getYAxisName(Context context, GraphYAxisType type) {
        // A switch on a null enum throws NullPointerException, so null has to be handled before
        // the switch; the other name methods check for the same reason.
        if (type == null)
            return null;

        switch (type) {
            case SALARY:
                return context.getString(R.string.salary);
            case TIME:
                return context.getString(R.string.hours);
            case COUNT:
                return context.getString(R.string.items);
            case EXTRA:
                return context.getString(R.string.additions_deductions);
        }

        // Reached only by a constant that has no case above.
        return null;
    }

    public static String getXAxisName(Context context, GraphXAxisType type) {
        if (type == null)
            return null;

        switch (type) {
            case START:
                return context.getString(R.string.enter_hour);
            case END:
                return context.getString(R.string.exit_hour);
            case DATES:
                return context.getString(R.string.dates);
            case MONTHS:
                // MONTHS on the X axis and MONTH in getTimeTypeName share the same string
                // resource.
                return context.getString(R.string.month);
            case DAY_OF_WEEK:
                return context.getString(R.string.day_of_week);
            case TAGS:
                return context.getString(R.string.tags);
            case SCORES:
                return context.getString(R.string.score);
        }

        return null;
    }

    public static String getViewTypeName(Context context, GraphViewType type) {
        if (type == null)
            return null;

        switch (type) {
            case LINE:
                return context.getString(R.string.line_graph);
            case BAR:
                return context.getString(R.string.bar_graph);
        }

        return null;
    }

    public static String getTimeTypeName(Context context, GraphPickerDialog.GraphTimeType type) {
        if (type == null)
            return null;

        switch (type) {
            case ALL:
                return context.getString(R.string.all);
            case YEAR:
                return context.getString(R.string.year);
            case MONTH:
                return context.getString(R.string.month);
            case CUSTOM:
                return context.getString(R.string.custom);
        }

        return null;
    }

    /**
     * A graph that is not custom covers all time. A custom one covers from (inclusive) to to
     * (exclusive), since to is the start of the period after the chosen one.
     */
    public static boolean isGraphContainsDateTime(Graph graph, DateTime dateTime) {
        // A non-custom graph returns before from and to are read, so those bounds are never used
        // for it.
        if (!graph.isCustom())
            return true;

        // The period is half-open. With from at 10:00 and to at 12:00 on one day, 10:00 is inside
        // (not before from), 11:59 is inside, and 12:00 is outside because it is not before to.
        return !dateTime.isBefore(graph.getFrom()) && dateTime.isBefore(graph.getTo());
    }
}
