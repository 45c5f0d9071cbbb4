// Stand-in for Firebase Auth's FirebaseAuthRecentLoginRequiredException: raised when an account
// is deleted more than five minutes after its last sign-in or reauthentication.
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {

    public FirebaseAuthRecentLoginRequiredException(String message) {
        super(message);
    }
}
