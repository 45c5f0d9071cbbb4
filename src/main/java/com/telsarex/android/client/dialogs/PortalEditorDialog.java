/*
 * A bottom sheet for editing one address in a text field. The constructor focuses the field and
 * opens the keyboard, and any dismissal closes the keyboard again. Done accepts only non-empty
 * trimmed text: it notifies the listener, which reads the value through getPortal while the fields
 * are still filled, and then dismisses. Empty input shows an error and keeps the sheet open.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

public class PortalEditorDialog extends BottomSheetDialog {
    private TextInputLayout portal;
    private DelayImageButton done, close;

    private OnEditListener listener;

    public PortalEditorDialog(final Context context) {
        super(context);

        // Set up views
        setContentView(R.layout.sheet_portal_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        portal = findViewById(R.id.portal_address);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        // Focus is requested before the keyboard is opened, so typing goes straight into the
        // address field.
        portal.getEditText().requestFocus();
        Utils.openKeyboard(getWindow());

        // Set up listeners
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming here matches getPortal, so input made only of spaces counts as empty
                // and the listener sees the same text that was checked.
                String address = PortalEditorDialog.this.portal.getEditText().getText().toString().trim();

                if (address.isEmpty()) {
                    // Neither the listener nor dismiss runs on this path, so the user stays in the
                    // sheet to correct the input.
                    PortalEditorDialog.this.portal.setError(context.getString(R.string.empty));
                } else {
                    if (listener != null) {
                        // The listener gets the dialog itself rather than the text and pulls the
                        // value through getPortal, which is why it is called before dismiss.
                        listener.onTextEdited(PortalEditorDialog.this);
                    }

                    dismiss();
                }
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismiss listener runs however the sheet closes (done, close or a touch
                // outside), so the keyboard is closed on every path.
                Utils.closeKeyboard(context, portal.getEditText());
            }
        });
    }

    /**
     * Set the value of the portal address that is being edited
     */
    public void setPortal(String address) {
        portal.getEditText().setText(address);
        // Moves the cursor to the end of the inserted text so the user can keep typing after it.
        portal.getEditText().setSelection(portal.getEditText().getText().length());
    }

    /**
     * Get the portal address that is being edited (current value in the input field)
     */
    public String getPortal() {
        // Returns the trimmed text, so "  a  " comes back as "a".
        return portal.getEditText().getText().toString().trim();
    }

    /**
     * Set the listener
     */
    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    public interface OnEditListener {
        void onTextEdited(PortalEditorDialog dialog);
    }
}
