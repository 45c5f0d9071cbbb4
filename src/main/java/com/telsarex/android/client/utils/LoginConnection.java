/*
 * Wraps Firebase Authentication calls for email and password or Google sign-in, reauthentication,
 * account creation and password reset. Each is a static method that starts an asynchronous task
 * and returns at once, so the caller learns the result only through the listener it passes. The
 * completion callback turns success, or a recognised Firebase exception type, into one listener
 * method, and anything else into onFailed. The two reauthenticate methods act on the user
 * currently signed in, so they need an earlier successful login. Methods with the same outcomes
 * share a listener type, such as LoginListener for password login and password reauthentication.
 */
package com.telsarex.android.client.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class LoginConnection {
    /**
     * Outcomes of a password login or reauthentication; each attempt calls exactly one of these
     * methods.
     */
    public interface LoginListener {
        void onSucceed();

        void onEmailNotExisted();

        void onPasswordIncorrect();

        void onFailed();
    }

    public static void reauthenticateWithPassword(
            String email,
            String password,
            LoginListener listener
    ) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // A user must already be signed in: with none, getCurrentUser returns null and the
        // reauthenticate call below throws a NullPointerException in the caller instead of
        // reaching the listener.
        FirebaseUser user = auth.getCurrentUser();
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);

        user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    // Tasks listeners added without an executor run on the main thread, so
                    // listener methods here are called on the main thread.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            listener.onSucceed();
                        } else {
                            // Rethrowing the task's exception lets the catch clauses sort it by
                            // type. Exception must stay last, because Java rejects a catch that an
                            // earlier clause already covers. A null exception would be thrown as a
                            // NullPointerException and end in onFailed.
                            try {
                                throw task.getException();
                            } catch (FirebaseAuthInvalidUserException e) {
                                // FirebaseAuthInvalidUserException is reported as an unknown email
                                // and FirebaseAuthInvalidCredentialsException as a wrong password.
                                listener.onEmailNotExisted();
                            } catch (FirebaseAuthInvalidCredentialsException e) {
                                listener.onPasswordIncorrect();
                            } catch (Exception e) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }

    public interface GoogleLoginListener {
        /**
         * firstTime is true only when this sign-in created the account.
         */
        void onSucceed(boolean firstTime);

        void onFailed();
    }

    public static void reauthenticateWithGoogle(String idToken, GoogleLoginListener listener) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // The credential is built from the Google ID token alone, with a null access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Every failure, whatever its type, goes to onFailed; this method has no
                        // separate cases for an unknown account or a rejected token.
                        if (task.isSuccessful()) {
                            // Reauthenticating an existing user never creates one, so firstTime is
                            // always false here.
                            listener.onSucceed(false);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
    }

    /**
     * Signs in with email and password and maps failures exactly as reauthenticateWithPassword
     * does, so one LoginListener implementation serves both.
     */
    public static void loginWithPassword(
            String email,
            String password,
            LoginListener listener
    ) {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            listener.onSucceed();
                        } else {
                            try {
                                throw task.getException();
                            } catch (FirebaseAuthInvalidUserException e) {
                                listener.onEmailNotExisted();
                            } catch (FirebaseAuthInvalidCredentialsException e) {
                                listener.onPasswordIncorrect();
                            } catch (Exception e) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }

    public static void loginWithGoogle(String idToken, GoogleLoginListener listener) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth auth = FirebaseAuth.getInstance();

        // Signing in with a Google credential can create the Firebase account, which is why the
        // result carries the new-user flag.
        auth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // isNewUser from the sign-in's additional user info becomes firstTime,
                            // so a first sign-in that created the account reports true and later
                            // ones report false.
                            listener.onSucceed(
                                    task.getResult().getAdditionalUserInfo().isNewUser()
                            );
                        } else {
                            listener.onFailed();
                        }
                    }
                });
    }

    /**
     * Outcomes of creating an email and password account; each attempt calls exactly one of these
     * methods.
     */
    public interface CreateUserListener {
        void onSucceed();

        void onAlreadyEmailExisted();

        void onFailed();
    }

    public static void createWithPassword(
            String email,
            String password,
            CreateUserListener listener
    ) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            listener.onSucceed();
                        } else {
                            try {
                                // Only FirebaseAuthUserCollisionException, meaning an account
                                // already uses this email, gets its own callback. Every other
                                // exception type goes to onFailed.
                                throw task.getException();
                            } catch (FirebaseAuthUserCollisionException e) {
                                listener.onAlreadyEmailExisted();
                            } catch (Exception e) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }

    public interface ResetPasswordListener {
        void onSucceed();

        void onEmailNotExisted();

        void onFailed();
    }

    /**
     * Success means the reset-email request completed. FirebaseAuthInvalidUserException is
     * reported as an unknown email, and any other failure goes to onFailed.
     */
    public static void resetPassword(
            String email,
            ResetPasswordListener listener
    ) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            listener.onSucceed();
                        } else {
                            try {
                                throw task.getException();
                            } catch (FirebaseAuthInvalidUserException e) {
                                listener.onEmailNotExisted();
                            } catch (Exception e) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }
}
