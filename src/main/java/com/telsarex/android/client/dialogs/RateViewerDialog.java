/*
 * A read-only bottom sheet that lists the rates of one shift. setShift asks ShiftUtils for the
 * shift's rate values and copies the name, time and percentage of each into a new ShiftRate. Each
 * rate is wrapped in a pair and handed to a non-editable adapter, together with the shift's salary
 * value. The done button notifies the listener, which treats it as a request to edit, and then
 * closes the sheet.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.RateAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.models.RateValue;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftRate;

import java.util.ArrayList;
import java.util.List;

public class RateViewerDialog extends BottomSheetDialog {
    private RecyclerView rates;
    private DelayImageButton done, close;

    private RateAdapter adapter;
    private OnEditListener listener;

    public RateViewerDialog(final Context context) {
        super(context);

        // Set up views
        setContentView(R.layout.sheet_rate_viewer);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        rates = findViewById(R.id.rates);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        // Setup adapters
        adapter = new RateAdapter(getContext());
        // The adapter is made non-editable because this sheet only displays rates. Editing is left
        // to whoever handles the done callback.
        adapter.setEditable(false);

        rates.setAdapter(adapter);

        // Set up listeners
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the dialog, and the sheet is dismissed right after,
                    // whether or not a listener is set.
                    listener.onRateEditClicked(RateViewerDialog.this);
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

    /**
     * Set the value of the shift
     */
    public void setShift(ShiftContainer shiftContainer) {
        // A raw list, because its elements are Pair objects whose second element is left null
        // here.
        List rates = new ArrayList<>();

        for (RateValue rateValue : ShiftUtils.getRateValues(getContext(), shiftContainer)) {
            // A fresh ShiftRate is built from each computed value, so the adapter never holds the
            // shift's own entities.
            ShiftRate rate = new ShiftRate();

            rate.setName(rateValue.getName());
            rate.setTime(rateValue.getTime());
            rate.setPercentage(rateValue.getPercentage());

            rates.add(Pair.create(rate, null));
        }

        // Rates and salary are set first, and then a single notifyDataSetChanged redraws the list
        // with both in place.
        adapter.setRates(rates);
        adapter.setSalaryValue(shiftContainer.getShift().getShiftSalary().getValue());
        adapter.notifyDataSetChanged();
    }

    /**
     * Set the listener
     */
    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public interface OnEditListener {
        void onRateEditClicked(RateViewerDialog dialog);
    }
}
