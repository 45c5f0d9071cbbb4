/*
 * Defines the rate names and three checks that group them: the extra variants, the night variants
 * and the rest variants. NIGHT_EXTRA and REST_EXTRA each answer true to two of these checks.
 */
package com.telsarex.android.client.models;

public enum RateName {
    BASIS, EXTRA, NIGHT, NIGHT_EXTRA, REST, REST_EXTRA, CUSTOM;

    public boolean isExtra() {
        return this == RateName.EXTRA
                || this == RateName.NIGHT_EXTRA
                || this == RateName.REST_EXTRA;
    }

    public boolean isNight() {
        return this == RateName.NIGHT
                || this == RateName.NIGHT_EXTRA;
    }

    public boolean isRest() {
        return this == RateName.REST
                || this == RateName.REST_EXTRA;
    }
}
