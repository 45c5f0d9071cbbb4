/*
 * Bottom sheet holding a single text field that opens with focus and the keyboard up, and closes
 * the keyboard however it is dismissed. Callers set the label, starting text, done icon and
 * whether blank input is allowed. When blank input is refused, every edit re-checks the trimmed
 * text and enables done only when something remains. Done calls the OnEditListener, which reads
 * the trimmed result through getText, then dismisses.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

public class TextEditorDialog extends BottomSheetDialog {
    /**
     * When true, updateDoneEnabled leaves the done button's enabled state untouched.
     */
    private boolean emptyAccepted = true;

    private TextView label;
    private EditText text;
    private DelayImageButton done;
    private DelayImageButton close;

    private OnEditListener listener;

    public TextEditorDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_text_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);
        text = findViewById(R.id.text);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        text.requestFocus();
        Utils.openKeyboard(getWindow());

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                updateDoneEnabled();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTextEdited(TextEditorDialog.this);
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

        // Dialog keeps a single dismiss listener, so a caller's own setOnDismissListener would
        // replace this keyboard closing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Utils.closeKeyboard(context, text);
            }
        });
    }

    private void updateDoneEnabled() {
        if (!emptyAccepted) {
            // Because the text is trimmed, input of only spaces such as "   " counts as empty and
            // keeps done disabled.
            done.setEnabled(!text.getText().toString().trim().isEmpty());
        }
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setText(String value) {
        text.setText(value);
        // Puts the cursor after the last character so typing continues the given text.
        text.setSelection(text.getText().length());

        updateDoneEnabled();
    }

    public void setDoneIcon(int resId) {
        done.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setEmptyAccepted(boolean emptyAccepted) {
        this.emptyAccepted = emptyAccepted;
        // Applies the new rule to the text already in the field, so switching to false with an
        // empty field disables done at once.
        updateDoneEnabled();
    }

    public String getText() {
        // Surrounding whitespace is removed, so "  note " is returned as "note".
        return text.getText().toString().trim();
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public interface OnEditListener {
        void onTextEdited(TextEditorDialog dialog);
    }
}
