/*
 * Describes one shift filter condition: a Type naming the shift attribute, a ValueType comparison,
 * an untyped value and an optional SubType that narrows the attribute with either a fixed
 * SubTypeEnum or a specific Extra. The enums turn integer ids back into constants by ordinal, so
 * the order in which constants are declared is part of the id mapping.
 */
package com.telsarex.android.client.utils;

import com.telsarex.android.server.database.entities.Extra;

import java.util.Arrays;
import java.util.List;

public class ShiftFilter {

    public enum Type {
        SALARY,
        TIME,
        RATE,
        EXTRA,
        TAG,
        BREAK_TIME,
        SCORE,
        COMMENTS;

        /**
         * True for SALARY, TIME, EXTRA, BREAK_TIME and SCORE; RATE, TAG and COMMENTS return false.
         */
        public boolean isNumericType() {
            return  this == SALARY ||
                    this == TIME ||
                    this == EXTRA ||
                    this == BREAK_TIME ||
                    this == SCORE;
        }

        /**
         * Ids are ordinals: 0 gives SALARY, 7 gives COMMENTS, and 8 or more gives null, so
         * reordering or inserting constants changes what stored ids resolve to.
         */
        public static Type getTypeById(int id) {
            Type[] types = Type.values();
            if (id < types.length) {
                return types[id];
            }

            return null;
        }
    }

    public enum ValueType {
        EQUAL_TO,
        BIGGER_THAN,
        SMALLER_THAN,
        BIGGER_OR_EQUAL_TO,
        SMALLER_OR_EQUAL_TO,
        CONTAINS;

        /**
         * EQUAL_TO and CONTAINS answer false to both isBigger and isSmaller, so callers must check
         * for them separately.
         */
        public boolean isBigger() {
            return this == BIGGER_THAN || this == BIGGER_OR_EQUAL_TO;
        }

        public boolean isSmaller() {
            return this == SMALLER_THAN || this == SMALLER_OR_EQUAL_TO;
        }

        /**
         * Holds every comparison except CONTAINS, in declaration order; a new fixed-size list is
         * built on each call, so callers cannot add to it.
         */
        public static List<ValueType> getNumberValueTypes() {
            return Arrays.asList(EQUAL_TO, BIGGER_THAN, SMALLER_THAN, BIGGER_OR_EQUAL_TO, SMALLER_OR_EQUAL_TO);
        }

        /**
         * Uses the same ordinal lookup as Type: 5 gives CONTAINS, and 6 or more gives null.
         */
        public static ValueType getValueTypeById(int id) {
            ValueType[] types = ValueType.values();
            if (id < types.length) {
                return types[id];
            }

            return null;
        }
    }

    public enum SubTypeEnum {
        TOTAL,
        HOURLY,
        DAILY,
        START,
        END;

        /**
         * 0 gives TOTAL through 4 for END; 5 or more gives null.
         */
        public static SubTypeEnum getSubTypeById(int id) {
            SubTypeEnum[] subTypeEnums = SubTypeEnum.values();
            if (id < subTypeEnums.length) {
                return subTypeEnums[id];
            }

            return null;
        }
    }

    private Type type;
    private ValueType valueType;
    /**
     * Untyped, so readers must cast it to whatever type was stored.
     */
    private Object value;
    /**
     * Holds either a SubTypeEnum or an Extra; each constructor fills only one of the two.
     */
    private SubType subType;

    public ShiftFilter() {

    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public SubType getSubType() {
        return subType;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public static class SubType {
        private SubTypeEnum subTypeEnum;
        private Extra extra;

        public SubType(SubTypeEnum subTypeEnum) {
            this.subTypeEnum = subTypeEnum;
        }

        public SubType(Extra extra) {
            this.extra = extra;
        }

        public SubTypeEnum getSubTypeEnum() {
            return subTypeEnum;
        }

        public void setSubTypeEnum(SubTypeEnum subTypeEnum) {
            this.subTypeEnum = subTypeEnum;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        /**
         * An enum holder reports its ordinal (DAILY gives 2), an extra holder reports the extra id
         * cast to int, and -1 comes back when both are null; because ordinals and extra ids share
         * one int range, the same id can come from either kind.
         */
        public int getId() {
            if (subTypeEnum != null) return subTypeEnum.ordinal();
            if (extra != null) return (int) extra.getId();

            return -1;
        }

        @Override
        public int hashCode() {
            if (subTypeEnum != null) return subTypeEnum.hashCode();
            // Mixes the constant 527 with the extra id: id 3 gives 530.
            if (extra != null) return (int) (17 * 31 + extra.getId());

            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SubType) {
                SubType sub = (SubType) obj;

                // The enum comparison wins when both sides hold an enum; otherwise the extras are
                // compared through Extra.equals, and a pairing of one enum holder with one extra
                // holder is never equal.
                if ((sub.getSubTypeEnum() != null) && (subTypeEnum != null)) {
                    return sub.getSubTypeEnum() == subTypeEnum;

                } else if ((sub.getExtra() != null) && (extra != null)) {
                    return sub.getExtra().equals(extra);
                }

                return false;
            }

            // A non-SubType argument falls back to the identity check from Object, which is false
            // for any object other than this one.
            return super.equals(obj);
        }
    }
}
