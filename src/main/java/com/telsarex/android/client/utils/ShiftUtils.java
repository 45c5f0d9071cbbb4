/*
 * Shift helpers that build shift containers (from a constant shift used as a template, from a
 * work's defaults, or as a deep copy), convert them for the cloud, chain the add-shift dialogs,
 * format labels, filter shifts and price them. Pricing runs calculateSalary → getRateValues →
 * addRates: paid minutes from calculatePaymentTime are split into custom, rest, night or regular
 * rate rows, each worth minutes / 60 × hourly salary × percentage / 100. isRestShift and
 * isNightShift choose the rest or night path by placing a rate's time-of-day window on the shift's
 * start date. Filtering goes through isShiftValid, which sends each filter type to its own
 * checker, while getFilterAsString renders a filter with the label helpers. The class keeps no
 * state; the dialog chain carries its data in listener closures.
 */
package com.telsarex.android.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.DatePickerDialog;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.ShiftEditorDialog;
import com.telsarex.android.client.models.RateName;
import com.telsarex.android.client.models.RateValue;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftSalary;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Minutes;

/**
 * Holds no fields, so results depend only on the arguments, plus the current clock in the dialog
 * and template builders and Facade's cache in createShiftFromConstantShift.
 */
public class ShiftUtils {
    /**
     * Callback through which the add-shift dialog chain returns the container.
     * openShiftEditorDialog calls it from the editor's edited callback.
     */
    public interface ShiftListener {

        /**
         *
         * @param container shift container to create/edit
         */
        void onShiftSelected(ShiftContainer container);
    }

    /**
     * Maps each local extra id to that extra's cloud key, which is the lookup
     * getCloudShiftContainer needs for extras. A null map gives an empty map, not null, so the
     * result can be passed straight on.
     */
    public static Map<Long, String> getExtraLocalCloudMap(Map<Long, Extra> extraMap) {
        Map<Long, String> ret = new HashMap<>();

        if (extraMap != null) {
            for (Map.Entry<Long, Extra> e : extraMap.entrySet()) {
                ret.put(e.getKey(), e.getValue().getCloudKey());
            }
        }

        return ret;
    }

    /**
     * Builds the cloud form of a shift. Tags become a list of tag cloud keys, and extras become a
     * map from extra cloud key to value, keyed through extraMap as built by getExtraLocalCloudMap.
     * The shift and the custom rates are set from the container's getters as they are. Null tag or
     * extra lists leave the matching cloud field unset instead of making it empty.
     */
    public static CloudShiftContainer getCloudShiftContainer(ShiftContainer shiftContainer, Map<Long, String> extraMap) {
        CloudShiftContainer ret = new CloudShiftContainer();
        ret.setShift(shiftContainer.getShift());

        if (shiftContainer.getTags() != null) {
            List<String> tags = new ArrayList<>();

            for (Tag t : shiftContainer.getTags())
                tags.add(t.getCloudKey());

            ret.setTags(tags);
        }

        if (shiftContainer.getExtras() != null) {
            Map<String, Float> extras = new HashMap<>();

            // An extra id missing from extraMap stores its value under a null key. Two extras that
            // share a cloud key keep only the later value, because HashMap allows one null key and
            // overwrites duplicates.
            for (ShiftExtra e : shiftContainer.getExtras())
                extras.put(extraMap.get(e.getExtraId()), e.getValue());

            ret.setExtras(extras);
        }

        ret.setCustomRates(shiftContainer.getRates());

        return ret;
    }

    /**
     * Chains the dialogs for adding a shift. With no constant shifts it asks for a date (only when
     * date is null) and then opens the editor. With constant shifts it first shows a picker: entry
     * 0 is a blank new shift and the other entries are the templates. Every path ends in
     * openShiftEditorDialog, which passes the edited container to listener.
     */
    public static void openAddShiftDialog(final Context context, final Work work, final Map<Long, Extra> extraMap,
                                          final Map<Long, Tag> tagMap, final Map<Long, ShiftContainer> constantShiftMap,
                                          final DateTime date, final ShiftListener listener) {
        if (constantShiftMap.isEmpty()) {
            if (date == null) {
                DatePickerDialog dialog = new DatePickerDialog(context);
                dialog.setLabel(context.getString(R.string.date));
                // The date picker opens on the current moment.
                dialog.setDate(new DateTime().getMillis());
                dialog.setListener(new DatePickerDialog.OnSelectListener() {
                    @Override
                    public void onDateSelected(DatePickerDialog dialog) {
                        DateTime selectedDate = new DateTime(dialog.getDate());
                        // withDate on a fresh DateTime keeps the current time of day and swaps in
                        // only the picked year, month and day. The editor therefore starts on the
                        // chosen date at the present clock time.
                        ShiftEditorDialog shiftDialog = new ShiftEditorDialog(context, work, extraMap, tagMap,
                                new DateTime().withDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth()));
                        openShiftEditorDialog(context, listener, shiftDialog);
                    }
                });
                dialog.show();
            } else {
                ShiftEditorDialog dialog = new ShiftEditorDialog(context, work, extraMap, tagMap,
                        new DateTime().withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()));
                openShiftEditorDialog(context, listener, dialog);
            }
        } else {
            // Entry 0 is the new-shift choice. Each later entry carries a template's shift id and
            // constant name, in the map's iteration order. That id is how the choice is looked up
            // in constantShiftMap below.
            List<DetailPickerDialog.Item> details = new ArrayList<>();
            details.add(new DetailPickerDialog.Item(context.getString(R.string.new_shift)));
            for (ShiftContainer t : constantShiftMap.values())
                details.add(new DetailPickerDialog.Item(t.getShift().getId(), t.getShift().getConstantName()));
            DetailPickerDialog detailsDialog = new DetailPickerDialog(context);
            detailsDialog.setLabel(context.getString(R.string.add_shift));
            detailsDialog.setDetails(details);
            detailsDialog.setListener(new DetailPickerDialog.OnSelectListener() {
                @Override
                public void onDetailSelected(DetailPickerDialog dialog, final int position, final DetailPickerDialog.Item item) {
                    if (date == null) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
                        datePickerDialog.setLabel(context.getString(R.string.date));
                        datePickerDialog.setDate(new DateTime().getMillis());
                        datePickerDialog.setListener(new DatePickerDialog.OnSelectListener() {
                            @Override
                            public void onDateSelected(DatePickerDialog dialog) {
                                DateTime selectedDate = new DateTime(dialog.getDate());
                                ShiftEditorDialog shiftDialog;

                                // Position 0 opens an empty editor. Any other position passes the
                                // template found by the item's id to the editor's template
                                // constructor.
                                if (position == 0)
                                    shiftDialog = new ShiftEditorDialog(context, work, extraMap, tagMap,
                                            new DateTime().withDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth()));
                                else
                                    shiftDialog = new ShiftEditorDialog(context, work, extraMap, tagMap,
                                            new DateTime().withDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth()),
                                            constantShiftMap.get(item.getId()));

                                openShiftEditorDialog(context, listener, shiftDialog);
                            }
                        });
                        datePickerDialog.show();
                    } else {
                        ShiftEditorDialog shiftDialog;

                        // Same choice as in the date-picker branch, using the date the caller
                        // supplied.
                        if (position == 0)
                            shiftDialog = new ShiftEditorDialog(context, work, extraMap, tagMap,
                                    new DateTime().withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()));
                        else
                            shiftDialog = new ShiftEditorDialog(context, work, extraMap, tagMap,
                                    new DateTime().withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()),
                                    constantShiftMap.get(item.getId()));

                        openShiftEditorDialog(context, listener, shiftDialog);
                    }
                }
            });
            detailsDialog.show();
        }
    }

    /**
     * Shared last step of every add path. It labels the editor for creation and forwards the
     * edited container to listener. The delete callback is empty, so a delete from this editor
     * reports nothing to the caller.
     */
    private static void openShiftEditorDialog(final Context context, final ShiftListener listener, ShiftEditorDialog shiftDialog) {
        shiftDialog.setLabel(context.getString(R.string.create_shift));
        shiftDialog.setListener(new ShiftEditorDialog.OnEditListener() {
            @Override
            public void onShiftEdited(ShiftEditorDialog dialog) {
                listener.onShiftSelected(dialog.getShift());
            }

            @Override
            public void onShiftDeleted(ShiftEditorDialog dialog) {

            }
        });
        shiftDialog.show();
    }

    /**
     * Sort tag list by position priority.
     *
     * @param tagsCollection collection of tags
     * @return sorted list
     */
    public static List<Tag> sortTags(Collection<Tag> tagsCollection) {
        // Copies the collection into a new ArrayList so the caller's collection is not reordered;
        // the list overload then sorts that copy in place.
        return sortTags(new ArrayList<>(tagsCollection));
    }

    /**
     * Sort tag list by position priority.
     *
     * @param tags list of tags
     * @return sorted list
     */
    public static List<Tag> sortTags(List<Tag> tags) {
        // Sort by position
        tags.sort(new Comparator<Tag>() {
            @Override
            public int compare(Tag o1, Tag o2) {
                // Sorts by ascending position. List.sort is stable, so tags with equal positions
                // keep their incoming order. The list passed in is reordered in place and the same
                // instance is returned.
                return Integer.compare(o1.getPosition(), o2.getPosition());
            }
        });

        return tags;
    }

    /**
     * Sort extra list by position priority.
     *
     * @param extrasCollection collection of extras
     * @return sorted list
     */
    public static List<Extra> sortExtras(Collection<Extra> extrasCollection) {
        // Same copy-then-sort approach as sortTags, so the source collection keeps its order.
        return sortExtras(new ArrayList<>(extrasCollection));
    }

    /**
     * Sort extra list by position priority.
     *
     * @param extras list of extras
     * @return sorted list
     */
    public static List<Extra> sortExtras(List<Extra> extras) {
        // Sort by position
        extras.sort(new Comparator<Extra>() {
            @Override
            public int compare(Extra o1, Extra o2) {
                // Ascending by position, stable for ties, and the argument list itself is
                // reordered.
                return Integer.compare(o1.getPosition(), o2.getPosition());
            }
        });

        return extras;
    }

    /**
     * Deep copy that keeps every id, work id, shift id and cloud key, so the copy refers to the
     * same stored records. New lists are made, along with new salary, break, rate, extra and
     * custom-rate objects. The Tag objects themselves are shared between the original and the
     * copy. The salary is read without a null check, so the source shift needs one.
     */
    public static ShiftContainer clone(ShiftContainer container) {
        ShiftContainer newContainer = new ShiftContainer();
        newContainer.setShift(new com.telsarex.android.server.database.entities.Shift());
        newContainer.setRates(new ArrayList<ShiftRate>());
        newContainer.setExtras(new ArrayList<ShiftExtra>());
        newContainer.setTags(new ArrayList<Tag>());
        newContainer.getShift().setId(container.getShift().getId());
        newContainer.getShift().setWorkId(container.getShift().getWorkId());
        newContainer.getShift().setCloudKey(container.getShift().getCloudKey());
        // Start and end are rebuilt as new DateTime values. The end stays unset when the original
        // has none.
        newContainer.getShift().setStart(new DateTime(container.getShift().getStart()));
        if (container.getShift().getEnd() != null)
            newContainer.getShift().setEnd(new DateTime(container.getShift().getEnd()));

        ShiftSalary shiftSalary = new ShiftSalary();
        shiftSalary.setType(container.getShift().getShiftSalary().getType());
        shiftSalary.setValue(container.getShift().getShiftSalary().getValue());
        newContainer.getShift().setShiftSalary(shiftSalary);

        if (container.getShift().getShiftBreak() != null) {
            ShiftBreak shiftBreak = new ShiftBreak();
            shiftBreak.setPayment(container.getShift().getShiftBreak().isPayment());
            shiftBreak.setMinutes(container.getShift().getShiftBreak().getMinutes());
            newContainer.getShift().setShiftBreak(shiftBreak);
        }

        newContainer.getShift().setScore(container.getShift().getScore());
        newContainer.getShift().setComments(container.getShift().getComments());

        // The base rate is cloned unconditionally. Night and rest rates are cloned only when
        // present and are otherwise left null in the copy.
        newContainer.getShift().setRate(RateUtils.clone(container.getShift().getRate()));

        if (container.getShift().getNightRate() != null)
            newContainer.getShift().setNightRate(RateUtils.clone(container.getShift().getNightRate()));

        if (container.getShift().getRestRate() != null)
            newContainer.getShift().setRestRate(RateUtils.clone(container.getShift().getRestRate()));

        // Tags, extras and custom rates are filled in only from non-empty source lists. Otherwise
        // the copy keeps the empty lists made above, never null.
        if (container.getTags() != null && !container.getTags().isEmpty())
            newContainer.setTags(new ArrayList<>(container.getTags()));

        if (container.getExtras() != null && !container.getExtras().isEmpty())
            for (ShiftExtra e : container.getExtras()) {
                ShiftExtra newEx = new ShiftExtra();
                newEx.setWorkId(e.getWorkId());
                newEx.setShiftId(e.getShiftId());
                newEx.setExtraId(e.getExtraId());
                newEx.setValue(e.getValue());
                newContainer.getExtras().add(newEx);
            }

        if (container.getRates() != null && !container.getRates().isEmpty())
            for (ShiftRate r : container.getRates()) {
                ShiftRate newR = new ShiftRate();
                newR.setId(r.getId());
                newR.setWorkId(r.getWorkId());
                newR.setShiftId(r.getShiftId());
                newR.setCloudKey(r.getCloudKey());
                newR.setName(r.getName());
                newR.setTime(new Time(r.getTime()));
                newR.setPercentage(r.getPercentage());
                newContainer.getRates().add(newR);
            }

        return newContainer;
    }

    /**
     * Turns a constant shift into a new shift on dateTime's date. Times of day come from the
     * template, and salary comes from the template or else the work's default. Rates, break,
     * score, comments, tags, extras and custom rates are copied. Unlike clone, no shift id or
     * cloud key is carried over. The rest rate is copied only when the new date is a Friday or
     * Saturday (isRestDay), so the same template used on a weekday gets none.
     */
    public static ShiftContainer createShiftFromConstantShift(Context context, Work work, DateTime dateTime, ShiftContainer container) {
        ShiftContainer newContainer = new ShiftContainer();

        // Set and initialize new shift
        newContainer.setShift(new com.telsarex.android.server.database.entities.Shift());
        newContainer.setRates(new ArrayList<ShiftRate>());
        newContainer.setExtras(new ArrayList<ShiftExtra>());
        newContainer.setTags(new ArrayList<Tag>());

        // Set start time on the given date
        if (container.getShift().getStart() == null)
            newContainer.getShift().setStart(dateTime);
        else
            newContainer.getShift().setStart(container.getShift().getStart().withDate(
                    dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth()));

        // If Shift has no end time, need to make default only if the shift is actually exist by checking date in the past
        if (container.getShift().getEnd() == null) {
            // The default length comes from Facade's cache and is applied only when dateTime is
            // already past. isBeforeNow compares the full instant, including dateTime's time of
            // day. Otherwise the end stays null. The else branch moves the template's end onto the
            // date. It compares times of day by setting both dates to year 1, and moves the end
            // forward a day when it falls before the start: a 22:00–06:00 template on the 10th
            // ends at 06:00 on the 11th.
            if (dateTime.isBeforeNow()) // If the date is in the past
                newContainer.getShift().setEnd(newContainer.getShift().getStart().plusMinutes(Facade.getInstance().cache().getDefaultShiftTime(context))); // Add default minutes to shift
        } else {
            // Set end time on the given date
            newContainer.getShift().setEnd(container.getShift().getEnd().withDate(
                    dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth()));

            // If end time is before start time, need to add a day to end time
            if (newContainer.getShift().getEnd().withDate(1, 1, 1).isBefore(newContainer.getShift().getStart().withDate(1, 1, 1)))
                newContainer.getShift().setEnd(newContainer.getShift().getEnd().plusDays(1));
        }

        // If don't have salary, need to make default salary from work screen
        ShiftSalary shiftSalary = new ShiftSalary();
        // A template without a salary takes the work's default salary type and value. Either way a
        // new ShiftSalary is built, so the template's salary object is never shared.
        if (container.getShift().getShiftSalary() == null) {
            shiftSalary.setType(work.getDefaultSalary().getType());
            shiftSalary.setValue(work.getDefaultSalary().getValue());
        } else {
            // Copy salary from constant shift
            shiftSalary.setType(container.getShift().getShiftSalary().getType());
            shiftSalary.setValue(container.getShift().getShiftSalary().getValue());
        }

        // Set Shift salary
        newContainer.getShift().setShiftSalary(shiftSalary);

        // Set score and comments
        newContainer.getShift().setScore(container.getShift().getScore());
        newContainer.getShift().setComments(container.getShift().getComments());

        // Set shift break
        if (container.getShift().getShiftBreak() != null) {
            // The break is rebuilt field by field. A template without a break gives a shift with
            // none; the work's default break is not used here, unlike createDefaultShift.
            ShiftBreak shiftBreak = new ShiftBreak();
            shiftBreak.setMinutes(container.getShift().getShiftBreak().getMinutes());
            shiftBreak.setPayment(container.getShift().getShiftBreak().isPayment());
            newContainer.getShift().setShiftBreak(shiftBreak);
        }

        // Set rates
        newContainer.getShift().setRate(RateUtils.clone(container.getShift().getRate()));

        // Include night rate
        if (container.getShift().getNightRate() != null)
            newContainer.getShift().setNightRate(RateUtils.clone(container.getShift().getNightRate()));

        // If shift is in rest rate day
        if (isRestDay(newContainer.getShift()))
            if (container.getShift().getRestRate() != null) // If constant shift includes rest rate
                newContainer.getShift().setRestRate(RateUtils.clone(container.getShift().getRestRate()));

        // Include tags
        if (container.getTags() != null && !container.getTags().isEmpty())
            newContainer.setTags(new ArrayList<>(container.getTags()));

        // Include extras
        if (container.getExtras() != null && !container.getExtras().isEmpty())
            for (ShiftExtra e : container.getExtras()) {
                // Only the extra id and value are copied. Work id and shift id stay unset here,
                // unlike clone.
                ShiftExtra extra = new ShiftExtra();
                extra.setExtraId(e.getExtraId());
                extra.setValue(e.getValue());
                newContainer.getExtras().add(extra);
            }

        // Include rates
        if (container.getRates() != null && !container.getRates().isEmpty())
            for (ShiftRate r : container.getRates()) {
                // Custom rates take only name, time and percentage, with no id, shift id or cloud
                // key.
                ShiftRate rate = new ShiftRate();
                rate.setName(r.getName());
                rate.setTime(new Time(r.getTime()));
                rate.setPercentage(r.getPercentage());
                newContainer.getRates().add(rate);
            }

        return newContainer;
    }

    /**
     * Builds a shift from a work's defaults between start and end; end may be null for an open
     * shift. Salary and base rate come from the work unconditionally. Night rate, break and extras
     * are added only when the work's matching include flag is set. The rest rate also needs a
     * Friday or Saturday start.
     */
    public static ShiftContainer createDefaultShift(Work work, Map<Long, Extra> extraMap, DateTime start, DateTime end) {
        ShiftContainer newContainer = new ShiftContainer();

        // Set and initialize new shift
        newContainer.setShift(new com.telsarex.android.server.database.entities.Shift());
        newContainer.setRates(new ArrayList<ShiftRate>());
        newContainer.setExtras(new ArrayList<ShiftExtra>());
        newContainer.setTags(new ArrayList<Tag>());

        // Set start time by date
        newContainer.getShift().setStart(start);

        // Set end time if end parameter is not null
        if (end != null)
            newContainer.getShift().setEnd(end);

        // Use default salary from work
        ShiftSalary shiftSalary = new ShiftSalary();
        // The work's default salary is read without a null check, so a work passed here must have
        // one.
        shiftSalary.setType(work.getDefaultSalary().getType());
        shiftSalary.setValue(work.getDefaultSalary().getValue());

        // Set Shift salary
        newContainer.getShift().setShiftSalary(shiftSalary);

        // Set default rates
        newContainer.getShift().setRate(RateUtils.clone(work.getRate()));

        // Include night rate
        if (work.isNightRateInclude())
            newContainer.getShift().setNightRate(RateUtils.clone(work.getNightRate()));

        // If shift is rest rate day and work rate include rest rate need to add it
        if (isRestDay(newContainer.getShift()))
            if (work.isRestRateInclude())
                newContainer.getShift().setRestRate(RateUtils.clone(work.getRestRate()));

        // Include break
        if (work.isDefaultBreakInclude()) {
            ShiftBreak shiftBreak = new ShiftBreak();
            shiftBreak.setPayment(work.getDefaultBreak().isPayment());
            shiftBreak.setMinutes(work.getDefaultBreak().getMinutes());

            // Set Shift break
            newContainer.getShift().setShiftBreak(shiftBreak);
        }

        // Include extras
        if (work.isDefaultExtraInclude())
            for (Extra e : extraMap.values())
                if (e.getDefaultValue() != 0f) {
                    // Only extras whose default value is non-zero are attached, so a zero default
                    // adds no ShiftExtra. When the include flag is off, extraMap is never read.
                    ShiftExtra ex = new ShiftExtra();
                    ex.setExtraId(e.getId());
                    ex.setValue(e.getDefaultValue());
                    newContainer.getExtras().add(ex);
                }

        return newContainer;
    }

    /**
     * Convert salary float value to formatted string, prevent duplicate code
     *
     * @param value salary value
     * @return formatted string
     */
    public static String getSalaryFormatted(float value) {
        // One fraction digit: in an English locale, 12f formats as "12.0" and 12.46f as "12.5".
        return getSalaryFormatted(value, 1);
    }

    /**
     * Convert salary float value to formatted string, prevent duplicate code
     *
     * @param value  salary value
     * @param digits number of digits after point
     * @return formatted string
     */
    public static String getSalaryFormatted(float value, int digits) {
        // Using digits as both minimum and maximum fixes the number of fraction digits exactly.
        return getSalaryFormatted(value, digits, digits);
    }

    /**
     * Uses the default locale's number format, so grouping and decimal separators follow the
     * device locale. Extra digits are rounded with NumberFormat's default HALF_EVEN mode. For
     * example, 1234.567f with min 2 and max 2 gives "1,234.57" in an English locale, and 3f with
     * min 0 and max 2 gives "3".
     */
    public static String getSalaryFormatted(float value, int min, int max) {
        NumberFormat format = NumberFormat.getNumberInstance();

        format.setMinimumFractionDigits(min);
        format.setMaximumFractionDigits(max);

        return format.format(value);
    }

    /**
     * Renders a filter as one line: type label, optional sub-type label, comparison label and
     * value, separated by spaces. Numeric filters print the value's toString. Tag and rate filters
     * join names with ", ". Comments are wrapped in single quotes. Any other type prints an empty
     * value.
     */
    public static String getFilterAsString(Context context, ShiftFilter filter) {
        String value;

        if (filter.getType().isNumericType())
            value = filter.getValue().toString();
        else if (filter.getType() == ShiftFilter.Type.TAG) {
            // The raw cast relies on a TAG filter holding a list of Tag; RATE filters likewise
            // hold a list of RateName below.
            List<Tag> tags = (List) filter.getValue();
            List<String> tagsString = new ArrayList<>();
            for (Tag l : tags)
                tagsString.add(l.getName());
            value = TextUtils.join(", ", tagsString);
        } else if (filter.getType() == ShiftFilter.Type.RATE) {
            List<RateName> rates = (List) filter.getValue();
            List<String> ratesString = new ArrayList<>();
            for (RateName r : rates) {
                // RateName values without a branch here, such as NIGHT_EXTRA or REST_EXTRA, add
                // nothing to the joined text.
                if (r == RateName.BASIS)
                    ratesString.add(context.getString(R.string.basis));
                else if (r == RateName.EXTRA)
                    ratesString.add(context.getString(R.string.overtime));
                else if (r == RateName.NIGHT)
                    ratesString.add(context.getString(R.string.night));
                else if (r == RateName.REST)
                    ratesString.add(context.getString(R.string.shabbat));
                else if (r == RateName.CUSTOM)
                    ratesString.add(context.getString(R.string.custom));
            }
            value = TextUtils.join(", ", ratesString);
        } else if (filter.getType() == ShiftFilter.Type.COMMENTS) {
            value = String.format("'%s'", filter.getValue());
        } else {
            value = "";
        }

        String subType = getSubTypeName(context, filter.getSubType());

        // Without a sub-type, a COMMENTS filter using CONTAINS with "late" reads as the notes
        // label, then the contains label, then 'late'. With a sub-type, an EXTRA filter shows the
        // extra's own name from getSubTypeName in place of the generic type label. Other types
        // show both labels.
        if (subType == null)
            return String.format("%s %s %s", getTypeName(context, filter.getType()),
                    getValueTypeName(context, filter.getValueType()), value);
        else {
            if (filter.getType() == ShiftFilter.Type.EXTRA)
                return String.format("%s %s %s", subType,
                        getValueTypeName(context, filter.getValueType()), value);
            else
                return String.format("%s %s %s %s", getTypeName(context, filter.getType()),
                        subType, getValueTypeName(context, filter.getValueType()), value);
        }
    }

    /**
     * Maps a filter type to its localized label. Null, or a type without a case, gives null.
     */
    public static String getTypeName(Context context, ShiftFilter.Type type) {
        if (type == null)
            return null;

        switch (type) {
            case TIME:
                return context.getString(R.string.hours);
            case SALARY:
                return context.getString(R.string.salary);
            case EXTRA:
                return context.getString(R.string.additions_deductions);
            case RATE:
                return context.getString(R.string.rate);
            case TAG:
                return context.getString(R.string.tags);
            case BREAK_TIME:
                return context.getString(R.string.break_label);
            case COMMENTS:
                return context.getString(R.string.notes);
            case SCORE:
                return context.getString(R.string.score);
        }

        return null;
    }

    public static String getSubTypeName(Context context, ShiftFilter.SubType type) {
        if (type == null)
            return null;

        // A sub-type is either a fixed enum value or a specific extra. When the enum is set it
        // takes precedence, and an enum value without a case here leaves the switch and returns
        // null without trying the extra.
        if (type.getSubTypeEnum() != null)
            switch (type.getSubTypeEnum()) {
                case TOTAL:
                    return context.getString(R.string.total);
                case HOURLY:
                    return context.getString(R.string.hourly);
                case DAILY:
                    return context.getString(R.string.daily);
                case START:
                    return context.getString(R.string.enter);
                case END:
                    return context.getString(R.string.exit);
            }
        else if (type.getExtra() != null)
            return type.getExtra().getName();

        return null;
    }

    /**
     * Localized label for the comparison. Null or an unmatched value gives null.
     */
    public static String getValueTypeName(Context context, ShiftFilter.ValueType valueType) {
        if (valueType == null)
            return null;

        switch (valueType) {
            case EQUAL_TO:
                return context.getString(R.string.equal_to);
            case SMALLER_THAN:
                return context.getString(R.string.smaller_than);
            case BIGGER_THAN:
                return context.getString(R.string.bigger_than);
            case SMALLER_OR_EQUAL_TO:
                return context.getString(R.string.smaller_or_equal_to);
            case BIGGER_OR_EQUAL_TO:
                return context.getString(R.string.bigger_or_equal_to);
            case CONTAINS:
                return context.getString(R.string.contains);
        }

        return null;
    }

    public static boolean isShiftValid(Context context, ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        // Sends the filter to the checker for its type. A null type, or a type without a checker,
        // lets every shift pass.
        if (shiftFilter.getType() == ShiftFilter.Type.TIME)
            return isTimeValid(shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.SALARY)
            return isSalaryValid(context, shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.EXTRA)
            return isExtraValid(shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.RATE)
            return isRatesValid(context, shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.TAG)
            return isTagsValid(shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.BREAK_TIME)
            return isBreakValid(shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.SCORE)
            return isScoreValid(shiftContainer, shiftFilter);
        else if (shiftFilter.getType() == ShiftFilter.Type.COMMENTS)
            return isCommentsValid(shiftContainer, shiftFilter);
        else
            return true;
    }

    public static boolean isTimeValid(ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        // START compares the start time, TOTAL compares calculatePaymentTime's paid total, and
        // every other sub-type compares the end time. Order comes from Time's isAfter, isBefore
        // and equals. An unmatched comparison accepts the shift.
        DateTime time = shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.START ?
                shiftContainer.getShift().getStart() : shiftContainer.getShift().getEnd();
        Time shiftTime;

        if (shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.TOTAL)
            shiftTime = ShiftUtils.calculatePaymentTime(shiftContainer.getShift());
        else
            shiftTime = new Time(time);

        Time filterTime = (Time) shiftFilter.getValue();

        if (shiftFilter.getValueType() == ShiftFilter.ValueType.EQUAL_TO)
            return shiftTime.equals(filterTime);
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_THAN)
            return shiftTime.isAfter(filterTime);
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_OR_EQUAL_TO)
            return shiftTime.isAfter(filterTime) || shiftTime.equals(filterTime);
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_THAN)
            return shiftTime.isBefore(filterTime);
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_OR_EQUAL_TO)
            return shiftTime.isBefore(filterTime) || shiftTime.equals(filterTime);
        else
            return true;
    }

    /**
     * Checks either the total from calculateSalary (sub-type TOTAL) or the stored salary value.
     * HOURLY and DAILY sub-types reject shifts with a different salary type before comparing, so
     * an hourly filter never matches a daily shift. Floats are compared exactly, so EQUAL_TO
     * matches only identical values.
     */
    public static boolean isSalaryValid(Context context, ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        ShiftSalary salary = shiftContainer.getShift().getShiftSalary();
        float value;

        if (shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.TOTAL)
            value = ShiftUtils.calculateSalary(context, shiftContainer);
        else
            value = salary.getValue();

        float filterValue = (float) shiftFilter.getValue();

        if (shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.HOURLY && salary.getType() != SalaryType.HOURLY)
            return false;

        if (shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.DAILY && salary.getType() != SalaryType.DAILY)
            return false;

        if (shiftFilter.getValueType() == ShiftFilter.ValueType.EQUAL_TO)
            return value == filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_THAN)
            return value > filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_OR_EQUAL_TO)
            return value >= filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_THAN)
            return value < filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_OR_EQUAL_TO)
            return value <= filterValue;
        else
            return true;
    }

    /**
     * Finds the shift's first extra whose id matches the filter's extra and compares its absolute
     * value, so a value of -50 passes "equal to 50". A shift without that extra fails every
     * comparison.
     */
    public static boolean isExtraValid(ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        boolean found = false;
        float value = 0f;
        for (ShiftExtra e : shiftContainer.getExtras())
            if (e.getExtraId() == shiftFilter.getSubType().getExtra().getId()) {
                found = true;
                value = Math.abs(e.getValue());
                break;
            }

        if (!found)
            return false;

        float filterValue = (float) shiftFilter.getValue();

        if (shiftFilter.getValueType() == ShiftFilter.ValueType.EQUAL_TO)
            return value == filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_THAN)
            return value > filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_OR_EQUAL_TO)
            return value >= filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_THAN)
            return value < filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_OR_EQUAL_TO)
            return value <= filterValue;
        else
            return true;
    }

    /**
     * Builds the set of rate kinds the shift actually earns, from getRateValues. Names whose
     * isExtra() is true are stored as EXTRA. The shift passes only if every name in the filter is
     * present, and an empty filter list passes.
     */
    public static boolean isRatesValid(Context context, ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        List<RateValue> rates = getRateValues(context, shiftContainer);
        boolean custom = false;
        Set<RateName> rateSet = new HashSet<>();

        for (RateValue v : rates) {
            if (v.getRateName().isExtra())
                rateSet.add(RateName.EXTRA);
            else
                rateSet.add(v.getRateName());

            if (v.getRateName() == RateName.CUSTOM)
                custom = true;
        }

        // Custom shifts also produce a BASIS row in getRateValues. Clearing the set makes them
        // match only CUSTOM, so a filter asking for BASIS rejects a custom shift.
        if (custom) {
            rateSet.clear();
            rateSet.add(RateName.CUSTOM);
        }

        List<RateName> rateNames = (List) shiftFilter.getValue();

        for (RateName n : rateNames)
            if (!rateSet.contains(n))
                return false;

        return true;
    }

    /**
     * Passes only when every filter tag is in the shift's tag list, compared with Tag.equals; an
     * empty filter passes. The tag list is read without a null check. Containers built by this
     * class's builders hold an empty list, not null.
     */
    public static boolean isTagsValid(ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        List<Tag> shiftTags = shiftContainer.getTags();
        List<Tag> tags = (List) shiftFilter.getValue();

        for (Tag t : tags)
            if (!shiftTags.contains(t))
                return false;

        return true;
    }

    /**
     * A shift without a break fails every comparison, including "smaller than". Otherwise its
     * break minutes are compared with the filter's int value.
     */
    public static boolean isBreakValid(ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        ShiftBreak shiftBreak = shiftContainer.getShift().getShiftBreak();
        int filterValue = (int) shiftFilter.getValue();

        if (shiftBreak == null)
            return false;

        if (shiftFilter.getValueType() == ShiftFilter.ValueType.EQUAL_TO)
            return shiftBreak.getMinutes() == filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_THAN)
            return shiftBreak.getMinutes() > filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_OR_EQUAL_TO)
            return shiftBreak.getMinutes() >= filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_THAN)
            return shiftBreak.getMinutes() < filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_OR_EQUAL_TO)
            return shiftBreak.getMinutes() <= filterValue;
        else
            return true;
    }

    public static boolean isScoreValid(ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        Float score = shiftContainer.getShift().getScore();
        float filterValue = (float) shiftFilter.getValue();

        // A null score fails. Otherwise the Float is unboxed and compared with the filter's float.
        if (score == null)
            return false;

        if (shiftFilter.getValueType() == ShiftFilter.ValueType.EQUAL_TO)
            return score == filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_THAN)
            return score > filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.BIGGER_OR_EQUAL_TO)
            return score >= filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_THAN)
            return score < filterValue;
        else if (shiftFilter.getValueType() == ShiftFilter.ValueType.SMALLER_OR_EQUAL_TO)
            return score <= filterValue;
        else
            return true;
    }

    public static boolean isCommentsValid(ShiftContainer shiftContainer, ShiftFilter shiftFilter) {
        String comments = shiftContainer.getShift().getComments();
        String filterValue = (String) shiftFilter.getValue();

        // Case-sensitive substring test through String.contains. Null comments fail.
        return comments != null && comments.contains(filterValue);
    }

    /**
     * Total pay for one shift. Hourly shifts sum the rate rows from getRateValues, daily shifts
     * add their flat value, and the sum of the extras is added on top. For example, hourly rows
     * summing to 320 plus extras of 50 and -20 give 350.
     */
    public static float calculateSalary(Context context, ShiftContainer shiftContainer) {
        float salary = 0f;

        // An hourly shift without both a start and an end returns 0 at once, so its extras are not
        // added either. A daily shift adds its flat value whatever its length. Any other salary
        // type, or none, earns only its extras.
        if (shiftContainer.getShift().getShiftSalary() != null && shiftContainer.getShift().getShiftSalary().getType() == SalaryType.HOURLY) {
            if (shiftContainer.getShift().getStart() == null || shiftContainer.getShift().getEnd() == null)
                return 0f;

            // getRateValues prices these rows using the stored salary value as the hourly amount
            // and calculatePaymentTime's paid minutes.
            List<RateValue> rates = getRateValues(context, shiftContainer);

            for (RateValue rv : rates)
                salary += rv.getSalary();
        } else if (shiftContainer.getShift().getShiftSalary() != null && shiftContainer.getShift().getShiftSalary().getType() == SalaryType.DAILY)
            salary += shiftContainer.getShift().getShiftSalary().getValue();

        if (shiftContainer.getExtras() != null)
            salary += calculateShiftExtras(shiftContainer.getExtras());

        return salary;
    }

    /**
     * Sums the default values of extra definitions; an empty collection gives 0.
     */
    public static float calculateExtras(Collection<Extra> extras) {
        float ret = 0;

        for (Extra e : extras)
            ret += e.getDefaultValue();

        return ret;
    }

    /**
     * Sums the values recorded on a shift. Negative values lower the total, and an empty
     * collection gives 0.
     */
    public static float calculateShiftExtras(Collection<ShiftExtra> extras) {
        float ret = 0;

        for (ShiftExtra e : extras)
            ret += e.getValue();

        return ret;
    }

    public static List<RateValue> getRateValues(Context context, ShiftContainer shiftContainer) {
        // Reads the salary without a null check, so the shift needs one. The minutes are paid
        // time, with an unpaid break already removed.
        float salary = shiftContainer.getShift().getShiftSalary().getValue();
        int minutes = calculatePaymentTime(shiftContainer.getShift()).getTotalMinutes();

        return getRateValues(context, shiftContainer, salary, minutes);
    }

    /**
     * Splits paid minutes into priced RateValue rows. Precedence is custom rates, then a rest
     * shift, then a night shift, then the regular rate. Only the first that applies is used, so a
     * shift is never priced as both rest and night here.
     */
    public static List<RateValue> getRateValues(Context context, ShiftContainer shiftContainer, float salary, int minutes) {
        List<RateValue> rates = new ArrayList<>();

        if (isCustomShift(shiftContainer)) {
            int totalRateTime = 0;

            for (ShiftRate r : shiftContainer.getRates())
                totalRateTime += r.getTime().getTotalMinutes();

            // Example: 540 paid minutes, custom rates of 60 and 60 minutes at 125%, salary 40. The
            // 420 uncovered minutes become a 100% basis row worth 420 / 60 × 40 = 280. Each custom
            // row keeps its full time and is worth 60 / 60 × 40 × 1.25 = 50.
            if (minutes > totalRateTime) {
                RateValue rateValue = new RateValue();
                rateValue.setName(context.getString(R.string.basis));
                rateValue.setTime(new Time(minutes - totalRateTime));
                rateValue.setPercentage(100);
                rateValue.setSalary((minutes - totalRateTime) / 60f * salary);
                rateValue.setRateName(RateName.BASIS);
                rates.add(rateValue);

                for (ShiftRate r : shiftContainer.getRates()) {
                    RateValue value = new RateValue();
                    value.setName(r.getName());
                    value.setTime(r.getTime());
                    value.setPercentage(r.getPercentage());
                    value.setSalary((r.getTime().getTotalMinutes() / 60f) * salary * r.getPercentage() / 100f);
                    value.setRateName(RateName.CUSTOM);
                    rates.add(value);
                }
            } else {// All the shift is custom, need to split between rates
                // When the custom rates cover all paid minutes, equality included, rates are used
                // in list order until the time runs out. For example, 90 minutes against rates of
                // 60 and 60 gives rows of 60 and 30. No basis row is added. minusTime is called on
                // remainTime after each row, and the loop stops once it reads as midnight, meaning
                // no minutes are left.
                Time remainTime = new Time(minutes);

                for (ShiftRate r : shiftContainer.getRates()) {
                    RateValue value = new RateValue();
                    value.setName(r.getName());
                    value.setPercentage(r.getPercentage());
                    value.setRateName(RateName.CUSTOM);

                    if (r.getTime().isBefore(remainTime) || r.getTime().equals(remainTime))
                        value.setTime(r.getTime());
                    else
                        value.setTime(new Time(remainTime));

                    value.setSalary((value.getTime().getTotalMinutes() / 60f) * salary * r.getPercentage() / 100f);
                    rates.add(value);
                    remainTime.minusTime(value.getTime());

                    if (remainTime.isMidnight())
                        break;
                }
            }
        } else if (isRestShift(shiftContainer.getShift())) {
            RestRate restRate = shiftContainer.getShift().getRestRate();
            DateTime shiftStart = shiftContainer.getShift().getStart();

            // Friday: minutes before the rest window opens are priced at the regular rate, and the
            // remaining paid minutes at the rest rate. For example, a 14:00 start, a 16:00 rest
            // start and 300 paid minutes give 120 regular and 180 rest minutes. A start at or
            // after the rest start puts every minute on the rest rate.
            if (shiftStart.getDayOfWeek() == DateTimeConstants.FRIDAY) {
                int basisTime = Time.minutesBetween(new Time(shiftStart), restRate.getStart());

                if (basisTime > 0) {
                    addRates(rates, shiftContainer.getShift().getRate(), basisTime, salary,
                            context.getString(R.string.basis), context.getString(R.string.overtime_short));
                    minutes -= basisTime;
                }

                addRates(rates, restRate, minutes, salary,
                        context.getString(R.string.basis_shabbat), context.getString(R.string.overtime_shabbat));
            } else if (shiftStart.getDayOfWeek() == DateTimeConstants.SATURDAY) {
                // Saturday: rest pay runs from the shift start to whichever comes first, the end
                // from getShiftEndTime or the rest rate's end, capped at the paid minutes.
                // Leftover minutes go to the regular rate. For example, a 10:00–21:00 shift with
                // 660 paid minutes and a 19:00 rest end gives 540 rest and 120 regular minutes.
                Time end = new Time(Math.min(getShiftEndTime(shiftContainer.getShift()).getTotalMinutes(), restRate.getEnd().getTotalMinutes()));
                int shabbatTime = Math.min(minutes, Time.minutesBetween(new Time(shiftStart), end));

                if (shabbatTime > 0) {
                    addRates(rates, restRate, shabbatTime, salary,
                            context.getString(R.string.basis_shabbat), context.getString(R.string.overtime_shabbat));
                    minutes -= shabbatTime;
                }

                if (minutes > 0)
                    addRates(rates, shiftContainer.getShift().getRate(), minutes, salary,
                            context.getString(R.string.basis), context.getString(R.string.overtime_short));
            }
        } else if (isNightShift(shiftContainer.getShift())) {
            // A night shift prices all of its paid minutes at the night rate, not only the minutes
            // inside the night window.
            addRates(rates, shiftContainer.getShift().getNightRate(), minutes, salary,
                    context.getString(R.string.basis_night), context.getString(R.string.overtime_night));
        } else
            addRates(rates, shiftContainer.getShift().getRate(), minutes, salary, context.getString(R.string.basis),
                    context.getString(R.string.overtime_short));

        return rates;
    }

    /**
     * Prices the given minutes under one rate in up to three tiers: basis, first extra, then
     * further extra. If the rate does not include extra, every minute is basis and no extra rows
     * appear. A null rate adds nothing. For example, basis time 480, first extra time 120,
     * percentages 100/125/150, salary 40 and 660 minutes give 480 basis minutes = 320, 120
     * first-extra minutes = 100 and 60 further minutes = 60.
     */
    private static void addRates(List<RateValue> rates, Rate rate, int time, float salary, String basisName, String extraName) {
        if (rate == null)
            return;

        int payTime = time;

        if (rate.isIncludeExtra())
            payTime = Math.min(time, rate.getBasisTime().getTotalMinutes());

        RateValue rv = new RateValue();
        rv.setName(basisName);
        rv.setTime(new Time(payTime));
        rv.setPercentage(rate.getBasisPercentage());
        rv.setSalary((payTime / 60f) * salary * rate.getBasisPercentage() / 100f);

        // The row kind follows the rate's class: NightRate gives NIGHT, RestRate gives REST,
        // anything else gives BASIS. Extra rows use the matching _EXTRA kind, which isRatesValid
        // then groups on.
        if (rate instanceof NightRate)
            rv.setRateName(RateName.NIGHT);
        else if (rate instanceof RestRate)
            rv.setRateName(RateName.REST);
        else
            rv.setRateName(RateName.BASIS);

        rates.add(rv);

        int remainTime = time - payTime;

        if (remainTime > 0) {
            // First-extra time is capped at the rate's first extra time. Only minutes beyond that
            // cap reach the third tier, at the rate's general extra percentage.
            int extraPayTime = Math.min(remainTime, rate.getFirstExtraTime().getTotalMinutes());

            rv = new RateValue();
            rv.setName(extraName);
            rv.setTime(new Time(extraPayTime));
            rv.setPercentage(rate.getFirstExtraPercentage());
            rv.setSalary((extraPayTime / 60f) * salary * rate.getFirstExtraPercentage() / 100f);

            if (rate instanceof NightRate)
                rv.setRateName(RateName.NIGHT_EXTRA);
            else if (rate instanceof RestRate)
                rv.setRateName(RateName.REST_EXTRA);
            else
                rv.setRateName(RateName.EXTRA);

            rates.add(rv);

            remainTime = remainTime - extraPayTime;

            if (remainTime > 0) {
                rv = new RateValue();
                rv.setName(extraName);
                rv.setTime(new Time(remainTime));
                rv.setPercentage(rate.getExtraPercentage());
                rv.setSalary((remainTime / 60f) * salary * rate.getExtraPercentage() / 100f);

                if (rate instanceof NightRate)
                    rv.setRateName(RateName.NIGHT_EXTRA);
                else if (rate instanceof RestRate)
                    rv.setRateName(RateName.REST_EXTRA);
                else
                    rv.setRateName(RateName.EXTRA);

                rates.add(rv);
            }
        }
    }

    /**
     * True for a Friday or Saturday start, whatever the rest rate's hours. The builders use it to
     * decide whether to attach a rest rate; isRestShift checks the actual window.
     */
    public static boolean isRestDay(Shift shift) {
        return shift.getStart().getDayOfWeek() == DateTimeConstants.FRIDAY
                || shift.getStart().getDayOfWeek() == DateTimeConstants.SATURDAY;
    }

    public static boolean isCustomShift(ShiftContainer shiftContainer) {
        // A non-empty custom rate list makes the shift custom, which takes precedence over rest
        // and night pricing in getRateValues.
        return shiftContainer.getRates() != null && !shiftContainer.getRates().isEmpty();
    }

    /**
     * Places the rest rate's start and end times on the shift's start date. A Friday shift
     * qualifies when it ends after the rest start, a Saturday shift when it starts before the rest
     * end, and shifts starting on other days never qualify. For example, with a 16:00 rest start,
     * a Friday 08:00–15:00 shift does not qualify but 08:00–17:00 does.
     */
    public static boolean isRestShift(Shift shift) {
        RestRate restRate = shift.getRestRate();

        if (restRate == null)
            return false;

        DateTime restStart = restRate.getStart().toDateTime(
                shift.getStart().getYear(), shift.getStart().getMonthOfYear(), shift.getStart().getDayOfMonth());
        DateTime restEnd = restRate.getEnd().toDateTime(
                shift.getStart().getYear(), shift.getStart().getMonthOfYear(), shift.getStart().getDayOfMonth());

        return (shift.getStart().getDayOfWeek() == DateTimeConstants.FRIDAY && shift.getEnd().isAfter(restStart))
                || (shift.getStart().getDayOfWeek() == DateTimeConstants.SATURDAY && shift.getStart().isBefore(restEnd));
    }

    public static boolean isNightShift(Shift shift) {
        NightRate nightRate = shift.getNightRate();

        if (nightRate == null)
            return false;

        // Join night time filter with shift date, need to join
        // in shift year, month, day so can compare the times to shift times
        DateTime nightStart = nightRate.getStart().toDateTime(
                shift.getStart().getYear(), shift.getStart().getMonthOfYear(), shift.getStart().getDayOfMonth());
        DateTime nightEnd = nightRate.getEnd().toDateTime(
                shift.getStart().getYear(), shift.getStart().getMonthOfYear(), shift.getStart().getDayOfMonth());

        // A window whose end time is earlier than its start crosses midnight, so its end moves to
        // the next day: 22:00–06:00 becomes 22:00 on the start date to 06:00 the day after.
        if (nightEnd.isBefore(nightStart))
            nightEnd = nightEnd.plusDays(1);

        if (isNightBetween(shift.getStart(), shift.getEnd(), nightStart, nightEnd, nightRate.getTimeContains()))
            return true;

        // The window that began the previous day is also tried, so a 01:00–05:00 shift is checked
        // against the window that opened the evening before.
        return isNightBetween(shift.getStart(), shift.getEnd(), nightStart.minusDays(1), nightEnd.minusDays(1), nightRate.getTimeContains());
    }

    /**
     * Overlap runs from the later of the two starts to the earlier of the two ends, and disjoint
     * ranges give a negative count. For example, a 20:00–02:00 shift against a 22:00–06:00 window
     * overlaps 22:00 to 02:00, which is 240 minutes and passes a timeContains of 120. An overlap
     * exactly equal to timeContains also passes.
     */
    private static boolean isNightBetween(DateTime shiftStart, DateTime shiftEnd, DateTime nightStart, DateTime nightEnd, Time timeContains) {
        DateTime start = !nightStart.isBefore(shiftStart) ? nightStart : shiftStart;
        DateTime end = nightEnd.isBefore(shiftEnd) ? nightEnd : shiftEnd;
        int nightMinutes = Minutes.minutesBetween(start, end).getMinutes();

        return nightMinutes >= timeContains.getTotalMinutes();
    }

    /**
     * Extra when the paid time exceeds the rate's basis time and the rate includes extra. A shift
     * without a rate is never extra.
     */
    public static boolean isExtraShift(Shift shift) {
        Rate rate = shift.getRate();

        if (rate == null)
            return false;

        Time shiftTime = calculatePaymentTime(shift);

        return shiftTime.isAfter(rate.getBasisTime()) && rate.isIncludeExtra();
    }

    /**
     * Paid minutes are the clock minutes from start to end, less the break when it is unpaid,
     * floored at zero. For example, 09:00–17:00 with a 30-minute unpaid break gives 450, a paid
     * break keeps 480, and a missing start or end gives 0.
     */
    public static Time calculatePaymentTime(Shift shift) {
        int shiftTime = 0;

        if (shift.getStart() != null && shift.getEnd() != null) {
            shiftTime = calculateShiftTime(shift);

            if (shift.getShiftBreak() != null && !shift.getShiftBreak().isPayment())
                shiftTime -= shift.getShiftBreak().getMinutes();
        }

        return new Time(Math.max(0, shiftTime));
    }

    public static int calculateShiftTime(Shift shift) {
        // Joda's Minutes.minutesBetween counts whole minutes and goes negative when the end
        // precedes the start; calculatePaymentTime clamps that to zero.
        return Minutes.minutesBetween(shift.getStart(), shift.getEnd()).getMinutes();
    }

    /**
     * End time of day on the start day's scale, used by the Saturday rest split. The weekday test
     * picks out an end on the day after the start, which is the case where 24 hours are added to
     * end.
     */
    public static Time getShiftEndTime(Shift shift) {
        Time end = new Time(shift.getEnd());

        if (shift.getEnd().getDayOfWeek() == shift.getStart().plusDays(1).getDayOfWeek())
            end.plusHours(24);

        return end;
    }

    /**
     * Builds the phrase from resource strings. Exactly one minute uses one_minute, one and two
     * hours use one_hour and two_hours, and other values use the number with the h and m labels.
     * For example, 0:00 gives "0 " plus the m label, 2:05 gives the two_hours text followed by "5
     * " and the m label, and 3:00 gives "3 " plus the h label.
     */
    public static String getTimeAsLongString(Context context, Time time) {
        String ret = "";
        int hours = time.getHours();
        int minutes = time.getMinutes();

        String minuteString;

        if (minutes == 1)
            minuteString = context.getString(R.string.one_minute);
        else
            minuteString = String.format("%d %s", minutes, context.getString(R.string.m));

        if (hours == 0)
            ret = minutes == 0 ? String.format("0 %s", context.getString(R.string.m)) : minuteString;
        else if (hours == 1)
            ret = minutes == 0 ? context.getString(R.string.one_hour) :
                    String.format("%s %s", context.getString(R.string.one_hour), minuteString);
        else if (hours == 2)
            ret = minutes == 0 ? context.getString(R.string.two_hours) :
                    String.format("%s %s", context.getString(R.string.two_hours), minuteString);
        else
            ret = minutes == 0 ? String.format("%d %s", hours, context.getString(R.string.h)) :
                    String.format("%d %s %s", hours, context.getString(R.string.h), minuteString);
        return ret;
    }

    /**
     * Correct day of the week, Sunday will be 1
     *
     * @param dayOfWeek day of the week
     * @return correct day of week
     */
    public static int getCorrectDayOfWeek(int dayOfWeek) {
        // Joda numbers days from Monday 1 to Sunday 7. This moves Sunday to 1 and shifts Monday
        // through Saturday to 2 through 7.
        return dayOfWeek == DateTimeConstants.SUNDAY ? 1 : dayOfWeek + 1;
    }

    /**
     * Maps months 1 to 12 (Joda numbering, January = 1) to a colour resource id. Any other value
     * falls back to app_color.
     */
    public static int getMonthColor(int month) {
        switch (month) {
            case 1:
                return R.color.january;
            case 2:
                return R.color.february;
            case 3:
                return R.color.march;
            case 4:
                return R.color.april;
            case 5:
                return R.color.may;
            case 6:
                return R.color.june;
            case 7:
                return R.color.july;
            case 8:
                return R.color.august;
            case 9:
                return R.color.september;
            case 10:
                return R.color.october;
            case 11:
                return R.color.november;
            case 12:
                return R.color.december;
            default:
                return R.color.app_color;
        }
    }
}
