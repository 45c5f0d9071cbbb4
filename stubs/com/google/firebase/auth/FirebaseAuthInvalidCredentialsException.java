// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: raised for a wrong
// password, and for a credential the in-memory sign-in service cannot check (Google).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
