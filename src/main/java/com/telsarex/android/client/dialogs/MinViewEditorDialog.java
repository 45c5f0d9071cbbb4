/*
 * A bottom sheet of nine checkbox rows, each starting from a cached shifts-page flag read through
 * the facade. A CheckableAdapter shows the rows and reports each toggle into the values map. The
 * done handler passes the dialog to the caller through OnSelectListener. The dialog does not write
 * the choices back to the cache itself.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.CheckableAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.common.facade.Facade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinViewEditorDialog extends BottomSheetDialog {

    private DelayImageButton close;
    private DelayImageButton done;
    private TextView label;
    private RecyclerView details;
    private OnSelectListener listener;

    private CheckableAdapter minViewAdapter;
    /**
     * Maps row index to checked state. The index follows the order of items, so 0 is the enter
     * hour row and 8 the notes row.
     */
    private Map<Integer, Boolean> values;

    public MinViewEditorDialog(Context c) {
        super(c);
        setContentView(R.layout.sheet_min_view_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        details = findViewById(R.id.details);
        label = findViewById(R.id.label);
        close = findViewById(R.id.close);
        done = findViewById(R.id.done);

        List<Pair<String, Boolean>> items = new ArrayList<>();
        items.add(Pair.create(c.getString(R.string.enter_hour), Facade.getInstance().cache().getShiftsPageMinStart(c)));
        items.add(Pair.create(c.getString(R.string.exit_hour), Facade.getInstance().cache().getShiftsPageMinEnd(c)));
        items.add(Pair.create(c.getString(R.string.daily_hourly_salary), Facade.getInstance().cache().getShiftsPageMinSalary(c)));
        items.add(Pair.create(c.getString(R.string.rate), Facade.getInstance().cache().getShiftsPageMinRate(c)));
        items.add(Pair.create(c.getString(R.string.additions_deductions), Facade.getInstance().cache().getShiftsPageMinExtra(c)));
        items.add(Pair.create(c.getString(R.string.break_label), Facade.getInstance().cache().getShiftsPageMinBreak(c)));
        items.add(Pair.create(c.getString(R.string.tags), Facade.getInstance().cache().getShiftsPageMinTags(c)));
        items.add(Pair.create(c.getString(R.string.score), Facade.getInstance().cache().getShiftsPageMinScore(c)));
        items.add(Pair.create(c.getString(R.string.notes), Facade.getInstance().cache().getShiftsPageMinComments(c)));

        values = new HashMap<>();
        // Filled from the same list given to the adapter, so the map keys match the adapter's
        // indexes.
        for (int i = 0; i < items.size(); i++) {
            values.put(i, items.get(i).second);
        }

        minViewAdapter = new CheckableAdapter(c);
        minViewAdapter.setItems(items);
        minViewAdapter.setListener(new CheckableAdapter.CheckableListener() {
            @Override
            public void onItemChecked(int index, boolean checked) {
                values.put(index, checked);

                // Done is disabled whenever every row is unchecked. With rows 3 and 5 checked,
                // unchecking 3 keeps done enabled, and unchecking 5 then disables it until any row
                // is checked again. Done is re-checked only on a toggle, not at construction.
                boolean allUnSelected = true;
                for (Boolean value: values.values()) {
                    if (value) {
                        allUnSelected = false;
                        break;
                    }
                }

                done.setEnabled(!allUnSelected);
            }
        });

        details.setAdapter(minViewAdapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads getValues before the sheet closes.
                if (listener != null) {
                    listener.onDoneClicked(MinViewEditorDialog.this);
                }

                dismiss();
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map that the adapter callback keeps writing to, not a snapshot.
     */
    public Map<Integer, Boolean> getValues() {
        return values;
    }

    public interface OnSelectListener {
        void onDoneClicked(MinViewEditorDialog dialog);
    }
}
