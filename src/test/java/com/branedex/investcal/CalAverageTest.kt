/*
 * Drives the average-cost tab through key events and checks its totals, fee, average and pie
 * chart, then the thousands grouping and the per-lot clear buttons.
 */
package com.branedex.investcal

import android.widget.EditText
import com.branedex.investcal.AppDriver.click
import com.branedex.investcal.AppDriver.text
import com.branedex.investcal.AppDriver.type
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalAverageTest {
    @Test
    fun lotsGiveTotalsAverageAndChart() {
        val v = AppDriver.openTab(AppDriver.launch(), R.id.navigation_calavg).requireView()
        type(v, R.id.tbNewAmount1, "100")
        type(v, R.id.tbNewAVG1, "10")
        type(v, R.id.tbNewAmount2, "200")
        type(v, R.id.tbNewAVG2, "12.5")
        // 100 × 10 plus 200 × 12.5 gives 3,500; the fee of 5.88 is 0.168% of that at the default
        // 0.15 rate.
        assertEquals("3,500.00", text(v, R.id.tvTotalPrice))
        assertEquals("5.88", text(v, R.id.tvTotalComm))
        assertEquals("300", text(v, R.id.tvCalAmount))
        // The average includes the fee: (3,500 + 5.88) / 300 = 11.686, shown as 11.69.
        assertEquals("11.69", text(v, R.id.tvCalAVG))

        val data = v.findViewById<PieChart>(R.id.pieChart).data
        assertEquals(2, data.dataSet.entryCount)
        // The 200-share lot at 12.5 is entry 0, and values are shown as shares of the 300 total:
        // 200 / 300 = 66.7 %.
        assertEquals("12.5", data.dataSet.getEntryForIndex(0).label)
        assertEquals(200f, data.dataSet.getEntryForIndex(0).value)
        assertEquals("10.0", data.dataSet.getEntryForIndex(1).label)
        assertEquals("66.7 %", data.getFormattedValue(200f))
        assertEquals("33.3 %", data.getFormattedValue(100f))
    }

    @Test
    fun clearingLotsAndAmountSeparators() {
        val v = AppDriver.openTab(AppDriver.launch(), R.id.navigation_calavg).requireView()
        type(v, R.id.tbNewAmount1, "1200")
        // Leaving the field groups the thousands, coming back drops them
        type(v, R.id.tbNewAVG1, "10")
        assertEquals("1,200", text(v, R.id.tbNewAmount1))
        v.findViewById<EditText>(R.id.tbNewAmount1).requestFocus()
        assertEquals("1200", text(v, R.id.tbNewAmount1))
        type(v, R.id.tbNewAmount3, "100")
        type(v, R.id.tbNewAVG3, "20")
        assertEquals("1,300", text(v, R.id.tvCalAmount))

        click(v, R.id.btnClear1)
        assertEquals("", text(v, R.id.tbNewAmount1))
        // With lot 1 cleared only lot 3 remains: 100 × 20 = 2,000.
        assertEquals("2,000.00", text(v, R.id.tvTotalPrice))
        assertEquals("100", text(v, R.id.tvCalAmount))

        click(v, R.id.btnClear3)
        assertEquals("0.00", text(v, R.id.tvCalAVG))
        val set = v.findViewById<PieChart>(R.id.pieChart).data.dataSet
        // With every lot cleared the chart keeps one entry of zero instead of becoming empty.
        assertEquals(1, set.entryCount)
        assertEquals(0f, set.getEntryForIndex(0).value)
    }
}
