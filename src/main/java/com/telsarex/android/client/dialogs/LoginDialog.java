/*
 * A bottom sheet that signs the user in with email and password or with Google, sends a password
 * reset, or creates an account, and then moves on to syncing data. Two flags, forgotPasswordValue
 * and signUpValue, switch the same form between three modes. The login button's handler checks the
 * fields for the current mode before it calls LoginConnection. A successful login switches to the
 * fetch screen and runs LoginDataFetchHelper. A successful sign-up switches to the upload screen,
 * where the user either uploads data or starts a new user. Both success paths lock the sheet until
 * their helper finishes, then notify OnLoginListener and dismiss.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.LoginConnection;
import com.telsarex.android.client.utils.LoginDataFetchHelper;
import com.telsarex.android.client.utils.LoginDataUploadHelper;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.firebase.entities.FBMessage;

public class LoginDialog extends BottomSheetDialog {

    private AppViewModel appViewModel;

    private String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    private DelayImageButton close;
    private TextView label;
    private LinearLayout loginContainer;
    private LinearLayout fetchContainer;
    private LinearLayout uploadContainer;
    private TextInputLayout email;
    private TextInputLayout password;
    private TextInputLayout passwordConfirmation;
    private Button login;
    private TextView status;
    private TextView googleStatus;
    private TextView forgotPassword;
    private TextView signUp;
    private SignInButton googleLogin;
    private Button userData;
    private Button newUser;
    private ProgressBar userDataProgress;
    private ProgressBar newUserProgress;
    /**
     * Mode flags, and each click handler clears the other flag. Both false means plain password
     * login, which is the starting mode.
     */
    private boolean forgotPasswordValue = false;
    private boolean signUpValue = false;
    /**
     * Shared by both upload-screen buttons, so only the first tap on either of them starts work.
     * It is never set back to false, because the sheet dismisses when that work finishes.
     */
    private boolean uploading = false;
    private OnLoginListener listener;

    public LoginDialog(Context c, AppViewModel appViewModel) {
        super(c);
        setContentView(R.layout.sheet_login);
        // With a platform Dialog, enabling touch-outside cancel also makes the dialog cancelable
        // again. In this order, the sheet can be closed by back press and by an outside touch.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        this.appViewModel = appViewModel;

        close = findViewById(R.id.close);
        label = findViewById(R.id.label);
        loginContainer = findViewById(R.id.login_container);
        fetchContainer = findViewById(R.id.fetch_container);
        uploadContainer = findViewById(R.id.upload_container);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        passwordConfirmation = findViewById(R.id.password_confirmation);
        login = findViewById(R.id.login);
        status = findViewById(R.id.status);
        googleStatus = findViewById(R.id.google_status);
        forgotPassword = findViewById(R.id.forgot_password);
        signUp = findViewById(R.id.sign_up);
        googleLogin = findViewById(R.id.google_login);
        userData = findViewById(R.id.user_data);
        newUser = findViewById(R.id.new_user);
        userDataProgress = findViewById(R.id.user_data_progress);
        newUserProgress = findViewById(R.id.new_user_progress);

        email.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text that fails the pattern gets an error. Clearing the field
                // removes the error, and empty input is left to the login button's check.
                if (!s.toString().matches(emailPattern) && s.length() != 0) {
                    email.setError(c.getString(R.string.illegal));
                } else {
                    email.setErrorEnabled(false);
                }
            }
        });

        password.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears an "empty" error set by the login button.
                password.setErrorEnabled(false);
            }
        });

        password.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after focus is cleared.
                return false;
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordValue = true;
                signUpValue = false;

                // A reset needs only the email, so both password fields are hidden. The email
                // field becomes the last input, hence IME_ACTION_DONE.
                Utils.changeViewVisibility(password, false);
                Utils.changeViewVisibility(passwordConfirmation, false);

                email.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

                login.setText(R.string.reset_password);
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpValue = true;
                forgotPasswordValue = false;

                Utils.changeViewVisibility(password, true);
                Utils.changeViewVisibility(passwordConfirmation, true);

                // With all three fields showing, email and password move focus onward with NEXT.
                email.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                password.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);

                login.setText(R.string.sign_up);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so each tap marks at most
                // one field. The order is: email empty, email malformed, password empty (skipped
                // when resetting), confirmation empty, confirmation mismatch. The last two apply
                // only in sign-up mode.
                if (getString(email).isEmpty()) {
                    email.setError(c.getString(R.string.empty));
                    return;
                }

                // Tested on the raw, untrimmed text. A mismatch returns without setting an error
                // here, because the text watcher has already flagged the non-empty text.
                if (!email.getEditText().getText().toString().matches(emailPattern)) {
                    return;
                }

                if (!forgotPasswordValue && getString(password).isEmpty()) {
                    password.setError(c.getString(R.string.empty));
                    return;
                }

                if (signUpValue && getString(passwordConfirmation).isEmpty()) {
                    passwordConfirmation.setError(c.getString(R.string.empty));
                    return;
                }

                if (signUpValue && !getString(passwordConfirmation).equals(getString(password))) {
                    passwordConfirmation.setError(c.getString(R.string.incompatible_passwords));
                    return;
                }

                // The status line is shown before the mode branch, so every outcome below replaces
                // this waiting text, including the premium refusal.
                Utils.changeViewVisibility(status, true);
                status.setText(R.string.please_wait);

                if (forgotPasswordValue) {
                    LoginConnection.resetPassword(getString(email), new LoginConnection.ResetPasswordListener() {
                        @Override
                        public void onSucceed() {
                            // On success the message goes to the view model as a snackbar and the
                            // sheet closes; the status line is not used.
                            appViewModel.setShowSnackbar(c.getString(R.string.password_reset_sent_to_your_email));
                            dismiss();
                        }

                        @Override
                        public void onEmailNotExisted() {
                            status.setText(R.string.this_email_does_not_exist_in_the_system);
                        }

                        @Override
                        public void onFailed() {
                            status.setText(R.string.an_error_occurred_please_try_again);
                        }
                    });
                } else if (signUpValue) {
                    // Email sign-up is allowed only when a premium order id is cached. This check
                    // runs before any account is created; Google sign-up checks afterwards.
                    if (Facade.getInstance().cache().getPremiumOrderId(getContext()) == null) {
                        status.setText(R.string.a_premium_must_be_purchased_for_this_operation);
                        return;
                    }

                    LoginConnection.createWithPassword(getString(email), getString(password), new LoginConnection.CreateUserListener() {
                        @Override
                        public void onSucceed() {
                            onSignUpSucceed();
                        }

                        @Override
                        public void onAlreadyEmailExisted() {
                            status.setText(R.string.this_email_already_exits_in_the_system);
                        }

                        @Override
                        public void onFailed() {
                            status.setText(R.string.an_error_occurred_please_try_again);
                        }
                    });
                } else {
                    LoginConnection.loginWithPassword(getString(email), getString(password), new LoginConnection.LoginListener() {
                        @Override
                        public void onSucceed() {
                            onLoginSucceed();
                        }

                        @Override
                        public void onEmailNotExisted() {
                            status.setText(R.string.this_email_does_not_exist_in_the_system);

                            // Draws attention to the sign-up link with scale keyframes that
                            // alternate between 1.0 and 1.1, four peaks over 2000 ms.
                            AppAnimator.create()
                                    .addScale(signUp, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
                                    .withLinearInterpolator()
                                    .withDuration(2000)
                                    .start();
                        }

                        @Override
                        public void onPasswordIncorrect() {
                            status.setText(R.string.incorrect_password);

                            // The same pulse, aimed at the forgot-password link because the email
                            // does exist.
                            AppAnimator.create()
                                    .addScale(forgotPassword, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
                                    .withLinearInterpolator()
                                    .withDuration(2000)
                                    .start();
                        }

                        @Override
                        public void onFailed() {
                            status.setText(R.string.an_error_occurred_please_try_again);
                        }
                    });
                }
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Google login reports on its own status line, separate from the password form's.
                Utils.changeViewVisibility(googleStatus, true);
                googleStatus.setText(R.string.please_wait);

                appViewModel.onLoginWithGoogleClicked(new LoginConnection.GoogleLoginListener() {
                    @Override
                    public void onSucceed(boolean isSignUp) {
                        // isSignUp marks an account newly created by this Google login. A new
                        // account needs a cached premium order id, or onLoginIllegally undoes it.
                        // An existing account goes straight to the data fetch, whatever the
                        // premium state.
                        if (isSignUp) {
                            if (Facade.getInstance().cache().getPremiumOrderId(getContext()) != null) {
                                onSignUpSucceed();
                            } else {
                                onLoginIllegally();
                            }
                        } else {
                            onLoginSucceed();
                        }
                    }

                    @Override
                    public void onFailed() {
                        googleStatus.setText(R.string.an_error_occurred_please_try_again);
                    }
                });
            }
        });

        // Both success paths disable this button, so closing is possible only before they run or
        // after a failed fetch.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    /**
     * Returns the field's trimmed text, so input made only of spaces counts as empty in the checks
     * above.
     */
    private String getString(TextInputLayout editText) {
        return editText.getEditText().getText().toString().trim();
    }

    /**
     * Undoes a Google sign-up made without premium: it deletes the new account, signs out and
     * shows the premium message. Only a failed deletion is reported, as a message added through
     * the cloud facade.
     */
    private void onLoginIllegally() {
        // Captured first because the failure listener runs when the delete task completes, which
        // can be after the signOut below.
        String uid = Facade.getInstance().cloud().getUid();

        Facade.getInstance().cloud().deleteUser().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The report puts the uid in its content and the exception text in its email
                // field, and marks the message as not coming from the user.
                FBMessage fbMessage = new FBMessage();
                fbMessage.setContent(String.format("DELETE_USER_FAILED: User %s", uid));
                fbMessage.setEmail(String.format("MESSAGE: %s", e.getMessage()));
                fbMessage.setFromUser(false);

                Facade.getInstance().cloud().addMessage(fbMessage);
            }
        });

        // Signs out without waiting for the deletion to finish.
        Facade.getInstance().cloud().signOut();

        googleStatus.setText(R.string.a_premium_must_be_purchased_for_this_operation);
    }

    /**
     * Switches to the upload screen after either sign-up path. Each of the two buttons runs its
     * helper, then notifies the listener and dismisses.
     */
    private void onSignUpSucceed() {
        Utils.changeViewVisibility(loginContainer, false);
        Utils.changeViewVisibility(uploadContainer, true);

        // Disabling close and both cancel routes keeps the user on this screen until a helper
        // finishes.
        close.setEnabled(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        userData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard is shared with the newUser button through the uploading field.
                if (uploading) {
                    return;
                }

                uploading = true;

                // INVISIBLE keeps the button's layout space while its progress bar is shown.
                userData.setVisibility(View.INVISIBLE);
                Utils.changeViewVisibility(userDataProgress, true);

                // Only onFinished is handled here, so the sheet stays locked until it is called.
                LoginDataUploadHelper.upload(getContext(), new LoginDataUploadHelper.Listener() {
                    @Override
                    public void onFinished() {
                        if (listener != null) {
                            listener.onLoginSucceed();
                        }

                        dismiss();
                    }
                });
            }
        });

        newUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploading) {
                    return;
                }

                uploading = true;

                newUser.setVisibility(View.INVISIBLE);
                Utils.changeViewVisibility(newUserProgress, true);

                // Same flow as the userData button, but it calls createNewUser instead of upload.
                LoginDataUploadHelper.createNewUser(getContext(), new LoginDataUploadHelper.Listener() {
                    @Override
                    public void onFinished() {
                        if (listener != null) {
                            listener.onLoginSucceed();
                        }

                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Switches to the fetch screen after any successful login and locks the sheet while
     * LoginDataFetchHelper runs. When the fetch finishes, the sheet notifies the listener and
     * dismisses. If the fetch fails, the fetch screen stays.
     */
    private void onLoginSucceed() {
        Utils.changeViewVisibility(loginContainer, false);
        Utils.changeViewVisibility(fetchContainer, true);

        label.setText(R.string.data_import);

        close.setEnabled(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        LoginDataFetchHelper.fetch(getContext(), new LoginDataFetchHelper.Listener() {
            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onLoginSucceed();
                }

                dismiss();
            }

            @Override
            public void onFailed() {
                // The dialog stays on the fetch screen but can be closed again. The snackbar
                // reports the failure.
                appViewModel.setShowSnackbar(getContext().getString(R.string.an_error_occurred_please_try_again));
                close.setEnabled(true);
                // Cancelable is restored before touch-outside, which gives the same end state as
                // the constructor.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
        });
    }

    /**
     * Must be set before a login or sign-up finishes in order to hear of success. A null listener
     * is skipped.
     */
    public void setListener(OnLoginListener listener) {
        this.listener = listener;
    }

    public interface OnLoginListener {
        void onLoginSucceed();
    }
}
