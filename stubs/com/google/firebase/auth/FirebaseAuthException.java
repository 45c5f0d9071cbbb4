// Stand-in for Firebase Auth's FirebaseAuthException: the base of the sign-in failures raised by
// the in-memory sign-in service.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    public FirebaseAuthException(String message) {
        super(message);
    }
}
