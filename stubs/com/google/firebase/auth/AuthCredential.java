// Stand-in for Firebase Auth's AuthCredential: what a sign-in or reauthentication is asked to
// check. Only email credentials can be checked by the in-memory sign-in service.
package com.google.firebase.auth;

public class AuthCredential {

    /**
     * Null for a credential of a provider this service cannot reach (Google).
     */
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
