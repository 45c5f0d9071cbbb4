/*
 * Lets the user name a tag and pick its colour in a bottom sheet that opens with the name field
 * focused and the keyboard up. The colour starts out random and can be replaced through a
 * ColorPickerDialog. The picker's result goes through setColor, so the stored value and the button
 * background stay in step. Done accepts only a non-blank trimmed name and then passes the dialog
 * to the OnSelectListener, which can read getName and getColor.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

import java.util.Random;

public class TagEditorDialog extends BottomSheetDialog {

    private TextView label;
    private DelayImageButton done;
    private DelayImageButton close;

    private EditText name;
    private Button color;

    private OnSelectListener listener;

    private int colorValue;

    public TagEditorDialog(@NonNull final Context context) {
        super(context);
        setContentView(R.layout.sheet_tag_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        name = findViewById(R.id.name);
        color = findViewById(R.id.color);
        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);
        Random rnd = new Random();
        // Each channel is drawn from 0 to 255, so a new tag starts with any opaque colour, for
        // example rgb(12, 200, 90).
        colorValue = Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        color.setBackgroundColor(colorValue);
        name.requestFocus();
        Utils.openKeyboard(getWindow());

        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the picker opens and reopened on the name field
                // once a colour is chosen.
                Utils.closeKeyboard(context, name);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context);
                colorPickerDialog.setSelectedColor(colorValue);
                colorPickerDialog.setListener(new ColorPickerDialog.OnSelectListener() {
                    @Override
                    public void onColorSelected(ColorPickerDialog dialog) {
                        setColor(dialog.getSelectedColor());
                        name.requestFocus();
                        Utils.openKeyboard(TagEditorDialog.this.getWindow());
                    }
                });
                colorPickerDialog.show();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getName trims its text, so input of only spaces counts as empty. The error then
                // shows on the field and the dialog stays open.
                if (getName().isEmpty()) {
                    name.setError(context.getString(R.string.empty));
                } else {
                    if (listener != null) {
                        listener.onTagEdited(TagEditorDialog.this);
                    }
                    dismiss();
                }
            }
        }, 100L);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100L);

        // Closing the keyboard on every dismissal covers done, close and a touch outside alike.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.closeKeyboard(context, name);
            }
        });
    }

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public String getName() {
        return name.getText().toString().trim();
    }

    public void setName(String oldName) {
        name.setText(oldName);
        // Puts the cursor after the loaded name so that typing appends to it.
        name.setSelection(name.getText().length());
    }

    public int getColor() {
        return colorValue;
    }

    /**
     * Keeps colorValue and the button background in step; getColor returns this value.
     */
    public void setColor(int colorValue) {
        this.colorValue = colorValue;
        this.color.setBackgroundColor(this.colorValue);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onTagEdited(TagEditorDialog dialog);
    }
}
