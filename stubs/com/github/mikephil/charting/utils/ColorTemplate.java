// Stand-in for the charting library's ColorTemplate (not served): named palettes of bar colours.
// The colours are this stand-in's own; each palette has five, as the settings page shows five.
package com.github.mikephil.charting.utils;

/**
 * Palettes for bar data sets.
 */
public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5
    };

    public static final int[] JOYFUL_COLORS = {
            0xFFFF7043, 0xFFFFCA28, 0xFF66BB6A, 0xFF29B6F6, 0xFFAB47BC
    };

    public static final int[] LIBERTY_COLORS = {
            0xFF4E6E81, 0xFF6C9AB5, 0xFF9CC3D5, 0xFF3D8C8C, 0xFF7FB7A4
    };

    public static final int[] PASTEL_COLORS = {
            0xFF90CAF9, 0xFF80DEEA, 0xFFB39DDB, 0xFF9FA8DA, 0xFFA5D6A7
    };

    public static final int[] VORDIPLOM_COLORS = {
            0xFFFFCDD2, 0xFFFFE0B2, 0xFFFFF9C4, 0xFFC8E6C9, 0xFFBBDEFB
    };

    private ColorTemplate() {
    }
}
