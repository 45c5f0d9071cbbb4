/*
 * Room result type that loads one Shift row together with its related rows: its tags through the
 * m_shift_tag junction, and the ShiftRate and ShiftExtra rows whose shiftId matches the shift's
 * id. It has no table of its own and is filled by queries that return it.
 */
package com.telsarex.android.server.database.entities;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

public class ShiftContainer {

    @Embedded
    private Shift shift;

    /**
     * The projection reads only the tag's name column, so other Tag fields are left at their
     * defaults.
     */
    @Relation(entity = Tag.class, entityColumn = "id", parentColumn = "id", projection = "name", associateBy = @Junction(value = ShiftTag.class, parentColumn = "shiftId", entityColumn = "tagId"))
    private List<Tag> tags;

    /**
     * Only rateId is read, so other ShiftRate fields keep their defaults.
     */
    @Relation(entity = ShiftRate.class, entityColumn = "shiftId", parentColumn = "id", projection = "rateId")
    private List<ShiftRate> rates;

    /**
     * Only extraId is read, so value and workId in each loaded ShiftExtra stay 0.
     */
    @Relation(entity = ShiftExtra.class, entityColumn = "shiftId", parentColumn = "id", projection = "extraId")
    private List<ShiftExtra> extras;

    public Shift getShift() {
        return shift;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<ShiftRate> getRates() {
        return rates;
    }

    public void setRates(List<ShiftRate> rates) {
        this.rates = rates;
    }

    public List<ShiftExtra> getExtras() {
        return extras;
    }

    public void setExtras(List<ShiftExtra> extras) {
        this.extras = extras;
    }
}
