/*
 * Shows a bottom sheet where the user types an extra's name and sets a bonus toggle. When Done is
 * pressed with a non-blank name, the sheet passes itself to an OnEditListener, which reads the
 * results through getName and isBonus. Without a listener, Done only closes the sheet.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

public class ExtraEditorDialog extends BottomSheetDialog {
    private TextView label;
    private EditText extraName;
    private ToggleButton extraBonus;
    private DelayImageButton done, close;

    private OnEditListener listener;

    public ExtraEditorDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_extra_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        this.label = findViewById(R.id.label);
        this.done = findViewById(R.id.done);
        this.close = findViewById(R.id.close);
        this.extraName = findViewById(R.id.extra_name);
        this.extraBonus = findViewById(R.id.extra_bonus);

        // Focus moves to the name field before Utils.openKeyboard is called with this dialog's
        // window, so typing starts in the name field.
        extraName.requestFocus();
        Utils.openKeyboard(getWindow());

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is blank after trimming, such as three spaces, puts the error text
                // on the field and returns early. The sheet stays open and the listener is not
                // called.
                if(extraName.getText().toString().trim().isEmpty()) {
                    extraName.setError(context.getString(R.string.empty));
                    return;
                }

                if(listener != null) listener.onExtraEdited(ExtraEditorDialog.this);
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

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    /**
     * Trimmed the same way as the Done check, so "  Tip " comes back as "Tip", and a name that
     * passed Done is never empty.
     */
    public String getName() {
        return extraName.getText().toString().trim();
    }

    public boolean isBonus() {
        return extraBonus.isChecked();
    }

    public interface OnEditListener {
        void onExtraEdited(ExtraEditorDialog dialog);
    }
}
