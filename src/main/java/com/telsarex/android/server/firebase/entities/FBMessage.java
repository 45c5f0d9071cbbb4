package com.telsarex.android.server.firebase.entities;

/**
 * A message written to the top-level messages collection. The getters are what Firestore
 * serialises, so they are needed even though no code calls them.
 */
public class FBMessage {

    private String content;
    private String email;
    private boolean fromUser;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
