/*
 * Stand-in for the chart library, which no registry here serves: one slice of a pie, its value
 * and its label. Only the members that the app calls.
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
