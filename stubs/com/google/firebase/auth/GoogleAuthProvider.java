// Stand-in for Firebase Auth's GoogleAuthProvider: makes Google credentials, which the in-memory
// sign-in service refuses, since no Google sign-in can be had here.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /**
     * The tokens are not kept: nothing here could check them.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(null, null);
    }
}
