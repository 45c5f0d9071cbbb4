/*
 * Checks the pay and filter rules of ShiftUtils and the graph period check of GraphUtils against
 * the seeded active work, with no screens involved. The pay and filter tests call loadSeed first,
 * which fills seed and the extras map; shift() then builds each default shift from that work and
 * map, so calling shift() before loadSeed fails on a null seed. assertRates compares the ordered
 * list from getRateValues with flat triples of rate kind, minutes and pay. Filters are given
 * copies of tags and extras that keep only the id, so each match they report shows that matching
 * goes by id.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsarex.android.client.models.RateName;
import com.telsarex.android.client.models.RateValue;
import com.telsarex.android.client.utils.GraphUtils;
import com.telsarex.android.client.utils.ShiftFilter;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.WorkContainer;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the app's own classes carry: pay by rates, extras, filters, graph periods. */
public class RulesTest extends AppTestBase {

    // 2024-01-03 is a Wednesday, 2024-01-05 a Friday
    private static final DateTime WEDNESDAY = new DateTime(2024, 1, 3, 0, 0);
    private static final DateTime FRIDAY = new DateTime(2024, 1, 5, 0, 0);

    /**
     * Null until loadSeed runs; shift() and byName read it.
     */
    private WorkContainer seed;
    /**
     * Keyed by extra id and filled by loadSeed; createDefaultShift takes it with the work to
     * attach the work's default extras.
     */
    private final Map<Long, Extra> extras = new HashMap<>();

    @Test
    public void salarySplitsIntoBasisOvertimeNightAndRestRates() {
        loadSeed();
        // 08:00-19:00: 8 h basis at 100%, 2 h at 125%, 1 h at 150% of 30 an hour
        ShiftContainer day = shift(WEDNESDAY.withHourOfDay(8), WEDNESDAY.withHourOfDay(19));
        // The hourly 30 gives 8 × 30 = 240, 2 × 37.5 = 75 and 1 × 45 = 45, in that order, with one
        // EXTRA entry for each overtime tier.
        assertRates(day, RateName.BASIS, 480, 240f, RateName.EXTRA, 120, 75f, RateName.EXTRA, 60, 45f);
        // The total is the sum of the three entries: 240 + 75 + 45 = 360.
        assertEquals(360f, ShiftUtils.calculateSalary(context, day), 0.001f);

        // 22:00-06:00 is a night shift: 7 h at 140%, 1 h at 175%
        ShiftContainer night = shift(WEDNESDAY.withHourOfDay(22), WEDNESDAY.plusDays(1).withHourOfDay(6));
        // No BASIS entry appears: the whole shift is priced as night, 7 × 42 = 294, and its eighth
        // hour is priced as NIGHT_EXTRA, 1 × 52.5.
        assertRates(night, RateName.NIGHT, 420, 294f, RateName.NIGHT_EXTRA, 60, 52.5f);

        // Friday 14:00-22:00: the hour before the 15:00 rest start is regular, the rest at 150%
        ShiftContainer friday = shift(FRIDAY.withHourOfDay(14), FRIDAY.withHourOfDay(22));
        // 14:00-15:00 is 60 minutes at 30, then 15:00-22:00 is 420 minutes at 45 = 315.
        assertRates(friday, RateName.BASIS, 60, 30f, RateName.REST, 420, 315f);
        // 30 + 315 = 345.
        assertEquals(345f, ShiftUtils.calculateSalary(context, friday), 0.001f);

        // Saturday 08:00-12:00 inside rest time with 30 unpaid minutes: 3:30 at 150%
        ShiftContainer saturday = shift(FRIDAY.plusDays(1).withHourOfDay(8), FRIDAY.plusDays(1).withHourOfDay(12));
        // The break is set after the shift is built. The rates then count 240 − 30 = 210 minutes,
        // and 3.5 × 45 = 157.5.
        ShiftBreak unpaid = new ShiftBreak();
        unpaid.setMinutes(30);
        saturday.getShift().setShiftBreak(unpaid);
        assertRates(saturday, RateName.REST, 210, 157.5f);
    }

    @Test
    public void defaultFoodDeductionLowersPay() {
        loadSeed();
        // Set before shift() builds the shift, so createDefaultShift attaches the work's default
        // extras to it.
        seed.getWork().setDefaultExtraInclude(true);
        // drive +13.8 and food -15 come with the shift
        ShiftContainer day = shift(WEDNESDAY.withHourOfDay(8), WEDNESDAY.withHourOfDay(16));
        // 13.8 − 15 = −1.2. A deduction is stored with a negative value and summed as it is
        // stored.
        assertEquals(-1.2f, ShiftUtils.calculateShiftExtras(day.getExtras()), 0.001f);
        // 8 h × 30 = 240 basis pay, plus the −1.2 of extras.
        assertEquals(240f - 1.2f, ShiftUtils.calculateSalary(context, day), 0.001f);
        // Summing the seeded work's own extras list gives the same −1.2 as the shift's extras.
        assertEquals(-1.2f, ShiftUtils.calculateExtras(seed.getExtras()), 0.001f);
    }

    @Test
    public void filtersMatchTagsExtrasAndRates() {
        loadSeed();
        // Makes the shift carry the drive and food extras that the EXTRA filters below test.
        seed.getWork().setDefaultExtraInclude(true);
        ShiftContainer day = shift(WEDNESDAY.withHourOfDay(8), WEDNESDAY.withHourOfDay(16));
        // The first seeded tag goes on the shift; the TAG filters take a list of tag copies.
        Tag onShift = seed.getTags().get(0);
        day.getTags().add(onShift);

        // Filters hold their own copies of tags and extras: they match by id
        assertTrue(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.TAG, null, null, list(copy(onShift)))));
        // The second tag has a different id, so a copy of it does not match.
        assertFalse(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.TAG, null, null, list(copy(seed.getTags().get(1))))));
        // Names come from string resources, so they follow the locale of the test run; byName
        // throws AssertionError if a name is not found.
        Extra drive = byName(getString(R.string.drive)), tips = byName(getString(R.string.tips));
        // The drive extra is 13.8, which is more than 13.
        assertTrue(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.EXTRA, new ShiftFilter.SubType(copy(drive)),
                ShiftFilter.ValueType.BIGGER_THAN, 13f)));
        // For this shift built with default extras, a tips filter fails even with a bound of 100.
        assertFalse(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.EXTRA, new ShiftFilter.SubType(copy(tips)),
                ShiftFilter.ValueType.SMALLER_THAN, 100f)));
        // The copy has the name "copy" and the original keeps its own name, yet the two SubTypes
        // are equal, so the name plays no part in the equality.
        assertEquals(new ShiftFilter.SubType(copy(drive)), new ShiftFilter.SubType(drive));
        // Food is a deduction, stored as -15: it is filtered by the 15 the user sees and types
        ShiftFilter.SubType food = new ShiftFilter.SubType(copy(byName(getString(R.string.food))));
        // The stored value is −15 and the filter value is 15, and they match, so the comparison
        // uses the value without its sign.
        assertTrue(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.EXTRA, food, ShiftFilter.ValueType.EQUAL_TO, 15f)));
        // 15 > 14 passes.
        assertTrue(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.EXTRA, food, ShiftFilter.ValueType.BIGGER_THAN, 14f)));
        // 15 < 14 fails. Compared as −15, this filter would pass.
        assertFalse(ShiftUtils.isShiftValid(context, day, filter(ShiftFilter.Type.EXTRA, food, ShiftFilter.ValueType.SMALLER_THAN, 14f)));

        // Rate filter: a night shift has night rates, a day shift doesn't
        ShiftFilter nightRates = filter(ShiftFilter.Type.RATE, null, null, list(RateName.NIGHT));
        // The 08:00-16:00 shift has only basis minutes, so it holds no night rate.
        assertFalse(ShiftUtils.isShiftValid(context, day, nightRates));
        // The 22:00-06:00 shift from the salary test is priced as NIGHT.
        assertTrue(ShiftUtils.isShiftValid(context, shift(WEDNESDAY.withHourOfDay(22), WEDNESDAY.plusDays(1).withHourOfDay(6)), nightRates));
    }

    @Test
    public void customGraphCoversFromUpToNotIncludingTo() {
        // A graph starts with custom unset. In that state the millisecond before from counts as
        // inside the graph.
        Graph graph = new Graph();
        graph.setFrom(new DateTime(2024, 1, 1, 0, 0));
        graph.setTo(new DateTime(2024, 2, 1, 0, 0));
        DateTime before = graph.getFrom().minusMillis(1), last = graph.getTo().minusMillis(1);
        assertTrue(GraphUtils.isGraphContainsDateTime(graph, before));
        // Only after this do from and to bound the check.
        graph.setCustom(true);
        assertFalse(GraphUtils.isGraphContainsDateTime(graph, before));
        assertTrue(GraphUtils.isGraphContainsDateTime(graph, graph.getFrom()));
        assertTrue(GraphUtils.isGraphContainsDateTime(graph, last));
        // The period is half-open: from is included, to is not, and to minus 1 ms is the last
        // instant inside.
        assertFalse(GraphUtils.isGraphContainsDateTime(graph, graph.getTo()));
    }

    /** The seeded active work with its extras and tags, as the app loads it. */
    private void loadSeed() {
        // The active work's id comes from the cache, and its container with extras and tags comes
        // from the local store.
        long workId = Facade.getInstance().cache().getActiveWork(context);
        seed = run(Facade.getInstance().local().getWorkContainer(context, workId));
        // Indexes the extras by id for createDefaultShift.
        for (Extra e : seed.getExtras()) extras.put(e.getId(), e);
    }

    private ShiftContainer shift(DateTime start, DateTime end) {
        // Depends on seed and extras, so loadSeed must have run.
        return ShiftUtils.createDefaultShift(seed.getWork(), extras, start, end);
    }

    /** Triples of rate kind, minutes and pay, in order. */
    private void assertRates(ShiftContainer shift, Object... expected) {
        // The order of the entries matters: the triples are matched by index.
        List<RateValue> rates = ShiftUtils.getRateValues(context, shift);
        // The count is checked first so that the loop cannot index past the expected triples.
        assertEquals(expected.length / 3, rates.size());
        for (int i = 0; i < rates.size(); i++) {
            assertEquals(expected[i * 3], rates.get(i).getRateName());
            // The expected minutes are compared as Objects, so they must be given as boxed ints
            // like 480 to equal getTotalMinutes.
            assertEquals(expected[i * 3 + 1], rates.get(i).getTime().getTotalMinutes());
            // The third item of each triple must be a float literal such as 240f; any other boxed
            // type makes this cast throw ClassCastException.
            assertEquals((float) expected[i * 3 + 2], rates.get(i).getSalary(), 0.001f);
        }
    }

    /**
     * The value is a list for TAG and RATE filters and a float bound for EXTRA filters, and
     * subType and valueType are null where they play no part.
     */
    private static ShiftFilter filter(ShiftFilter.Type type, ShiftFilter.SubType subType, ShiftFilter.ValueType valueType, Object value) {
        ShiftFilter filter = new ShiftFilter();
        filter.setType(type);
        filter.setSubType(subType);
        filter.setValueType(valueType);
        filter.setValue(value);
        return filter;
    }

    private static <T> List<T> list(T item) {
        // Wraps the fixed-size singleton in an ArrayList, so the filter holds a resizable list.
        return new ArrayList<>(Collections.singletonList(item));
    }

    private Extra byName(String name) {
        // Returns the first extra with that exact name; a missing name ends the test through
        // AssertionError.
        for (Extra e : seed.getExtras()) if (name.equals(e.getName())) return e;
        throw new AssertionError(name);
    }

    private String getString(int id) {
        return context.getString(id);
    }

    /**
     * Only the id is carried over, and the name is replaced, so a filter built from this copy can
     * match only by id.
     */
    private static Tag copy(Tag tag) {
        Tag copy = new Tag();
        copy.setId(tag.getId());
        copy.setName("copy");
        return copy;
    }

    /**
     * The same as the Tag copy: only the id is kept.
     */
    private static Extra copy(Extra extra) {
        Extra copy = new Extra();
        copy.setId(extra.getId());
        copy.setName("copy");
        return copy;
    }
}
