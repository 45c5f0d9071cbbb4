// Stand-in for Firebase Auth's FirebaseUser: one account of the in-memory sign-in service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * The same object stands for the account as long as it exists, so changes made through it show
 * wherever it is held.
 */
public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    final String password;
    private String displayName;

    /**
     * SystemClock.elapsedRealtime() of the last sign-in or reauthentication.
     */
    long signInTime;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Null until a profile update sets it.
     */
    public String getDisplayName() {
        synchronized (auth) {
            return displayName;
        }
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (auth) {
            displayName = request.displayName;
        }
        return auth.completed();
    }

    /**
     * Succeeds for an email credential with this account's email and password, and counts as a
     * fresh sign-in for delete().
     */
    public Task<Void> reauthenticate(AuthCredential credential) {
        return auth.reauthenticate(this, credential);
    }

    /**
     * Removes the account and signs it out. Refused with
     * FirebaseAuthRecentLoginRequiredException when the last sign-in is over five minutes old.
     */
    public Task<Void> delete() {
        return auth.delete(this);
    }
}
