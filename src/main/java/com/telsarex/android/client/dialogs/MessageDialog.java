/*
 * A bottom sheet that collects a required message text and an optional reply email. The done
 * button checks both fields, calls OnSelectListener so the caller can read getContent and
 * getEmail, then dismisses. The caller sets the title and the listener after construction.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

public class MessageDialog extends BottomSheetDialog implements TextView.OnEditorActionListener {

    /**
     * Same whole-string pattern as the login sheet: a local part, '@', dot-separated labels, and a
     * final label of letters only.
     */
    private String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    private DelayImageButton close;
    private DelayImageButton done;
    private TextView label;
    private TextInputLayout content;
    private TextInputLayout email;
    private OnSelectListener listener;

    public MessageDialog(final Context c) {
        super(c);
        setContentView(R.layout.sheet_message);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);
        content = findViewById(R.id.content);
        email = findViewById(R.id.email);

        // Focus goes to the message field and the keyboard opens as soon as the sheet is built.
        content.requestFocus();
        Utils.openKeyboard(getWindow());

        email.getEditText().setOnEditorActionListener(this);

        email.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Flags only non-empty text that fails the pattern, because the email is optional.
                if (!s.toString().matches(emailPattern) && s.length() != 0) {
                    email.setError(c.getString(R.string.illegal));
                } else {
                    email.setErrorEnabled(false);
                }
            }
        });

        content.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content.setErrorEnabled(false);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message must not be blank after trimming. A blank email is allowed, but a
                // filled one must match the pattern. That check uses the raw text, so a trailing
                // space fails, and the watcher's error is already showing.
                String messageText = getString(content);
                if (messageText.isEmpty()) {
                    content.setError(c.getString(R.string.empty));
                    return;
                }

                String emailText = getString(email);
                if (!emailText.isEmpty()) {
                    if (!email.getEditText().getText().toString().matches(emailPattern)) {
                        return;
                    }
                }

                // The listener runs before dismiss and reads the fields through the getters.
                if (listener != null) {
                    listener.onDoneClicked(MessageDialog.this);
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

    private String getString(TextInputLayout editText) {
        return editText.getEditText().getText().toString().trim();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the default keyboard handling
        // continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
        }
        return false;
    }

    public String getContent() {
        return getString(content);
    }

    /**
     * Blank input becomes null, so callers can tell "no email given" apart from a value.
     */
    public String getEmail() {
        String value = getString(email);
        return value.isEmpty() ? null : value;
    }

    public void setTitle(String title) {
        label.setText(title);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onDoneClicked(MessageDialog dialog);
    }
}
