/*
 * Enumerates the seven settings sections that navigation can target.
 */
package com.telsarex.android.client.utils;

public enum SettingsNavigation {
    PAGES,
    WORKS,
    SHIFT,
    CONSTANT_SHIFTS,
    EXTRAS,
    TAGS,
    GENERAL
}
