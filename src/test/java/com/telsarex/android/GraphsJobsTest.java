/*
 * Exercises the Graphs tab. Graphs are either stored directly or added through the UI, the tab is
 * opened with openGraphs(), and the tests read back the stored Graph rows or the chart entries
 * drawn in each row. Now is fixed at noon on 15 May 2024, so month and year navigation, a custom
 * picker's default range and a range ending today all start from that day. entries() turns a
 * chart's data set into "x=y" pairs with both values cut to int, which is how every expected chart
 * string is written. Custom graphs are made in GraphPickerDialog after a rewarded ad. Edit mode
 * blocks adding and allows dragging and deleting rows.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.AxisChart;
import com.github.mikephil.charting.data.Entry;
import com.telsarex.android.client.dialogs.DatePickerDialog;
import com.telsarex.android.client.dialogs.GraphPickerDialog;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.GraphUtils;
import com.telsarex.android.client.utils.RewardOptions.RewardType;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;
import com.telsarex.android.server.database.entities.Work;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Graphs tab: graphs drawn from the shifts, preset and custom graphs, reorder and delete. */
public class GraphsJobsTest extends ListJobsBase {

    @Before
    public void fixNow() {
        // Fixed noon on 15 May 2024; freeNow() restores the system clock after each test.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 5, 15, 12, 0).getMillis());
    }

    @After
    public void freeNow() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void graphsDrawnFromShiftsSwitchMonthAndYear() {
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        // Five four-hour shifts: 10 May, two on 12 May, 3 April 2024 and 1 June 2023.
        for (DateTime day : new DateTime[]{new DateTime(2024, 5, 10, 9, 0), new DateTime(2024, 5, 12, 9, 0),
                new DateTime(2024, 5, 12, 18, 0), new DateTime(2024, 4, 3, 9, 0), new DateTime(2023, 6, 1, 9, 0)}) {
            run(FacadeUtils.insertShift(context, ShiftUtils.createDefaultShift(work, new HashMap<>(), day, day.plusHours(4)), new HashMap<>()));
        }
        // Both stored graphs count shifts, as storeGraph() sets a COUNT y-axis: row 0 by dates as
        // a line, row 1 by months as bars.
        storeGraph(GraphXAxisType.DATES, GraphViewType.LINE, 0);
        storeGraph(GraphXAxisType.MONTHS, GraphViewType.BAR, 1);
        openGraphs();

        View byDates = row(graphs(), 0);
        // May 2024: one shift on the 10th and two on the 12th.
        assertEquals("[10=1, 12=2]", entries(byDates, R.id.line_chart));
        // In this row the right arrow steps back a month, to April with its shift on the 3rd. The
        // two left steps then pass May and reach the empty June 2024.
        tap(byDates, R.id.right_year_month);
        assertEquals("[3=1]", entries(byDates, R.id.line_chart));
        tap(byDates, R.id.left_year_month);
        tap(byDates, R.id.left_year_month);
        assertEquals("[]", entries(byDates, R.id.line_chart));

        View byMonths = row(graphs(), 1);
        assertEquals("2024", text(byMonths, R.id.year_month));
        // For 2024, April has one shift and May three (10th, 12th, 12th). Right steps back to
        // 2023, where June has one.
        assertEquals("[4=1, 5=3]", entries(byMonths, R.id.bar_chart));
        tap(byMonths, R.id.right_year_month);
        assertEquals("2023", text(byMonths, R.id.year_month));
        assertEquals("[6=1]", entries(byMonths, R.id.bar_chart));
    }

    @Test
    public void addPresetGraph() {
        openGraphs();
        tapAdd();
        // The preset is chosen by tapping its label in the add dialog.
        tapText(dialog().getWindow().getDecorView(), context.getString(R.string.total_salary_by_months));

        List<Graph> stored = run(Facade.getInstance().local().getGraphs(context));
        assertEquals(1, stored.size());
        assertEquals(GraphXAxisType.MONTHS, stored.get(0).getXAxisType());
        assertEquals(GraphYAxisType.SALARY, stored.get(0).getYAxisType());
        assertEquals(GraphViewType.BAR, stored.get(0).getViewType());
        assertEquals(2, graphs().getAdapter().getItemCount());
    }

    @Test
    public void addGraphRefusedInEditMode() {
        openGraphs();
        tap(activity.findViewById(R.id.edit));
        // The latest dialog before the tap is kept, so assertSame shows that no new dialog opened.
        Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tapAdd();

        assertEquals(context.getString(R.string.no_add_graph_in_edit_mode), snackbar());
        assertSame(before, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void addCustomGraphAfterRewardedAd() {
        openGraphs();
        // Kept so the check after done can see the rewarded ad was replaced, that is shown.
        Object ad = PurchasesAdsTest.rewardedAd(activity, RewardType.CUSTOM_GRAPH);
        tapAdd();
        tapText(dialog().getWindow().getDecorView(), context.getString(R.string.custom));
        GraphPickerDialog picker = (GraphPickerDialog) dialog();
        View done = picker.findViewById(R.id.done);

        tapText(picker.findViewById(R.id.y_axis_options), GraphUtils.getYAxisName(context, GraphYAxisType.TIME));
        tapText(picker.findViewById(R.id.x_axis_options), GraphUtils.getXAxisName(context, GraphXAxisType.DAY_OF_WEEK));
        tapText(picker.findViewById(R.id.view_type_options), context.getString(R.string.bar_graph));
        // The later view choice wins, so the stored graph is a line, not bars.
        tapText(picker.findViewById(R.id.view_type_options), context.getString(R.string.line_graph));
        // Done stays disabled until a time type is chosen.
        assertFalse(done.isEnabled());
        // The MONTH type sets the range from the first of the current month to the first of the
        // next: 1 May to 1 June 2024.
        tapText(picker.findViewById(R.id.time_type_options), GraphUtils.getTimeTypeName(context, GraphPickerDialog.GraphTimeType.MONTH));
        assertTrue(done.isEnabled());
        tap(done);
        assertNotSame("the rewarded ad plays first", ad, PurchasesAdsTest.rewardedAd(activity, RewardType.CUSTOM_GRAPH));

        List<Graph> stored = run(Facade.getInstance().local().getGraphs(context));
        assertEquals(1, stored.size());
        Graph graph = stored.get(0);
        assertEquals(GraphYAxisType.TIME, graph.getYAxisType());
        assertEquals(GraphXAxisType.DAY_OF_WEEK, graph.getXAxisType());
        assertEquals(GraphViewType.LINE, graph.getViewType());
        assertTrue(graph.isCustom());
        assertEquals(new DateTime(2024, 5, 1, 0, 0), graph.getFrom());
        assertEquals(new DateTime(2024, 6, 1, 0, 0), graph.getTo());
    }

    @Test
    public void customRangeCountsItsEndDay() {
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        // Four-hour shifts on the 6th, 15th and 16th of May, from 9:00.
        for (int day : new int[]{6, 15, 16}) {
            DateTime start = new DateTime(2024, 5, day, 9, 0);
            run(FacadeUtils.insertShift(context, ShiftUtils.createDefaultShift(work, new HashMap<>(), start, start.plusHours(4)), new HashMap<>()));
        }
        openGraphs();
        DateTime sixth = new DateTime(2024, 5, 6, 0, 0), fifteenth = new DateTime(2024, 5, 15, 0, 0);
        // The range 6–15 May must count the 15th, whose end is picked as midnight, and leave out
        // the 16th.
        addCustomRange(sixth, fifteenth);
        addCustomRange(null, fifteenth); // from stays today, the 15th: a range of one day

        View range = row(graphs(), 0);
        DateFormat format = Utils.getFormat(context);
        assertEquals(format.format(sixth.toDate()) + " " + context.getString(R.string.to) + " " + format.format(fifteenth.toDate()),
                text(range, R.id.sub_title));
        // Days 6 and 15 hold one shift each; the 16th falls outside the range.
        assertEquals("[6=1, 15=1]", entries(range, R.id.line_chart));
        // The second graph spans the 15th only.
        assertEquals("[15=1]", entries(row(graphs(), 1), R.id.line_chart));
    }

    /** Adds a custom graph (count by dates, line) over the days picked; a null day keeps the picker's own. */
    private void addCustomRange(DateTime from, DateTime to) {
        tapAdd();
        tapText(dialog().getWindow().getDecorView(), context.getString(R.string.custom));
        GraphPickerDialog picker = (GraphPickerDialog) dialog();
        tapText(picker.findViewById(R.id.y_axis_options), GraphUtils.getYAxisName(context, GraphYAxisType.COUNT));
        tapText(picker.findViewById(R.id.x_axis_options), GraphUtils.getXAxisName(context, GraphXAxisType.DATES));
        tapText(picker.findViewById(R.id.view_type_options), GraphUtils.getViewTypeName(context, GraphViewType.LINE));
        tapText(picker.findViewById(R.id.time_type_options), GraphUtils.getTimeTypeName(context, GraphPickerDialog.GraphTimeType.CUSTOM));
        // Which field is tapped depends on reference equality with from, so the two arguments must
        // be distinct objects.
        for (DateTime day : new DateTime[]{from, to}) {
            if (day == null) continue;
            tap(picker.findViewById(day == from ? R.id.from_value : R.id.to_value));
            DatePickerDialog date = (DatePickerDialog) dialog();
            // The picker takes the day as epoch millis; its done button writes it into the range
            // field just tapped.
            date.setDate(day.getMillis());
            tap(date.findViewById(R.id.done));
        }
        tap(picker.findViewById(R.id.done));
    }

    @Test
    public void reorderAndDeleteGraphs() {
        // Three graphs at positions 0, 1 and 2: MONTHS, DATES, TAGS.
        storeGraph(GraphXAxisType.MONTHS, GraphViewType.BAR, 0);
        storeGraph(GraphXAxisType.DATES, GraphViewType.LINE, 1);
        storeGraph(GraphXAxisType.TAGS, GraphViewType.BAR, 2);
        openGraphs();
        tap(activity.findViewById(R.id.edit));

        // Dragging row 0 to 2 gives DATES, TAGS, MONTHS. Deleting row 1 then removes TAGS, and
        // leaving edit mode stores DATES at 0 and MONTHS at 1.
        drag(graphs(), 0, 2);
        tap(row(graphs(), 1), R.id.delete);
        tap(activity.findViewById(R.id.edit));

        List<String> order = new ArrayList<>();
        for (Graph graph : run(Facade.getInstance().local().getGraphs(context))) {
            order.add(graph.getPosition() + ":" + graph.getXAxisType());
        }
        assertEquals("[0:DATES, 1:MONTHS]", order.toString());
    }

    /**
     * Stores a shift-count graph through FacadeUtils before the tab is opened.
     */
    private void storeGraph(GraphXAxisType xAxis, GraphViewType view, int position) {
        Graph graph = new Graph();
        graph.setXAxisType(xAxis);
        graph.setYAxisType(GraphYAxisType.COUNT);
        graph.setViewType(view);
        graph.setPosition(position);
        run(FacadeUtils.insertGraph(context, graph));
    }

    private void openGraphs() {
        start();
        tab(R.id.navigation_graphs);
    }

    private RecyclerView graphs() {
        return activity.findViewById(R.id.graphs);
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static String entries(View row, int chartId) {
        List<String> points = new ArrayList<>();
        // Reads the chart's single data set; x is the day, month or other bucket and y the count,
        // both cut to int.
        for (Entry entry : ((AxisChart<?>) row.findViewById(chartId)).getData().getDataSet().getEntries()) {
            points.add((int) entry.getX() + "=" + (int) entry.getY());
        }
        return points.toString();
    }
}
