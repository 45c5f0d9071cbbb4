/*
 * Copies the three rate types by setting each field on a new object and wrapping every Time in a
 * new Time, so the copy and the source share no Time instance. Only the fields listed are carried
 * over; anything else on the copy keeps what its no-argument constructor gives.
 */
package com.telsarex.android.client.utils;

import com.telsarex.android.client.models.Time;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;

public class RateUtils {

    /**
     * Copies the basis, first-extra and extra settings and the include-extra flag.
     */
    public static Rate clone(Rate rate) {
        Rate clone = new Rate();

        clone.setBasisTime(new Time(rate.getBasisTime()));
        clone.setBasisPercentage(rate.getBasisPercentage());
        clone.setFirstExtraTime(new Time(rate.getFirstExtraTime()));
        clone.setFirstExtraPercentage(rate.getFirstExtraPercentage());
        clone.setExtraPercentage(rate.getExtraPercentage());
        clone.setIncludeExtra(rate.isIncludeExtra());

        return clone;
    }

    /**
     * Same fields as the Rate copy, plus start, end and timeContains.
     */
    public static NightRate clone(NightRate rate) {
        NightRate clone = new NightRate();

        clone.setBasisTime(new Time(rate.getBasisTime()));
        clone.setBasisPercentage(rate.getBasisPercentage());
        clone.setFirstExtraTime(new Time(rate.getFirstExtraTime()));
        clone.setFirstExtraPercentage(rate.getFirstExtraPercentage());
        clone.setExtraPercentage(rate.getExtraPercentage());
        clone.setIncludeExtra(rate.isIncludeExtra());
        clone.setStart(new Time(rate.getStart()));
        clone.setEnd(new Time(rate.getEnd()));
        clone.setTimeContains(new Time(rate.getTimeContains()));

        return clone;
    }

    /**
     * Same fields as the Rate copy, plus start and end but not timeContains.
     */
    public static RestRate clone(RestRate rate) {
        RestRate clone = new RestRate();

        clone.setBasisTime(new Time(rate.getBasisTime()));
        clone.setBasisPercentage(rate.getBasisPercentage());
        clone.setFirstExtraTime(new Time(rate.getFirstExtraTime()));
        clone.setFirstExtraPercentage(rate.getFirstExtraPercentage());
        clone.setExtraPercentage(rate.getExtraPercentage());
        clone.setIncludeExtra(rate.isIncludeExtra());
        clone.setStart(new Time(rate.getStart()));
        clone.setEnd(new Time(rate.getEnd()));

        return clone;
    }
}
