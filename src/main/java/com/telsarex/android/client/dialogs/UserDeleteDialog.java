/*
 * Bottom sheet that asks the user to confirm deleting their login data and drives
 * LoginDataDeleteHelper, which reports back through the Listener methods on this class. Done
 * starts the delete. If the helper asks for reauthentication, the sheet shows a login area where
 * the user signs in again by email and password or through Google via the AppViewModel, and a
 * successful sign-in starts the delete again. userReauthenticated is shared by these paths, so a
 * second reauthentication request after signing in counts as failure. onFinished tells the
 * OnUserDeleteListener and dismisses; onFailed shows an error and re-enables done.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.LoginConnection;
import com.telsarex.android.client.utils.LoginDataDeleteHelper;
import com.telsarex.android.client.utils.Utils;

public class UserDeleteDialog extends BottomSheetDialog implements LoginDataDeleteHelper.Listener {

    private String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    /**
     * Set after a successful sign-in in this sheet and cleared by onFailed. It stops the helper's
     * next reauthentication request from showing the login area again.
     */
    private boolean userReauthenticated = false;

    private TextView label;
    private TextView content;

    private DelayImageButton done;
    private DelayImageButton close;

    private LinearLayout loginContainer;

    private TextInputLayout email;
    private TextInputLayout password;
    private Button login;

    private TextView status;

    private SignInButton googleLogin;

    private TextView googleStatus;

    private OnUserDeleteListener listener;

    public UserDeleteDialog(Context context, AppViewModel viewModel) {
        super(context);
        setContentView(R.layout.sheet_user_delete);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);
        content = findViewById(R.id.content);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        loginContainer = findViewById(R.id.login_container);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);

        status = findViewById(R.id.status);

        googleLogin = findViewById(R.id.google_login);

        googleStatus = findViewById(R.id.google_status);

        email.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears the error, so an error appears only once some text fails the
                // pattern.
                if (!editable.toString().matches(emailPattern) && editable.length() != 0) {
                    email.setError(context.getString(R.string.illegal));
                } else {
                    email.setErrorEnabled(false);
                }
            }
        });

        password.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                password.setErrorEnabled(false);
            }
        });

        password.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after focus is cleared.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    textView.clearFocus();
                }
                return false;
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is checked on the trimmed text before the pattern, so blank input gets
                // the empty message rather than the pattern error.
                if (getString(email).isEmpty()) {
                    email.setError(context.getString(R.string.empty));
                    return;
                }

                // A badly formed address returns without a new message, because the email watcher
                // has already set the error while typing.
                if (!email.getEditText().getText().toString().matches(emailPattern)) {
                    return;
                }

                if (getString(password).isEmpty()) {
                    password.setError(context.getString(R.string.empty));
                    return;
                }

                Utils.changeViewVisibility(status, true);
                status.setText(R.string.please_wait);

                // The status line was just set to please_wait, and each callback below replaces it
                // with the outcome.
                LoginConnection.reauthenticateWithPassword(getString(email), getString(password), new LoginConnection.LoginListener() {
                    @Override
                    public void onSucceed() {
                        // Set before the delete is retried, because the helper may call
                        // onUserNeedReauthenticate again during this retry.
                        userReauthenticated = true;
                        LoginDataDeleteHelper.delete(getContext(), UserDeleteDialog.this);
                        Utils.changeViewVisibility(loginContainer, false);
                        content.setText(R.string.please_wait);
                    }

                    @Override
                    public void onEmailNotExisted() {
                        status.setText(R.string.this_email_does_not_exist_in_the_system);
                    }

                    @Override
                    public void onPasswordIncorrect() {
                        status.setText(R.string.incorrect_password);
                    }

                    @Override
                    public void onFailed() {
                        status.setText(R.string.an_error_occurred_please_try_again);
                    }
                });
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.changeViewVisibility(googleStatus, true);
                googleStatus.setText(R.string.please_wait);

                viewModel.onReauthenticateWithGoogleClicked(new LoginConnection.GoogleLoginListener() {
                    @Override
                    public void onSucceed(boolean needUserName) {
                        // needUserName is ignored; any Google success retries the delete exactly
                        // as the password path does.
                        userReauthenticated = true;
                        LoginDataDeleteHelper.delete(getContext(), UserDeleteDialog.this);
                        Utils.changeViewVisibility(loginContainer, false);
                        content.setText(R.string.please_wait);
                    }

                    @Override
                    public void onFailed() {
                        googleStatus.setText(R.string.an_error_occurred_please_try_again);
                    }
                });
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginDataDeleteHelper.delete(getContext(), UserDeleteDialog.this);

                content.setText(R.string.please_wait);

                // Disabled so repeated taps cannot start overlapping deletes. Only onFailed turns
                // it back on, while onFinished dismisses the sheet instead.
                done.setEnabled(false);
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }, 100);
    }

    public void setListener(OnUserDeleteListener listener) {
        this.listener = listener;
    }

    private String getString(TextInputLayout edit) {
        // Trimmed, so an email or password of only spaces counts as empty in the login checks.
        return edit.getEditText().getText().toString().trim();
    }

    @Override
    public void onUserNeedReauthenticate() {
        // Once the user has already signed in here, a further request is treated as failure, which
        // also clears the flag and lets done start over.
        if (userReauthenticated) {
            onFailed();
            return;
        }

        content.setText(R.string.reauthenticate_content);

        Utils.changeViewVisibility(loginContainer, true);
    }

    @Override
    public void onFinished() {
        // The listener hears of success before the sheet is dismissed.
        if (listener != null) {
            listener.onSucceed();
        }
        dismiss();
    }

    @Override
    public void onFailed() {
        content.setText(R.string.an_error_occurred_please_try_again);
        done.setEnabled(true);

        // Cleared so a later tap on done can again lead to the login area if the helper asks for
        // it.
        userReauthenticated = false;
    }

    public interface OnUserDeleteListener {
        void onSucceed();
    }
}
