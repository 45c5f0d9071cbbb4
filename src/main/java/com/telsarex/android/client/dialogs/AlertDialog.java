/*
 * Presents a title, a message and a confirm/close button pair in a bottom sheet. Callers fill the
 * text and the icon through the setters and register a listener. The listener learns only of
 * confirmation, because closing just dismisses without a callback.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;

public class AlertDialog extends BottomSheetDialog {

    private TextView label;
    private TextView content;
    private DelayImageButton done;
    private DelayImageButton close;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public AlertDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_alert);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);
        content = findViewById(R.id.content);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the sheet still showing; with no
                // listener the confirm button only closes the sheet.
                if (listener != null) {
                    listener.onConfirmSelected();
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

    //----------------------------------------------------------------------------------------------
    public void setTitle(String title) {
        // This overloads rather than overrides Dialog.setTitle(CharSequence): only String
        // arguments reach the label view, while other CharSequence values go to the inherited
        // method.
        label.setText(title);
    }

    //----------------------------------------------------------------------------------------------
    public void setContent(String content) {
        this.content.setText(content);
    }

    //----------------------------------------------------------------------------------------------
    public void setConfirmIcon(int res) {
        // res must be a drawable resource id; it is resolved against the dialog's context and
        // replaces the confirm button's image.
        this.done.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        void onConfirmSelected();
    }

}
