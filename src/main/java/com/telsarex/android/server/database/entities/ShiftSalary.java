package com.telsarex.android.server.database.entities;

/**
 * Value object with no table of its own: the pay basis of a shift or work, hourly or daily, and
 * its amount. Embedded under the "salary_" prefix.
 */
public class ShiftSalary {

    private SalaryType type;
    private float value;

    public SalaryType getType() {
        return type;
    }

    public void setType(SalaryType type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
