// Stand-in for Firebase Auth's AuthResult: the outcome of a successful sign-in or account
// creation by the in-memory sign-in service.
package com.google.firebase.auth;

public class AuthResult {

    private final AdditionalUserInfo additionalUserInfo;

    AuthResult(boolean newUser) {
        this.additionalUserInfo = new AdditionalUserInfo(newUser);
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return additionalUserInfo;
    }
}
