package com.telsarex.android.client.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a numeric field within min..max. An edit is rejected when the text it would produce,
 * read as an int, falls outside the range or is not a number; an empty field is allowed.
 */
public class InputFilterMinMax implements InputFilter {

    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());

        if (result.isEmpty())
            return null;

        try {
            int value = Integer.parseInt(result);

            if (value >= min && value <= max)
                return null;
        } catch (NumberFormatException ignored) {
        }

        // Returning the replaced part of dest keeps the field as it was, for inserts and deletes.
        return dest.subSequence(dstart, dend);
    }
}
