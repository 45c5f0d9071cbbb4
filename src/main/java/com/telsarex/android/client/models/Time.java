/*
 * Holds a time of day both as hours plus minutes and as a single total of minutes, keeping the two
 * in step. Every constructor and setter recomputes whichever side it did not set. The plus and
 * minus methods change this instance and return it for chaining, while the static min and max
 * build new instances. Comparison, ordering and equality all use the minute total, and the string
 * forms pad each field to two digits.
 */
package com.telsarex.android.client.models;

import java.text.NumberFormat;

import org.joda.time.DateTime;

public class Time {

    private int hours;
    private int minutes;
    /**
     * Ordering and equality use this value. There is no wrap at 24 hours: 23:30 plus 60 minutes
     * gives 1470, shown as 24:30.
     */
    private int totalMinutes;

    public Time() {
        this(new DateTime());
    }

    /**
     * Copies through the minute total, so the new instance shares no state with the one passed in.
     */
    public Time(Time time) {
        this(time.getTotalMinutes());
    }

    public Time(DateTime dateTime) {
        this(dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
    }

    public Time(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
        calculateTotalMinutes();
    }

    /**
     * The hours and minutes are derived from the total, so 135 gives 2 hours and 15 minutes.
     */
    public Time(int totalMinutes) {
        this.totalMinutes = totalMinutes;
        calculateMinutesAndHours();
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
        calculateMinutesAndHours();
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
        calculateTotalMinutes();
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
        calculateTotalMinutes();
    }

    public boolean isBefore(Time time) {
        return totalMinutes < time.getTotalMinutes();
    }

    public boolean isAfter(Time time) {
        return time.isBefore(this);
    }

    public boolean isMidnight() {
        return totalMinutes == 0;
    }

    /**
     * Seconds are zero and the default time zone applies. Joda rejects an hour outside 0 to 23, so
     * a total of 24:00 or more cannot be converted.
     */
    public DateTime toDateTime(int year, int month, int day) {
        return new DateTime(year, month, day, this.hours, this.minutes);
    }

    public Time plusHours(int hours) {
        return plusMinutes(hours * 60);
    }

    /**
     * Changes this instance rather than a copy, so any holder of the same reference sees the new
     * value.
     */
    public Time plusMinutes(int minutes) {
        totalMinutes += minutes;
        calculateMinutesAndHours();
        return this;
    }

    public Time plusTime(Time time) {
        return plusMinutes(time.getTotalMinutes());
    }

    public Time minusHours(int hours) {
        return minusMinutes(hours * 60);
    }

    public Time minusMinutes(int minutes) {
        totalMinutes -= minutes;
        // Clamped at zero, so 00:30 minus one hour gives 00:00 instead of a negative time.
        totalMinutes = Math.max(totalMinutes, 0);
        calculateMinutesAndHours();
        return this;
    }

    public Time minusTime(Time time) {
        return minusMinutes(time.getTotalMinutes());
    }

    @Override
    public String toString() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumIntegerDigits(2);
        return String.format("%s:%s",
                format.format(hours),
                format.format(minutes));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Time) {
            return ((Time) obj).getTotalMinutes() == totalMinutes;
        }
        // Reached only for null or a non-Time argument, which always gives false here.
        return super.equals(obj);
    }

    public String getHoursAsString() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumIntegerDigits(2);
        return format.format(hours);
    }

    public String getMinutesAsString() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumIntegerDigits(2);
        return format.format(minutes);
    }

    private void calculateTotalMinutes() {
        totalMinutes = hours * 60 + minutes;
    }

    private void calculateMinutesAndHours() {
        hours = totalMinutes / 60;
        minutes = totalMinutes - hours * 60;
    }

    private DateTime toDateTime() {
        return toDateTime(1, 1, 1);
    }

    /**
     * Returns -1 when t2 is earlier than t1, and otherwise the minutes between them: 08:00 to
     * 09:30 gives 90, and equal times give 0.
     */
    public static int minutesBetween(Time t1, Time t2) {
        if (t2.isBefore(t1)) {
            return -1;
        }
        return t2.getTotalMinutes() - t1.getTotalMinutes();
    }

    public static int compare(Time t1, Time t2) {
        return Integer.compare(t1.getTotalMinutes(), t2.getTotalMinutes());
    }

    public static Time min(Time t1, Time t2) {
        return new Time(Math.min(t1.getTotalMinutes(), t2.getTotalMinutes()));
    }

    public static Time max(Time t1, Time t2) {
        return new Time(Math.max(t1.getTotalMinutes(), t2.getTotalMinutes()));
    }
}
