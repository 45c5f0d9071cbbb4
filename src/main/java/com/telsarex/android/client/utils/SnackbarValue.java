/*
 * Holds the settings for showing one snackbar: a title, whether it uses the long duration, and an
 * optional action label with its click handler.
 */
package com.telsarex.android.client.utils;

import android.view.View;

public class SnackbarValue {

    private String title;
    /**
     * Stays false, meaning the short duration, until setLong is called.
     */
    private boolean isLong;
    private String actionText;
    private View.OnClickListener actionClickListener;

    public SnackbarValue(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLong() {
        return isLong;
    }

    public void setLong(boolean aLong) {
        isLong = aLong;
    }

    public String getActionText() {
        return actionText;
    }

    public View.OnClickListener getActionClickListener() {
        return actionClickListener;
    }

    /**
     * Label and listener are set together, so this setter cannot leave an action with only one of
     * them; both remain null if it is never called.
     */
    public void setAction(String actionText, View.OnClickListener actionClickListener) {
        this.actionText = actionText;
        this.actionClickListener = actionClickListener;
    }
}
