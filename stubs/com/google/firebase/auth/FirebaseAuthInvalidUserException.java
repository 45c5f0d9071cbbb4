// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: raised when no account has the
// email, or when a credential belongs to another account than the signed-in one.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
