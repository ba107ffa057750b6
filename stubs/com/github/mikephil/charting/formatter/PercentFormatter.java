/*
 * Stand-in for the chart library, which no registry here serves: writes a slice's value as its
 * percent of the chart's total when the chart uses percent values, e.g. 200 of 300 as "66.7 %".
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final PieChart chart;
    private final DecimalFormat format = new DecimalFormat("#,##0.0");

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    public String getFormattedValue(float value) {
        PieData data = chart.getData();
        float total = data == null ? 0f : data.getYValueSum();
        float shown = chart.isUsePercentValuesEnabled() && total > 0f ? value * 100f / total : value;
        return format.format(shown) + " %";
    }
}
