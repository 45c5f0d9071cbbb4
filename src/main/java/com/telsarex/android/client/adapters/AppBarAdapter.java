package com.telsarex.android.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for the option lists in the shifts page app bar. Items are picked by position,
 * so the list order must match the stored setting codes.
 */
public class AppBarAdapter extends ArrayAdapter<String> {

    public AppBarAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
