/*
 * Builds starting data for a new work: a Work entity filled with default salary, break, regular,
 * night and rest rate settings, plus default extras and tags bound to a given work id. Nothing
 * here is saved; callers receive unsaved entities. getDefaultExtras and getDefaultTags take the
 * work's id, so the work must already have one before they are called.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telsarex.android.R;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.NightRate;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.RestRate;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.ShiftBreak;
import com.telsarex.android.server.database.entities.ShiftSalary;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.util.ArrayList;
import java.util.List;

public class WorkUtils {

    /**
     * The title becomes the work name; every other field gets the fixed defaults set below.
     */
    public static Work createDefaultWork(String title) {
        Work defaultWork = new Work();
        defaultWork.setName(title);

        // Default salary
        ShiftSalary defaultSalary = new ShiftSalary();
        // HOURLY type with a value of 30.0.
        defaultSalary.setType(SalaryType.HOURLY);
        defaultSalary.setValue(30.0f);
        defaultWork.setDefaultSalary(defaultSalary);

        // Default break
        ShiftBreak defaultBreak = new ShiftBreak();
        // 30 break minutes with payment turned off.
        defaultBreak.setPayment(false);
        defaultBreak.setMinutes(30);
        defaultWork.setDefaultBreak(defaultBreak);

        // Default extra config
        defaultWork.setDefaultBreakInclude(false);
        defaultWork.setDefaultExtraInclude(false);

        // Default rate
        Rate defaultRate = new Rate();
        // Regular rate values: basis time 8:00 at 100 percent, first extra time 2:00 at 125
        // percent, further extra at 150 percent, with includeExtra on.
        defaultRate.setBasisTime(new Time(8, 0));
        defaultRate.setBasisPercentage(100);

        defaultRate.setFirstExtraTime(new Time(2, 0));
        defaultRate.setFirstExtraPercentage(125);

        defaultRate.setExtraPercentage(150);
        defaultRate.setIncludeExtra(true);
        defaultWork.setRate(defaultRate);

        // Default night rate
        NightRate defaultNightRate = new NightRate();
        // The end at 06:00 is earlier than the start at 22:00, so this window crosses midnight;
        // timeContains is set to 2:00.
        defaultNightRate.setStart(new Time(22, 0));
        defaultNightRate.setEnd(new Time(6, 0));
        defaultNightRate.setTimeContains(new Time(2, 0));

        // Night values: basis time 7:00 at 140 percent, first extra time 2:00 at 175 percent,
        // further extra at 210 percent.
        defaultNightRate.setBasisTime(new Time(7, 0));
        defaultNightRate.setBasisPercentage(140);

        defaultNightRate.setFirstExtraTime(new Time(2, 0));
        defaultNightRate.setFirstExtraPercentage(175);

        defaultNightRate.setExtraPercentage(210);
        defaultNightRate.setIncludeExtra(true);
        defaultWork.setNightRate(defaultNightRate);

        // Default rest rate
        RestRate defaultRestRate = new RestRate();
        // Rest window runs from 15:00 to 19:00 on the same day, with basis time 7:00 at 150
        // percent, first extra 2:00 at 175 percent and further extra at 200 percent.
        defaultRestRate.setStart(new Time(15, 0));
        defaultRestRate.setEnd(new Time(19, 0));

        defaultRestRate.setBasisTime(new Time(7, 0));
        defaultRestRate.setBasisPercentage(150);

        defaultRestRate.setFirstExtraTime(new Time(2, 0));
        defaultRestRate.setFirstExtraPercentage(175);

        defaultRestRate.setExtraPercentage(200);
        defaultRestRate.setIncludeExtra(true);
        defaultWork.setRestRate(defaultRestRate);

        // Default configurations
        defaultWork.setNightRateInclude(true);
        defaultWork.setRestRateInclude(true);

        return defaultWork;
    }

    /**
     * Returns three extras at positions 0, 1 and 2, each tied to workId and named from string
     * resources resolved through the given context.
     */
    public static List<Extra> getDefaultExtras(Context context, long workId) {
        List<Extra> extras = new ArrayList<>();

        Extra tipsExtra = new Extra();
        tipsExtra.setWorkId(workId);
        tipsExtra.setName(context.getString(R.string.tips));
        tipsExtra.setPosition(0);
        // Tips get no default value, unlike the other two extras.
        tipsExtra.setBonus(true);

        Extra driveExtra = new Extra();
        driveExtra.setWorkId(workId);
        driveExtra.setName(context.getString(R.string.drive));
        driveExtra.setPosition(1);
        driveExtra.setBonus(true);
        // Drive is a bonus with a positive default value, while food below is not a bonus and has
        // a negative one.
        driveExtra.setDefaultValue(13.8f);

        Extra foodExtra = new Extra();
        foodExtra.setWorkId(workId);
        foodExtra.setName(context.getString(R.string.food));
        foodExtra.setPosition(2);
        foodExtra.setBonus(false);
        foodExtra.setDefaultValue(-15.0f);

        extras.add(tipsExtra);
        extras.add(driveExtra);
        extras.add(foodExtra);

        return extras;
    }

    /**
     * Returns three tags at positions 0 to 2 for workId, with names and colors resolved from
     * resources through the given context.
     */
    public static List<Tag> getDefaultTags(Context context, long workId) {
        List<Tag> tags = new ArrayList<>();

        Tag morningTag = new Tag();
        morningTag.setWorkId(workId);
        morningTag.setName(context.getString(R.string.morning));
        morningTag.setColor(ContextCompat.getColor(context, R.color.default_tip_tag));
        morningTag.setPosition(0);

        Tag noonTag = new Tag();
        noonTag.setWorkId(workId);
        noonTag.setName(context.getString(R.string.noon));
        noonTag.setColor(ContextCompat.getColor(context, R.color.default_drive_tag));
        noonTag.setPosition(1);

        Tag eveningTag = new Tag();
        eveningTag.setWorkId(workId);
        eveningTag.setName(context.getString(R.string.evening));
        eveningTag.setColor(ContextCompat.getColor(context, R.color.default_food_tag));
        eveningTag.setPosition(2);

        // List order matches the position fields, so callers can rely on either one.
        tags.add(morningTag);
        tags.add(noonTag);
        tags.add(eveningTag);

        return tags;
    }
}
