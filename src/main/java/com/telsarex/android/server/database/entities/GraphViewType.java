/*
 * Enumerates the two ways a graph can be drawn: as a line or as bars.
 */
package com.telsarex.android.server.database.entities;

public enum GraphViewType {
    LINE,
    BAR
}
