package com.telsarex.android.server.database.entities;

import java.util.List;
import java.util.Map;

/**
 * The cloud side's view of a shift. Tags and extras are referred to by their cloud keys instead of
 * local ids.
 */
public class CloudShiftContainer {

    private Shift shift;
    // Tag cloud keys.
    private List<String> tags;
    // Extra cloud key to value.
    private Map<String, Float> extras;
    private List<ShiftRate> customRates;

    public Shift getShift() {
        return shift;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Map<String, Float> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Float> extras) {
        this.extras = extras;
    }

    public List<ShiftRate> getCustomRates() {
        return customRates;
    }

    public void setCustomRates(List<ShiftRate> customRates) {
        this.customRates = customRates;
    }
}
