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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet that chooses which columns an Excel file has. The fields come from the caller, and
 * at least one must stay checked.
 */
public class ExcelFieldsPickerDialog extends BottomSheetDialog {

    private DelayImageButton close;
    private DelayImageButton done;
    private TextView label;
    private RecyclerView fields;
    private OnSelectListener listener;

    private CheckableAdapter fieldsAdapter;
    private Map<Integer, Boolean> values;

    public ExcelFieldsPickerDialog(Context c) {
        super(c);
        setContentView(R.layout.sheet_excel_fields_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        fields = findViewById(R.id.fields);
        label = findViewById(R.id.label);
        close = findViewById(R.id.close);
        done = findViewById(R.id.done);

        values = new HashMap<>();

        fieldsAdapter = new CheckableAdapter(c);
        fieldsAdapter.setListener(new CheckableAdapter.CheckableListener() {
            @Override
            public void onItemChecked(int index, boolean checked) {
                values.put(index, checked);
                updateDone();
            }
        });

        fields.setAdapter(fieldsAdapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before dismiss so the listener reads the final state from getValues().
                if (listener != null) {
                    listener.onDoneClicked(ExcelFieldsPickerDialog.this);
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

    /**
     * Keys in getValues are positions in this list.
     */
    public void setFields(List<Pair<String, Boolean>> items) {
        values.clear();
        for (int i = 0; i < items.size(); i++) {
            values.put(i, items.get(i).second);
        }

        fieldsAdapter.setItems(items);
        fieldsAdapter.notifyDataSetChanged();
        updateDone();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map that check changes write into, keyed by position in the fields list.
     */
    public Map<Integer, Boolean> getValues() {
        return values;
    }

    /**
     * Done is disabled once every box is unchecked, so a confirmed choice never leaves the file
     * without columns.
     */
    private void updateDone() {
        boolean allUnSelected = true;
        for (Boolean value: values.values()) {
            if (value) {
                allUnSelected = false;
                break;
            }
        }

        done.setEnabled(!allUnSelected);
    }

    public interface OnSelectListener {
        void onDoneClicked(ExcelFieldsPickerDialog dialog);
    }
}
