// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: raised when an account with
// the email already exists.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
