// Stand-in for Firebase Auth's FirebaseAuth: a sign-in service holding its accounts in memory for
// the life of the process; the real sign-in service can't be had here. Only email and password
// accounts exist; Google sign-in is refused.
package com.google.firebase.auth;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Every method answers with an already completed task. Emails match whatever their case.
 */
public class FirebaseAuth {

    /**
     * How long after a sign-in an account may still be deleted.
     */
    private static final long RECENT_LOGIN_MILLIS = 5 * 60 * 1000;

    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static FirebaseAuth instance;

    private final Random random = new SecureRandom();

    /**
     * Accounts by lower-case email.
     */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Null when no one is signed in.
     */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Creates the account and signs it in. Fails with FirebaseAuthUserCollisionException when
     * the email is taken.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = key(email);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, newUid(), email, password);
        accounts.put(key, user);
        return Tasks.forResult(signIn(user, true));
    }

    /**
     * Fails with FirebaseAuthInvalidUserException for an unknown email and with
     * FirebaseAuthInvalidCredentialsException for a wrong password.
     */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try {
            return Tasks.forResult(signIn(check(email, password), false));
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * An email credential signs in as signInWithEmailAndPassword does. Any other credential fails
     * with FirebaseAuthInvalidCredentialsException.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            return Tasks.forResult(signIn(check(credential), false));
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Sends nothing: it only fails with FirebaseAuthInvalidUserException for an unknown email.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        return completed();
    }

    synchronized Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        try {
            FirebaseUser account = check(credential);
            if (account != user) {
                throw new FirebaseAuthInvalidUserException(
                        "The credential does not belong to this user.");
            }
            user.signInTime = SystemClock.elapsedRealtime();
            return completed();
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        if (accounts.get(key(user.getEmail())) != user) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "The user account no longer exists."));
        }
        if (SystemClock.elapsedRealtime() - user.signInTime > RECENT_LOGIN_MILLIS) {
            return Tasks.forException(new FirebaseAuthRecentLoginRequiredException(
                    "This operation requires a recent sign-in."));
        }
        accounts.remove(key(user.getEmail()));
        if (currentUser == user) {
            currentUser = null;
        }
        return completed();
    }

    Task<Void> completed() {
        return Tasks.forResult(null);
    }

    private AuthResult signIn(FirebaseUser user, boolean newUser) {
        user.signInTime = SystemClock.elapsedRealtime();
        currentUser = user;
        return new AuthResult(newUser);
    }

    private FirebaseUser check(AuthCredential credential) throws FirebaseAuthException {
        if (credential.email == null) {
            throw new FirebaseAuthInvalidCredentialsException(
                    "Only email credentials can be checked here; Google sign-in is not available.");
        }
        return check(credential.email, credential.password);
    }

    private FirebaseUser check(String email, String password) throws FirebaseAuthException {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            throw new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier.");
        }
        if (!user.password.equals(password)) {
            throw new FirebaseAuthInvalidCredentialsException("The password is invalid.");
        }
        return user;
    }

    private String key(String email) {
        return String.valueOf(email).toLowerCase(Locale.ROOT);
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
