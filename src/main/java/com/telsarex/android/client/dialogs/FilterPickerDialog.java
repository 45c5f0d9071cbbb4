/*
 * Lets the user build one shift filter in a bottom sheet, in steps: pick a type, pick a sub-type
 * for types that have them, pick a comparison (value type), then enter a value. The constructor
 * builds map, the tree of allowed choices, from the ShiftFilter enums plus the given extras and
 * tags, and setFilters can prune it afterwards. The selection callbacks chain onTypeSelected,
 * onSubTypeSelected and onValueTypeSelected. Each one resets the later choices and records its
 * pick in the shared shiftFilter. Done stays disabled until a value type is chosen; pressing it
 * copies the visible input into shiftFilter and hands the dialog to the listener.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.FilterTypeAdapter;
import com.telsarex.android.client.adapters.RatePickerAdapter;
import com.telsarex.android.client.adapters.TagPickerAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.components.MaxHeightRecyclerView;
import com.telsarex.android.client.models.RateName;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.ShiftFilter;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Tag;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setFilters rebuilds only the type list, so it belongs before the user starts picking; sub-type
 * or value-type lists already on screen are not refreshed by it.
 */
public class FilterPickerDialog extends BottomSheetDialog {
    private ExpansionHeader typeHeader;
    private ExpansionHeader subTypeHeader;
    private ExpansionHeader valueTypeHeader;

    private ExpansionLayout typeLayout;
    private ExpansionLayout subTypeLayout;
    private ExpansionLayout valueTypeLayout;
    private ExpansionLayout valueLayout;

    private TextView type;
    private TextView subType;
    private TextView valueType;

    private RecyclerView typeOptions;
    private RecyclerView subTypeOptions;
    private RecyclerView valueTypeOptions;

    private LinearLayout shiftTimeContainer;
    private ConstraintLayout salaryContainer;
    private LinearLayout timeContainer;
    private LinearLayout breakContainer;
    private LinearLayout scoreContainer;
    private LinearLayout tagContainer;
    private LinearLayout rateContainer;
    private LinearLayout commentsContainer;

    private TimePicker shiftTimePicker;

    private NumberPicker salaryValue;
    private NumberPicker salaryPennies;

    private TimePicker timePicker;

    private NumberPicker breakPicker;

    private RatingBar score;

    private MaxHeightRecyclerView tags;

    private RecyclerView rates;

    private EditText comments;

    private DelayImageButton done;
    private DelayImageButton close;

    /**
     * When null, pressing done still dismisses the sheet but skips reading the value into
     * shiftFilter.
     */
    private OnFilterListener listener;

    /**
     * The single filter that every selection step writes into and that getShiftFilter exposes.
     */
    private ShiftFilter shiftFilter;

    private FilterTypeAdapter typeAdapter;
    private FilterTypeAdapter subTypeAdapter;
    private FilterTypeAdapter valueTypeAdapter;

    private TagPickerAdapter tagAdapter;
    private RatePickerAdapter rateAdapter;

    /**
     * Orders option pairs by their integer key, so type and value-type lists follow enum ordinal
     * order instead of HashMap iteration order.
     */
    private Comparator<Pair<Integer, String>> typeComparator;

    /**
     * Allowed choices as type, then sub-type, then comparisons. Types without a sub-type step
     * store one entry under a null key, which HashMap permits. Every option list shown to the user
     * is read from this map.
     */
    private Map<ShiftFilter.Type, Map<ShiftFilter.SubType, List<ShiftFilter.ValueType>>> map = new HashMap<>();

    public FilterPickerDialog(Context context, Map<Long, Extra> extraMap, Map<Long, Tag> tagMap) {
        super(context);
        setContentView(R.layout.sheet_filter_picker);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        typeHeader = findViewById(R.id.type_expansion_header);
        subTypeHeader = findViewById(R.id.sub_type_expansion_header);
        valueTypeHeader = findViewById(R.id.value_type_expansion_header);

        typeLayout = findViewById(R.id.type_expansion_layout);
        subTypeLayout = findViewById(R.id.sub_type_expansion_layout);
        valueTypeLayout = findViewById(R.id.value_type_expansion_layout);
        valueLayout = findViewById(R.id.value_expansion_layout);

        type = findViewById(R.id.type);
        subType = findViewById(R.id.sub_type);
        valueType = findViewById(R.id.value_type);

        typeOptions = findViewById(R.id.type_options);
        subTypeOptions = findViewById(R.id.sub_type_options);
        valueTypeOptions = findViewById(R.id.value_type_options);

        shiftTimeContainer = findViewById(R.id.shift_time_container);
        salaryContainer = findViewById(R.id.salary_container);
        timeContainer = findViewById(R.id.time_container);
        breakContainer = findViewById(R.id.break_container);
        scoreContainer = findViewById(R.id.score_container);
        tagContainer = findViewById(R.id.tag_container);
        rateContainer = findViewById(R.id.rate_container);
        commentsContainer = findViewById(R.id.comments_container);

        shiftTimePicker = findViewById(R.id.shift_time_picker);
        salaryValue = findViewById(R.id.salary_value);
        salaryPennies = findViewById(R.id.salary_pennies);
        timePicker = findViewById(R.id.time_picker);
        breakPicker = findViewById(R.id.break_picker);
        score = findViewById(R.id.score);
        tags = findViewById(R.id.tags);
        rates = findViewById(R.id.rates);
        comments = findViewById(R.id.comments);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        typeComparator = new Comparator<Pair<Integer, String>>() {
            @Override
            public int compare(Pair<Integer, String> lh, Pair<Integer, String> rh) {
                return Integer.compare(lh.first, rh.first);
            }
        };

        // A type is left out when it has nothing to choose from: EXTRA is added only when extraMap
        // has entries, and TAG only when tagMap has entries.
        for (ShiftFilter.Type type : ShiftFilter.Type.values()) {
            if (type.isNumericType()) {
                if (type == ShiftFilter.Type.SALARY) {
                    Map<ShiftFilter.SubType, List<ShiftFilter.ValueType>> subTypeMap = new HashMap<>();

                    // Each sub-type gets its own list, so setFilters can replace or remove the
                    // entries of one sub-type without touching the others.
                    subTypeMap.put(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.TOTAL), ShiftFilter.ValueType.getNumberValueTypes());
                    subTypeMap.put(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.HOURLY), ShiftFilter.ValueType.getNumberValueTypes());
                    subTypeMap.put(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.DAILY), ShiftFilter.ValueType.getNumberValueTypes());

                    map.put(type, subTypeMap);
                } else if (type == ShiftFilter.Type.TIME) {
                    Map<ShiftFilter.SubType, List<ShiftFilter.ValueType>> subTypeMap = new HashMap<>();

                    subTypeMap.put(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.TOTAL), ShiftFilter.ValueType.getNumberValueTypes());
                    subTypeMap.put(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.START), ShiftFilter.ValueType.getNumberValueTypes());
                    subTypeMap.put(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.END), ShiftFilter.ValueType.getNumberValueTypes());

                    map.put(type, subTypeMap);
                } else if (type == ShiftFilter.Type.EXTRA) {
                    if (!extraMap.isEmpty()) {
                        Map<ShiftFilter.SubType, List<ShiftFilter.ValueType>> subTypeMap = new HashMap<>();

                        for (Extra extra : extraMap.values()) {
                            // Each extra becomes its own sub-type. The sub-type listener turns a
                            // clicked id back into an extra with extraMap.get, so the ids listed
                            // for these sub-types must be the extraMap keys.
                            subTypeMap.put(new ShiftFilter.SubType(extra), ShiftFilter.ValueType.getNumberValueTypes());
                        }

                        map.put(type, subTypeMap);
                    }
                } else {
                    Map<ShiftFilter.SubType, List<ShiftFilter.ValueType>> subTypeMap = new HashMap<>();

                    // Other numeric types skip the sub-type step; onTypeSelected reads their
                    // comparisons with get(null).
                    subTypeMap.put(null, ShiftFilter.ValueType.getNumberValueTypes());

                    map.put(type, subTypeMap);
                }
            } else if (type != ShiftFilter.Type.TAG || !tagMap.isEmpty()) {
                Map<ShiftFilter.SubType, List<ShiftFilter.ValueType>> subTypeMap = new HashMap<>();

                // Non-numeric types allow only CONTAINS, which onTypeSelected selects
                // automatically.
                subTypeMap.put(null, Arrays.asList(ShiftFilter.ValueType.CONTAINS));

                map.put(type, subTypeMap);
            }
        }

        // Pairs of ordinal and display name; the typeAdapter listener passes the clicked key to
        // Type.getTypeById.
        List<Pair<Integer, String>> list = new ArrayList<>();

        for (ShiftFilter.Type type : map.keySet()) {
            list.add(Pair.create(type.ordinal(), ShiftUtils.getTypeName(context, type)));
        }

        list.sort(typeComparator);

        typeAdapter = new FilterTypeAdapter(context);
        typeAdapter.setTypes(list);

        typeOptions.setAdapter(typeAdapter);

        subTypeAdapter = new FilterTypeAdapter(context);

        subTypeOptions.setAdapter(subTypeAdapter);

        valueTypeAdapter = new FilterTypeAdapter(context);

        valueTypeOptions.setAdapter(valueTypeAdapter);

        shiftFilter = new ShiftFilter();

        // Whole units 0 to 9999 plus hundredths 0 to 99; updateShiftFilterValue adds them, so the
        // largest value that can be entered is 9999.99.
        salaryValue.setMinValue(0);
        salaryValue.setMaxValue(9999);
        salaryValue.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return NumberFormat.getNumberInstance().format(value);
            }
        });
        salaryPennies.setMinValue(0);
        salaryPennies.setMaxValue(99);
        salaryPennies.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                NumberFormat numberFormat = NumberFormat.getNumberInstance();

                // Pads to two digits, so 5 hundredths shows as 05.
                numberFormat.setMinimumIntegerDigits(2);

                return numberFormat.format(value);
            }
        });

        // The shift picker is used for TOTAL time and the other picker for the remaining TIME
        // sub-types; updateValueContainer chooses which one to show.
        shiftTimePicker.setIs24HourView(true);

        timePicker.setIs24HourView(true);

        breakPicker.setMinValue(0);
        breakPicker.setMaxValue(999);

        tagAdapter = new TagPickerAdapter(context);
        // Tag options are copied into a new list here, so later changes to tagMap do not reach the
        // adapter.
        tagAdapter.setTags(new ArrayList<>(tagMap.values()));

        tags.setAdapter(tagAdapter);

        rateAdapter = new RatePickerAdapter(context);
        List<Pair<RateName, String>> rateList = new ArrayList<>();

        rateList.add(Pair.create(RateName.BASIS, context.getString(R.string.basis)));
        rateList.add(Pair.create(RateName.EXTRA, context.getString(R.string.overtime)));
        rateList.add(Pair.create(RateName.NIGHT, context.getString(R.string.night)));
        rateList.add(Pair.create(RateName.REST, context.getString(R.string.shabbat)));
        rateList.add(Pair.create(RateName.CUSTOM, context.getString(R.string.custom)));

        rateAdapter.setRates(rateList);

        rates.setAdapter(rateAdapter);

        typeAdapter.setListener(new FilterTypeAdapter.FilterListener() {
            @Override
            public void onFilterTypeClicked(int id) {
                onTypeSelected(ShiftFilter.Type.getTypeById(id));
            }
        });

        subTypeAdapter.setListener(new FilterTypeAdapter.FilterListener() {
            @Override
            public void onFilterTypeClicked(int id) {
                // A clicked id means an extra key for EXTRA and a SubTypeEnum id otherwise, so the
                // current type must already be set. A fresh SubType is built here, so finding its
                // comparisons in map relies on SubType equality with the keys made in the
                // constructor.
                if (shiftFilter.getType() == ShiftFilter.Type.EXTRA) {
                    onSubTypeSelected(new ShiftFilter.SubType(extraMap.get((long) id)));
                } else {
                    onSubTypeSelected(new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.getSubTypeById(id)));
                }
            }
        });

        valueTypeAdapter.setListener(new FilterTypeAdapter.FilterListener() {
            @Override
            public void onFilterTypeClicked(int id) {
                onValueTypeSelected(ShiftFilter.ValueType.getValueTypeById(id));
            }
        });

        // onValueTypeSelected enables it, and onTypeSelected and onSubTypeSelected disable it
        // again, so done only fires once a comparison has been chosen for the current choices.
        done.setEnabled(false);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The value is read from the input only at this point, so every edit made
                    // before pressing done is captured; the listener then reads the finished
                    // filter through getShiftFilter.
                    updateShiftFilterValue();

                    listener.onFilterSelected(FilterPickerDialog.this);
                }

                dismiss();
            }
        }, 100);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }, 100);

        // Runs on every dismissal, whether by done, close or touching outside, to hide the
        // keyboard that the comments step may have opened.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.closeKeyboard(context, comments);
            }
        });
    }

    /**
     * Returns the live filter object that the dialog edits; its value is only filled when done is
     * pressed with a listener set.
     */
    public ShiftFilter getShiftFilter() {
        return shiftFilter;
    }

    /**
     * Removes choices already used by the given filters. For numeric types, EQUAL_TO takes the
     * whole sub-type, or the whole type when the sub-type is null. A bigger comparison leaves only
     * the two smaller ones, and a smaller comparison leaves only the two bigger ones. A list that
     * already has exactly two entries counts as narrowed before, so its sub-type is dropped. A
     * type whose sub-type map ends up empty is removed. Non-numeric types are removed after one
     * filter.
     */
    public void setFilters(List<ShiftFilter> filters) {
        for (ShiftFilter filter : filters) {
            ShiftFilter.Type type = filter.getType();
            ShiftFilter.SubType subType = filter.getSubType();
            ShiftFilter.ValueType valueType = filter.getValueType();

            if (type.isNumericType()) {
                if (valueType == ShiftFilter.ValueType.EQUAL_TO) {
                    if (subType == null) {
                        map.remove(type);
                    } else {
                        map.get(type).remove(subType);

                        if (map.get(type).isEmpty()) {
                            map.remove(type);
                        }
                    }
                } else if (valueType.isBigger()) {
                    // Example: after an earlier BIGGER_THAN filter, the SALARY TOTAL list holds
                    // SMALLER_THAN and SMALLER_OR_EQUAL_TO. A SMALLER_THAN filter on TOTAL then
                    // finds size 2 and removes TOTAL, leaving HOURLY and DAILY.
                    if (map.get(type).get(subType).size() == 2) {
                        map.get(type).remove(subType);

                        if (map.get(type).isEmpty()) {
                            map.remove(type);
                        }
                    } else {
                        map.get(type).put(subType, Arrays.asList(ShiftFilter.ValueType.SMALLER_THAN, ShiftFilter.ValueType.SMALLER_OR_EQUAL_TO));
                    }
                } else if (valueType.isSmaller()) {
                    if (map.get(type).get(subType).size() == 2) {
                        map.get(type).remove(subType);

                        if (map.get(type).isEmpty()) {
                            map.remove(type);
                        }
                    } else {
                        map.get(type).put(subType, Arrays.asList(ShiftFilter.ValueType.BIGGER_THAN, ShiftFilter.ValueType.BIGGER_OR_EQUAL_TO));
                    }
                }
            } else {
                map.remove(type);
            }
        }

        // Rebuilt from the pruned map and sorted by ordinal, as in the constructor. Later steps
        // read the same map, so the pruned sub-types and comparisons are hidden there too.
        List<Pair<Integer, String>> list = new ArrayList<>();

        for (ShiftFilter.Type type : map.keySet()) {
            list.add(Pair.create(type.ordinal(), ShiftUtils.getTypeName(getContext(), type)));
        }

        list.sort(typeComparator);

        typeAdapter.setTypes(list);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the input for the current type into shiftFilter; this switch must pick the same input
     * that updateValueContainer made visible.
     */
    private void updateShiftFilterValue() {
        switch (shiftFilter.getType()) {
            case SALARY:
            case EXTRA:
                // The float cast avoids integer division: 12 and 5 give 12 + 0.05 = 12.05, whereas
                // 5 / 100 in int arithmetic would be 0.
                shiftFilter.setValue(salaryValue.getValue() + (float) salaryPennies.getValue() / 100);
                break;
            case TIME:
                // TOTAL reads the shift picker and any other TIME sub-type reads the clock picker,
                // matching the container that is shown.
                if (shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.TOTAL) {
                    shiftFilter.setValue(new Time(shiftTimePicker.getHour(), shiftTimePicker.getMinute()));
                } else {
                    shiftFilter.setValue(new Time(timePicker.getHour(), timePicker.getMinute()));
                }
                break;
            case BREAK_TIME:
                shiftFilter.setValue(breakPicker.getValue());
                break;
            case SCORE:
                shiftFilter.setValue(score.getRating());
                break;
            case TAG:
                shiftFilter.setValue(tagAdapter.getSelectedTags());
                break;
            case RATE:
                shiftFilter.setValue(rateAdapter.getSelectedRates());
                break;
            case COMMENTS:
                // Trimmed so leading and trailing spaces are not part of the stored text.
                shiftFilter.setValue(comments.getText().toString().trim());
                break;
        }
    }

    /**
     * Hides every input first and then shows the one for the current type, so switching types
     * never leaves two inputs visible. For TIME, a sub-type must already be set, since its
     * getSubTypeEnum is read.
     */
    private void updateValueContainer() {
        shiftTimeContainer.setVisibility(View.GONE);
        salaryContainer.setVisibility(View.GONE);
        timeContainer.setVisibility(View.GONE);
        breakContainer.setVisibility(View.GONE);
        scoreContainer.setVisibility(View.GONE);
        tagContainer.setVisibility(View.GONE);
        rateContainer.setVisibility(View.GONE);
        commentsContainer.setVisibility(View.GONE);

        switch (shiftFilter.getType()) {
            case SALARY:
            case EXTRA:
                salaryContainer.setVisibility(View.VISIBLE);
                break;
            case TIME:
                if (shiftFilter.getSubType().getSubTypeEnum() == ShiftFilter.SubTypeEnum.TOTAL) {
                    shiftTimeContainer.setVisibility(View.VISIBLE);
                } else {
                    timeContainer.setVisibility(View.VISIBLE);
                }
                break;
            case BREAK_TIME:
                breakContainer.setVisibility(View.VISIBLE);
                break;
            case SCORE:
                scoreContainer.setVisibility(View.VISIBLE);
                break;
            case TAG:
                tagContainer.setVisibility(View.VISIBLE);
                break;
            case RATE:
                rateContainer.setVisibility(View.VISIBLE);
                break;
            case COMMENTS:
                commentsContainer.setVisibility(View.VISIBLE);
                // Focuses the comments box and opens the keyboard; the dismiss listener closes it
                // again.
                comments.requestFocus();

                Utils.openKeyboard(getWindow());
                break;
        }
    }

    /**
     * Starts a new selection: clears the sub-type and value type and disables done. SALARY, TIME
     * and EXTRA next get a sub-type list, other numeric types get their null-key comparisons, and
     * non-numeric types jump straight to CONTAINS.
     */
    private void onTypeSelected(ShiftFilter.Type type) {
        shiftFilter.setType(type);
        shiftFilter.setSubType(null);
        shiftFilter.setValueType(null);
        done.setEnabled(false);

        this.type.setText(ShiftUtils.getTypeName(getContext(), shiftFilter.getType()));

        if (shiftFilter.getType().isNumericType()) {
            List<Pair<Integer, String>> list = new ArrayList<>();

            if (shiftFilter.getType() == ShiftFilter.Type.SALARY || shiftFilter.getType() == ShiftFilter.Type.TIME || shiftFilter.getType() == ShiftFilter.Type.EXTRA) {
                // Sub-types are listed in getId order, the same id that the sub-type listener
                // decodes.
                for (ShiftFilter.SubType subType : map.get(shiftFilter.getType()).keySet()) {
                    list.add(Pair.create(subType.getId(), ShiftUtils.getSubTypeName(getContext(), subType)));
                }

                list.sort(typeComparator);

                subTypeAdapter.setTypes(list);
                subTypeAdapter.notifyDataSetChanged();

                // Expansion is posted to the view's message queue instead of run at once, so it
                // happens after the adapter update made in this call.
                subTypeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        subTypeLayout.expand(true);
                    }
                });
                subTypeHeader.setVisibility(View.VISIBLE);
            } else {
                for (ShiftFilter.ValueType valueType : map.get(shiftFilter.getType()).get(null)) {
                    list.add(Pair.create(valueType.ordinal(), ShiftUtils.getValueTypeName(getContext(), valueType)));
                }

                list.sort(typeComparator);

                valueTypeAdapter.setTypes(list);
                valueTypeAdapter.notifyDataSetChanged();

                valueTypeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        valueTypeLayout.expand(true);
                    }
                });
                valueTypeHeader.setVisibility(View.VISIBLE);
            }
        } else {
            // Selecting CONTAINS here enables done and shows the value input without any extra
            // tap.
            onValueTypeSelected(ShiftFilter.ValueType.CONTAINS);

            valueTypeHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the chosen type, clears only the value type, then lists the comparisons stored for
     * this type and sub-type pair.
     */
    private void onSubTypeSelected(ShiftFilter.SubType subType) {
        shiftFilter.setSubType(subType);
        shiftFilter.setValueType(null);
        done.setEnabled(false);

        this.subType.setText(ShiftUtils.getSubTypeName(getContext(), shiftFilter.getSubType()));

        List<Pair<Integer, String>> list = new ArrayList<>();

        // The key is the SubType built by the listener, so the entry is found only through SubType
        // equality with the constructor's keys.
        for (ShiftFilter.ValueType valueType : map.get(shiftFilter.getType()).get(shiftFilter.getSubType())) {
            list.add(Pair.create(valueType.ordinal(), ShiftUtils.getValueTypeName(getContext(), valueType)));
        }

        list.sort(typeComparator);

        valueTypeAdapter.setTypes(list);
        valueTypeAdapter.notifyDataSetChanged();

        valueTypeLayout.post(new Runnable() {
            @Override
            public void run() {
                valueTypeLayout.expand(true);
            }
        });
        valueTypeHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Last choice before the value is entered: it enables done and shows the matching input. Both
     * the value-type list and onTypeSelected call it, the latter for non-numeric types.
     */
    private void onValueTypeSelected(ShiftFilter.ValueType valueType) {
        shiftFilter.setValueType(valueType);

        this.valueType.setText(ShiftUtils.getValueTypeName(getContext(), shiftFilter.getValueType()));
        done.setEnabled(true);

        updateValueContainer();

        valueLayout.post(new Runnable() {
            @Override
            public void run() {
                valueLayout.expand(true);
            }
        });
    }

    /**
     * Done only stores the value and reports it when this is set; without it done just dismisses.
     */
    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the dialog itself, so the callback reads the result through getShiftFilter.
     */
    public interface OnFilterListener {
        void onFilterSelected(FilterPickerDialog filterPicker);
    }
}
