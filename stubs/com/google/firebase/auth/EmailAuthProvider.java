// Stand-in for Firebase Auth's EmailAuthProvider: makes email and password credentials for the
// in-memory sign-in service.
package com.google.firebase.auth;

public class EmailAuthProvider {

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
