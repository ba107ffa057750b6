/*
 * Stand-in for the chart library, which no registry here serves: two ready lists of slice
 * colours, dark enough for white text.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00};
    public static final int[] VORDIPLOM_COLORS = {0xFF8E24AA, 0xFF00897B, 0xFF6D4C41, 0xFF546E7A, 0xFF3949AB};
}
