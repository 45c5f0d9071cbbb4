/*
 * Shows a bottom sheet with one text field for renaming an extra. Callers fill the heading and the
 * current text with setLabel and setText. A Done press with a non-blank entry passes the dialog to
 * an OnEditListener, which reads the trimmed entry with getText. Every dismissal runs the dismiss
 * listener, which calls Utils.closeKeyboard for the field.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

public class ExtraNameEditorDialog extends BottomSheetDialog {
    private DelayImageButton done, close;
    private EditText extraName;
    private TextView label;

    private OnEditListener listener;

    public ExtraNameEditorDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_extra_name_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        this.extraName = findViewById(R.id.extra_name);
        this.label = findViewById(R.id.label);
        this.done = findViewById(R.id.done);
        this.close = findViewById(R.id.close);

        extraName.requestFocus();
        Utils.openKeyboard(getWindow());

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, after trimming, marks the field with the error text and keeps the
                // sheet open, so only non-blank text reaches the listener.
                if(extraName.getText().toString().trim().isEmpty()) {
                    extraName.setError(context.getString(R.string.empty));
                    return;
                }

                if(listener != null) listener.onExtraEdited(ExtraNameEditorDialog.this);
                dismiss();
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);

        // Registered here so that Done, Close and a touch outside all end with Utils.closeKeyboard
        // for the field, since each of them dismisses the sheet.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.closeKeyboard(context, extraName);
            }
        });
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setText(String text) {
        extraName.setText(text);
        // Places the cursor after the last character, so setText("Night") leaves it at index 5 and
        // further typing appends.
        extraName.setSelection(extraName.getText().length());
    }

    public String getText() {
        return extraName.getText().toString().trim();
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public interface OnEditListener {
        void onExtraEdited(ExtraNameEditorDialog dialog);
    }
}
