/*
 * Reads the cached dark-mode setting and applies it through AppCompat as the app-wide default
 * night mode.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.telsarex.android.common.facade.Facade;

public class DarkModeUtils {
    /**
     * The setting applies to the whole process, and AppCompat recreates started activities when
     * the mode changes.
     */
    public static void update(Context context) {
        int value = Facade.getInstance().cache().getDarkMode(context);
        // Cached setting: 1 = dark mode on, 2 = dark mode off, anything else follows the system
        if (value == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (value == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
