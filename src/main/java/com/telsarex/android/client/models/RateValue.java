package com.telsarex.android.client.models;

/**
 * One row of a shift's pay breakdown: a display name, the paid time, its percentage, the salary it
 * earns and the kind of rate it comes from.
 */
public class RateValue {

    private String name;
    private Time time;
    private int percentage;
    private float salary;
    private RateName rateName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public float getSalary() {
        return salary;
    }

    public void setSalary(float salary) {
        this.salary = salary;
    }

    public RateName getRateName() {
        return rateName;
    }

    public void setRateName(RateName rateName) {
        this.rateName = rateName;
    }
}
