/*
 * A bottom sheet that shows a title, an order id and the date and time of one purchase. The date
 * and time formats are built once in the constructor from fixed patterns. setContent then splits a
 * single timestamp into both text views. The close button only dismisses.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

import java.text.DateFormat;
import java.util.Date;

public class PurchaseDetailsDialog extends BottomSheetDialog {
    private TextView label;
    private TextView orderId;
    private TextView purchaseDate;
    private TextView purchaseTime;

    private DelayImageButton close;
    private DateFormat dateFormat, timeFormat;

    public PurchaseDetailsDialog(final Context context) {
        super(context);

        // Set up views
        setContentView(R.layout.sheet_purchase_details);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);
        orderId = findViewById(R.id.order_id);
        purchaseDate = findViewById(R.id.purchase_date);
        purchaseTime = findViewById(R.id.purchase_time);

        close = findViewById(R.id.close);

        // Set up helpers
        dateFormat = Utils.getFormat(context, "dd/MM/yy");
        // The time pattern uses 24-hour hours and minutes. For example, 14:05 is shown as "14:05".
        timeFormat = Utils.getFormat(context, "HH:mm");

        // Set up listeners
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    /**
     * An overload taking String that writes to the sheet's own label view, not the window title. A
     * String argument selects this method over Dialog's CharSequence version.
     */
    public void setTitle(String title) {
        label.setText(title);
    }

    /**
     * The timestamp is in milliseconds since the epoch, as Date expects. Both texts come from the
     * same Date, so the date and time always describe the same instant.
     */
    public void setContent(String orderId, long timestamp) {
        Date date = new Date(timestamp);

        this.orderId.setText(orderId);

        this.purchaseDate.setText(dateFormat.format(date));
        this.purchaseTime.setText(timeFormat.format(date));
    }
}
