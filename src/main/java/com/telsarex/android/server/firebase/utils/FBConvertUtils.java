/*
 * Converts between the local database entities and the Firebase entities in both directions: each
 * from overload builds a database entity from its FB counterpart, and each to overload does the
 * reverse. On the FB side, fractional amounts are integer hundredths, shift scores are doubled
 * integers, instants are epoch milliseconds and Time values are total minutes. Shift and work
 * conversions delegate to the rate and shift-rate overloads, and shift-container conversion also
 * handles the extras map and custom-rate list. All methods are static and keep no state, so they
 * can be called in any order.
 */
package com.telsarex.android.server.firebase.utils;

import com.telsarex.android.client.models.Time;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftSalary;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBExtra;
import com.telsarex.android.server.firebase.entities.FBGraph;
import com.telsarex.android.server.firebase.entities.FBNightRate;
import com.telsarex.android.server.firebase.entities.FBRate;
import com.telsarex.android.server.firebase.entities.FBRestRate;
import com.telsarex.android.server.firebase.entities.FBShift;
import com.telsarex.android.server.firebase.entities.FBShiftRate;
import com.telsarex.android.server.firebase.entities.FBTag;
import com.telsarex.android.server.firebase.entities.FBWork;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class FBConvertUtils {
    /**
     * Rebuilds one custom shift rate. The stored int time is wrapped back into a Time, and
     * to(ShiftRate) writes it out as getTotalMinutes. The percentage is copied unchanged.
     */
    public static com.telsarex.android.server.database.entities.ShiftRate from(FBShiftRate fbShiftRate) {
        com.telsarex.android.server.database.entities.ShiftRate shiftRate = new com.telsarex.android.server.database.entities.ShiftRate();
        shiftRate.setName(fbShiftRate.getName());
        shiftRate.setTime(new Time(fbShiftRate.getTime()));
        shiftRate.setPercentage(fbShiftRate.getPercentage());
        return shiftRate;
    }

    /**
     * Unpacks a stored shift into a Shift plus its side data. Optional shift fields stay null when
     * absent, but tags, extras and custom rates always come back as collections, empty rather than
     * null, so callers can iterate them directly.
     */
    public static CloudShiftContainer from(FBShift fbShift) {
        Shift shift = new Shift();
        shift.setStart(fbShift.getStart() != null ? new DateTime(fbShift.getStart()) : null);
        shift.setEnd(fbShift.getEnd() != null ? new DateTime(fbShift.getEnd()) : null);
        // The score is stored doubled so that half steps fit in an int: a stored 7 gives 3.5, and
        // a stored 8 gives 4.0.
        shift.setScore(fbShift.getScore() != null ? fbShift.getScore() / 2F : null);
        shift.setComments(fbShift.getComments());
        shift.setConstantName(fbShift.getConstantName());
        // A salary needs both its type and its value. If either is missing, the shift gets no
        // ShiftSalary at all. The value is in hundredths: 1250 gives 12.5.
        if (fbShift.getSalaryType() != null && fbShift.getSalaryValue() != null) {
            ShiftSalary shiftSalary = new ShiftSalary();
            shiftSalary.setType(fbShift.getSalaryType());
            shiftSalary.setValue(fbShift.getSalaryValue() / 100F);
            shift.setShiftSalary(shiftSalary);
        }
        // The break follows the same all-or-nothing rule: payment and minutes must both be
        // present, or no ShiftBreak is set.
        if (fbShift.getBreakPayment() != null && fbShift.getBreakMinutes() != null) {
            ShiftBreak shiftBreak = new ShiftBreak();
            shiftBreak.setPayment(fbShift.getBreakPayment());
            shiftBreak.setMinutes(fbShift.getBreakMinutes());
            shift.setShiftBreak(shiftBreak);
        }
        shift.setRate(fbShift.getRate() != null ? from(fbShift.getRate()) : null);
        shift.setRestRate(fbShift.getRestRate() != null ? from(fbShift.getRestRate()) : null);
        shift.setNightRate(fbShift.getNightRate() != null ? from(fbShift.getNightRate()) : null);

        // Each extra amount is also in hundredths, so 305 gives 3.05. The Integer value is unboxed
        // for the division, so a null value in the map throws NullPointerException.
        Map<String, Float> extras = new HashMap<>();
        if (fbShift.getExtras() != null) {
            for (Map.Entry<String, Integer> entry : fbShift.getExtras().entrySet()) {
                extras.put(entry.getKey(), entry.getValue() / 100F);
            }
        }
        List<com.telsarex.android.server.database.entities.ShiftRate> customRates = new ArrayList<>();
        if (fbShift.getCustomRates() != null) {
            for (FBShiftRate customRate : fbShift.getCustomRates()) {
                customRates.add(from(customRate));
            }
        }

        CloudShiftContainer shiftContainer = new CloudShiftContainer();
        shiftContainer.setShift(shift);
        // The FB tag list is handed over as the same list object, not a copy.
        shiftContainer.setTags(fbShift.getTags() != null ? fbShift.getTags() : new ArrayList<>());
        shiftContainer.setExtras(extras);
        shiftContainer.setCustomRates(customRates);
        return shiftContainer;
    }

    /**
     * Range bounds are epoch milliseconds on the FB side. A null bound stays null, so an
     * open-ended range survives the conversion.
     */
    public static Graph from(FBGraph fbGraph) {
        Graph graph = new Graph();
        graph.setPosition(fbGraph.getPosition());
        graph.setViewType(fbGraph.getViewType());
        graph.setXAxisType(fbGraph.getXAxisType());
        graph.setYAxisType(fbGraph.getYAxisType());
        graph.setCustom(fbGraph.isCustom());
        graph.setFrom(fbGraph.getFrom() != null ? new DateTime(fbGraph.getFrom()) : null);
        graph.setTo(fbGraph.getTo() != null ? new DateTime(fbGraph.getTo()) : null);
        return graph;
    }

    /**
     * The default value is stored in hundredths: 250 gives 2.5. It is unboxed or divided directly,
     * with no null check.
     */
    public static Extra from(FBExtra fbExtra) {
        Extra extra = new Extra();
        extra.setName(fbExtra.getName());
        extra.setBonus(fbExtra.isBonus());
        extra.setDefaultValue(fbExtra.getDefaultValue() / 100F);
        extra.setPosition(fbExtra.getPosition());
        return extra;
    }

    public static Tag from(FBTag fbTag) {
        Tag tag = new Tag();
        tag.setName(fbTag.getName());
        tag.setColor(fbTag.getColor());
        tag.setPosition(fbTag.getPosition());
        return tag;
    }

    /**
     * Unlike a shift, a work always gets a ShiftSalary and a ShiftBreak object. Its three rates
     * are converted without null checks, and each from overload dereferences its argument at once,
     * so all three must be present.
     */
    public static Work from(FBWork fbWork) {
        Work work = new Work();
        work.setName(fbWork.getName());
        work.setUrl(fbWork.getUrl());
        ShiftSalary shiftSalary = new ShiftSalary();
        shiftSalary.setType(fbWork.getDefaultSalaryType());
        // Salary value in hundredths: 999 gives 9.99.
        shiftSalary.setValue(fbWork.getDefaultSalaryValue() / 100F);
        work.setDefaultSalary(shiftSalary);
        ShiftBreak shiftBreak = new ShiftBreak();
        shiftBreak.setPayment(fbWork.isDefaultBreakPayment());
        shiftBreak.setMinutes(fbWork.getDefaultBreakMinutes());
        work.setDefaultBreak(shiftBreak);
        work.setDefaultBreakInclude(fbWork.isDefaultBreakInclude());
        work.setDefaultExtraInclude(fbWork.isDefaultExtraInclude());
        work.setRate(from(fbWork.getRate()));
        work.setRestRate(from(fbWork.getRestRate()));
        work.setNightRate(from(fbWork.getNightRate()));
        work.setRestRateInclude(fbWork.isRestRateInclude());
        work.setNightRateInclude(fbWork.isNightRateInclude());
        return work;
    }

    /**
     * Basis and first-extra lengths are minute counts wrapped as Time values. The percentages and
     * the includeExtra flag copy straight across.
     */
    public static Rate from(FBRate fbRate) {
        Rate rate = new Rate();
        rate.setBasisTime(new Time(fbRate.getBasisTime()));
        rate.setBasisPercentage(fbRate.getBasisPercentage());
        rate.setFirstExtraTime(new Time(fbRate.getFirstExtraTime()));
        rate.setFirstExtraPercentage(fbRate.getFirstExtraPercentage());
        rate.setExtraPercentage(fbRate.getExtraPercentage());
        rate.setIncludeExtra(fbRate.isIncludeExtra());
        return rate;
    }

    /**
     * Carries the same fields as a rate, plus start and end, which are also minute counts wrapped
     * as Time.
     */
    public static RestRate from(FBRestRate fbRestRate) {
        RestRate restRate = new RestRate();
        restRate.setBasisTime(new Time(fbRestRate.getBasisTime()));
        restRate.setBasisPercentage(fbRestRate.getBasisPercentage());
        restRate.setFirstExtraTime(new Time(fbRestRate.getFirstExtraTime()));
        restRate.setFirstExtraPercentage(fbRestRate.getFirstExtraPercentage());
        restRate.setExtraPercentage(fbRestRate.getExtraPercentage());
        restRate.setIncludeExtra(fbRestRate.isIncludeExtra());
        restRate.setStart(new Time(fbRestRate.getStart()));
        restRate.setEnd(new Time(fbRestRate.getEnd()));
        return restRate;
    }

    /**
     * Carries the rest-rate fields, plus timeContains, a further minute count.
     */
    public static NightRate from(FBNightRate fbNightRate) {
        NightRate nightRate = new NightRate();
        nightRate.setBasisTime(new Time(fbNightRate.getBasisTime()));
        nightRate.setBasisPercentage(fbNightRate.getBasisPercentage());
        nightRate.setFirstExtraTime(new Time(fbNightRate.getFirstExtraTime()));
        nightRate.setFirstExtraPercentage(fbNightRate.getFirstExtraPercentage());
        nightRate.setExtraPercentage(fbNightRate.getExtraPercentage());
        nightRate.setIncludeExtra(fbNightRate.isIncludeExtra());
        nightRate.setStart(new Time(fbNightRate.getStart()));
        nightRate.setEnd(new Time(fbNightRate.getEnd()));
        nightRate.setTimeContains(new Time(fbNightRate.getTimeContains()));
        return nightRate;
    }

    /**
     * The time must be non-null, because getTotalMinutes is called on it directly.
     */
    public static FBShiftRate to(com.telsarex.android.server.database.entities.ShiftRate shiftRate) {
        FBShiftRate fbShiftRate = new FBShiftRate();
        fbShiftRate.setName(shiftRate.getName());
        fbShiftRate.setTime(shiftRate.getTime().getTotalMinutes());
        fbShiftRate.setPercentage(shiftRate.getPercentage());
        return fbShiftRate;
    }

    /**
     * Starts from the bare shift conversion, then adds the container data. Tags go over as the
     * same list, even when null. Extras and custom rates are set only when the container holds
     * them; otherwise the FBShift keeps whatever value it was constructed with.
     */
    public static FBShift to(CloudShiftContainer shiftContainer) {
        FBShift fbShift = to(shiftContainer.getShift());
        fbShift.setTags(shiftContainer.getTags());
        if (shiftContainer.getExtras() != null) {
            Map<String, Integer> extras = new HashMap<>();
            for (Map.Entry<String, Float> entry : shiftContainer.getExtras().entrySet()) {
                // Each amount becomes integer hundredths, which from(FBShift) later divides by
                // 100.
                extras.put(entry.getKey(), toHundredths(entry.getValue()));
            }
            fbShift.setExtras(extras);
        }
        if (shiftContainer.getCustomRates() != null) {
            List<FBShiftRate> customRates = new ArrayList<>();
            for (com.telsarex.android.server.database.entities.ShiftRate shiftRate : shiftContainer.getCustomRates()) {
                customRates.add(to(shiftRate));
            }
            fbShift.setCustomRates(customRates);
        }
        return fbShift;
    }

    /**
     * Mirrors the field handling of from(FBShift). Every nullable field maps null to null, so a
     * shift with no rate, salary or break produces the matching empty FB fields.
     */
    public static FBShift to(Shift shift) {
        FBShift fbShift = new FBShift();
        fbShift.setStart(shift.getStart() != null ? shift.getStart().getMillis() : null);
        fbShift.setEnd(shift.getEnd() != null ? shift.getEnd().getMillis() : null);
        // Doubling then casting truncates toward zero. A score of 3.5 stores 7, while 3.7 becomes
        // 7.4 and stores 7, which reads back as 3.5.
        fbShift.setScore(shift.getScore() != null ? (int) (shift.getScore() * 2F) : null);
        fbShift.setComments(shift.getComments());
        fbShift.setConstantName(shift.getConstantName());
        fbShift.setSalaryType(shift.getShiftSalary() != null ? shift.getShiftSalary().getType() : null);
        // The salary value uses a float multiply and a cast rather than toHundredths: 12.5 gives
        // 1250. The cast truncates any remaining fraction.
        fbShift.setSalaryValue(shift.getShiftSalary() != null ? (int) (shift.getShiftSalary().getValue() * 100F) : null);
        // Payment and minutes are either both null or both set, which matches the both-present
        // check in from(FBShift) when the shift is read back.
        fbShift.setBreakPayment(shift.getShiftBreak() != null ? shift.getShiftBreak().isPayment() : null);
        fbShift.setBreakMinutes(shift.getShiftBreak() != null ? shift.getShiftBreak().getMinutes() : null);
        fbShift.setRate(shift.getRate() != null ? to(shift.getRate()) : null);
        fbShift.setRestRate(shift.getRestRate() != null ? to(shift.getRestRate()) : null);
        fbShift.setNightRate(shift.getNightRate() != null ? to(shift.getNightRate()) : null);
        return fbShift;
    }

    /**
     * Writes each bound's epoch milliseconds and leaves a null bound null, the reverse of
     * from(FBGraph).
     */
    public static FBGraph to(Graph graph) {
        FBGraph fbGraph = new FBGraph();
        fbGraph.setPosition(graph.getPosition());
        fbGraph.setViewType(graph.getViewType());
        fbGraph.setXAxisType(graph.getXAxisType());
        fbGraph.setYAxisType(graph.getYAxisType());
        fbGraph.setCustom(graph.isCustom());
        fbGraph.setFrom(graph.getFrom() != null ? graph.getFrom().getMillis() : null);
        fbGraph.setTo(graph.getTo() != null ? graph.getTo().getMillis() : null);
        return fbGraph;
    }

    /**
     * An extra amount in whole hundredths of its decimal form, truncated: 2.555 gives 255, and
     * 0.53 gives 53 where float arithmetic would truncate to 52.
     */
    public static int toHundredths(float value) {
        // Float.toString yields the shortest decimal that identifies the float, so the BigDecimal
        // starts from that text instead of the float's exact binary value. intValue then drops the
        // fraction toward zero, so -1.239 gives -123. NaN and infinity produce text that
        // BigDecimal rejects with NumberFormatException.
        return new BigDecimal(Float.toString(value)).movePointRight(2).intValue();
    }

    public static FBExtra to(Extra extra) {
        FBExtra fbExtra = new FBExtra();
        fbExtra.setName(extra.getName());
        fbExtra.setBonus(extra.isBonus());
        // Rounding through toHundredths pairs with the divide by 100 in from(FBExtra).
        fbExtra.setDefaultValue(toHundredths(extra.getDefaultValue()));
        fbExtra.setPosition(extra.getPosition());
        return fbExtra;
    }

    public static FBTag to(Tag tag) {
        FBTag fbTag = new FBTag();
        fbTag.setName(tag.getName());
        fbTag.setColor(tag.getColor());
        fbTag.setPosition(tag.getPosition());
        return fbTag;
    }

    /**
     * The default salary, the default break and all three rates are dereferenced without checks,
     * so the work must carry each of them. The salary value is truncated through a float multiply
     * and a cast: 7.5 stores 750.
     */
    public static FBWork to(Work work) {
        FBWork fbWork = new FBWork();
        fbWork.setName(work.getName());
        fbWork.setUrl(work.getUrl());
        fbWork.setDefaultSalaryType(work.getDefaultSalary().getType());
        fbWork.setDefaultSalaryValue((int) (work.getDefaultSalary().getValue() * 100F));
        fbWork.setDefaultBreakPayment(work.getDefaultBreak().isPayment());
        fbWork.setDefaultBreakMinutes(work.getDefaultBreak().getMinutes());
        fbWork.setDefaultBreakInclude(work.isDefaultBreakInclude());
        fbWork.setDefaultExtraInclude(work.isDefaultExtraInclude());
        fbWork.setRate(to(work.getRate()));
        fbWork.setRestRate(to(work.getRestRate()));
        fbWork.setNightRate(to(work.getNightRate()));
        fbWork.setRestRateInclude(work.isRestRateInclude());
        fbWork.setNightRateInclude(work.isNightRateInclude());
        return fbWork;
    }

    /**
     * Each Time is flattened to total minutes, the form that from(FBRate) wraps back into a Time.
     * Percentages and the flag copy unchanged.
     */
    public static FBRate to(Rate rate) {
        FBRate fbRate = new FBRate();
        fbRate.setBasisTime(rate.getBasisTime().getTotalMinutes());
        fbRate.setBasisPercentage(rate.getBasisPercentage());
        fbRate.setFirstExtraTime(rate.getFirstExtraTime().getTotalMinutes());
        fbRate.setFirstExtraPercentage(rate.getFirstExtraPercentage());
        fbRate.setExtraPercentage(rate.getExtraPercentage());
        fbRate.setIncludeExtra(rate.isIncludeExtra());
        return fbRate;
    }

    /**
     * Like to(Rate), plus start and end, each of which must be a non-null Time.
     */
    public static FBRestRate to(RestRate restRate) {
        FBRestRate fbRestRate = new FBRestRate();
        fbRestRate.setBasisTime(restRate.getBasisTime().getTotalMinutes());
        fbRestRate.setBasisPercentage(restRate.getBasisPercentage());
        fbRestRate.setFirstExtraTime(restRate.getFirstExtraTime().getTotalMinutes());
        fbRestRate.setFirstExtraPercentage(restRate.getFirstExtraPercentage());
        fbRestRate.setExtraPercentage(restRate.getExtraPercentage());
        fbRestRate.setIncludeExtra(restRate.isIncludeExtra());
        fbRestRate.setStart(restRate.getStart().getTotalMinutes());
        fbRestRate.setEnd(restRate.getEnd().getTotalMinutes());
        return fbRestRate;
    }

    /**
     * Like to(RestRate), plus timeContains, which is also written as total minutes and must be
     * non-null.
     */
    public static FBNightRate to(NightRate nightRate) {
        FBNightRate fbNightRate = new FBNightRate();
        fbNightRate.setBasisTime(nightRate.getBasisTime().getTotalMinutes());
        fbNightRate.setBasisPercentage(nightRate.getBasisPercentage());
        fbNightRate.setFirstExtraTime(nightRate.getFirstExtraTime().getTotalMinutes());
        fbNightRate.setFirstExtraPercentage(nightRate.getFirstExtraPercentage());
        fbNightRate.setExtraPercentage(nightRate.getExtraPercentage());
        fbNightRate.setIncludeExtra(nightRate.isIncludeExtra());
        fbNightRate.setStart(nightRate.getStart().getTotalMinutes());
        fbNightRate.setEnd(nightRate.getEnd().getTotalMinutes());
        fbNightRate.setTimeContains(nightRate.getTimeContains().getTotalMinutes());
        return fbNightRate;
    }
}
