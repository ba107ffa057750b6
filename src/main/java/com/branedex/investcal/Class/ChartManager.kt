/*
 * Turns stock holdings into an MPAndroidChart pie chart through two stateless companion functions.
 * SetupPieChart applies fonts, colors, description and legend settings. RenderPieChart groups raw
 * entries by symbol, sorts them, folds any tail into an Other slice and attaches the result. Both
 * functions read fonts and colors from the activity's application context. Both wrap their work in
 * a catch that drops every exception, so a failing step silently ends the call and keeps whatever
 * was applied before it.
 */
package com.branedex.investcal.Class

import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.branedex.investcal.R
import com.branedex.investcal.Screen.MainScreenActivity
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate

class ChartManager {
    companion object {
        fun SetupPieChart(Chart: PieChart?, activity: MainScreenActivity) {
            // A null Chart makes the !! below throw at once, and the empty catch swallows it, so
            // no styling is applied.
            try {
                //CHART STYLE
                Chart!!.setDrawHoleEnabled(false)
                // Percent mode makes the chart show each slice as a share of the total. The
                // PercentFormatter set in RenderPieChart depends on it, so this setup should run
                // before rendering.
                Chart.setUsePercentValues(true)
                Chart.setEntryLabelTextSize(12f)
                Chart.setEntryLabelColor(Color.WHITE)
                Chart.setEntryLabelTypeface(
                    ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.bold
                    )
                )
                Chart.setDrawEntryLabels(true)

                //CHART DESCRIBE
                val desc = Chart.description
                desc.isEnabled = true
                desc.text = "สัดส่วนหุ้นตามที่ระบุไว้"
                desc.textColor =
                    ContextCompat.getColor(
                        activity.applicationContext,
                        R.color.colorWhite
                    )
                desc.typeface =
                    ResourcesCompat.getFont(activity.applicationContext, R.font.bold)

                //CHART LEGEND
                val leg = Chart.legend
                leg.verticalAlignment =
                    Legend.LegendVerticalAlignment.TOP
                leg.horizontalAlignment =
                    Legend.LegendHorizontalAlignment.RIGHT
                leg.orientation =
                    Legend.LegendOrientation.VERTICAL
                leg.setDrawInside(false)
                // The legend is hidden, so the alignment, orientation, color and font set around
                // this line only show if it is enabled again.
                leg.isEnabled = false
                leg.textColor =
                    ContextCompat.getColor(activity.applicationContext, R.color.colorWhite)
                leg.typeface =
                    ResourcesCompat.getFont(activity.applicationContext, R.font.bold)
            } catch (ex: Exception) {

            }

        }


        fun RenderPieChart(
            Chart: PieChart?,
            activity: MainScreenActivity,
            rawData: List<PieChartRawDataModel>
        ) {
            try {
                val yVals: ArrayList<PieEntry> = ArrayList()
                val ChartData: ArrayList<PieChartDataModel> = ArrayList()

                // Group raw entries by symbol and sum their amounts
                for (i in 0 until rawData.size) {
                    // intIndex stays -1 when the symbol has no group yet. The nested linear search
                    // makes grouping quadratic in the number of distinct symbols. For example,
                    // (A,10), (B,5), (A,3) become A=13 and B=5, in first-seen order.
                    var intIndex = -1
                    if (ChartData.size > 0) {
                        for (y in 0 until ChartData.size) {
                            if (ChartData.get(y).symbol == rawData.get(i).stockAVG) {
                                intIndex = y
                                break
                            }
                        }
                    }

                    if (intIndex < 0) {
                        ChartData.add(
                            PieChartDataModel(
                                rawData.get(i).stockAVG, rawData.get(i).stockAmount.toFloat()
                            )
                        )
                    } else {
                        ChartData.get(intIndex).totalDiv += rawData.get(i).stockAmount
                    }
                }

                if (ChartData.size > 1) {
                    // The descending order puts the largest holdings first, which both the
                    // top-seven cut and the highlight below rely on.
                    ChartData.sortByDescending { it.totalDiv }
                }

                var maxVal: Float = 0f
                var maxIndex: Float = 0f

                // On the sorted list this scan takes maxVal from the first group's total and
                // leaves maxIndex at 0. On an empty list both stay 0.
                if (ChartData.size > 0) {
                    for (i in 0 until ChartData.size) {
                        if (maxVal == 0f) {
                            maxVal = ChartData.get(i).totalDiv
                        } else if (ChartData.get(i).totalDiv > maxVal) {
                            maxVal = ChartData.get(i).totalDiv
                            maxIndex = i.toFloat()
                        }
                    }
                }

                // The data set takes slice colors from this list by position and reuses it when
                // there are more slices than colors.
                val colors: ArrayList<Int> = ArrayList()
                for (c in ColorTemplate.MATERIAL_COLORS) colors.add(c)
                for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)

                // No more than eight slices are drawn. With nine or more groups, the first seven
                // keep their own slices and the rest are summed into Other. For example, 10 groups
                // give 7 slices plus Other holding groups 8 to 10, while exactly 8 groups are all
                // drawn individually.
                if (ChartData.size > 8) {
                    //TOP 7 ITEM
                    for (i in 0 until 7) {
                        yVals.add(
                            PieEntry(
                                ChartData.get(i).totalDiv,
                                ChartData.get(i).symbol
                            )
                        )
                    }

                    //OTHER 8-*
                    var other: Float = 0f

                    for (i in 7 until ChartData.size) {
                        other += ChartData.get(i).totalDiv
                    }

                    yVals.add(PieEntry(other, "Other"))
                } else {
                    //RENDER NOT MORE 8
                    for (i in 0 until ChartData.size) {
                        yVals.add(
                            PieEntry(
                                ChartData.get(i).totalDiv,
                                ChartData.get(i).symbol
                            )
                        )
                    }
                }

                val dataSet = PieDataSet(yVals, "")
                dataSet.setColors(colors)
                dataSet.sliceSpace = 3f
                dataSet.selectionShift = 6f
                dataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
                dataSet.yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE

                val PchartData = PieData(dataSet)
                PchartData.setDrawValues(true)
                PchartData.setValueFormatter(PercentFormatter(Chart))
                PchartData.setValueTextSize(12f)
                PchartData.setValueTextColor(Color.WHITE)
                PchartData.setValueTypeface(
                    ResourcesCompat.getFont(
                        activity.applicationContext,
                        R.font.bold
                    )
                )

                // The data is already built when this !! runs. With a null chart it throws here,
                // the catch discards everything, and nothing is drawn.
                Chart!!.setExtraLeftOffset(15f)

                Chart.data = PchartData
                Chart.invalidate()
                Chart.setDrawSlicesUnderHole(false)


                // Highlights the slice at entry index maxIndex in data set 0. Because of the sort
                // this is the largest holding, and it is pushed outward by the 6f selectionShift.
                Chart.highlightValue(maxIndex, maxVal, 0)


                // Replays the drawing with a 200 ms vertical ease-in-out animation after the new
                // data is attached.
                Chart.animateY(200, Easing.EaseInOutQuad)
            } catch (ex: Exception) {

            }

        }
    }
}
