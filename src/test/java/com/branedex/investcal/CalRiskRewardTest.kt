/*
 * Covers the risk-reward tab: percents and ratio from the buy, stop-loss and target prices, the
 * band-sized step buttons, and the toasts for prices on the wrong side of the buy price. It also
 * checks that all three calculators respond to text committed without key events.
 */
package com.branedex.investcal

import com.branedex.investcal.AppDriver.click
import com.branedex.investcal.AppDriver.softType
import com.branedex.investcal.AppDriver.text
import com.branedex.investcal.AppDriver.type
import com.branedex.investcal.Screen.CalRiskRewardFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalRiskRewardTest {
    @Test
    fun pricesGivePercentsAndRatio() {
        val v = AppDriver.openTab(AppDriver.launch(), R.id.navigation_calrr).requireView()
        type(v, R.id.tbBuyPrice, "100")
        type(v, R.id.tbSLPrice, "95")
        type(v, R.id.tbTPPrice, "110")
        assertEquals("5.00%", text(v, R.id.tvLossPer))
        assertEquals("10.00%", text(v, R.id.tvProfitPer))
        // Loss 5 / 100 = 5%, profit 10 / 100 = 10%, ratio 10 / 5 = 2.
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))
    }

    @Test
    fun invalidStopLossOrTargetToastsAndKeepsResults() {
        val v = AppDriver.openTab(AppDriver.launch(), R.id.navigation_calrr).requireView()
        type(v, R.id.tbBuyPrice, "100")
        type(v, R.id.tbSLPrice, "95")
        type(v, R.id.tbTPPrice, "110")
        click(v, R.id.ibnPlusSL)
        // 95 sits in the band whose step is 0.25, while 110 steps down by 0.50 to 109.50.
        assertEquals("95.25", text(v, R.id.tbSLPrice))
        click(v, R.id.ibnMinusSL)
        click(v, R.id.ibnMinusTP)
        assertEquals("109.50", text(v, R.id.tbTPPrice))
        click(v, R.id.ibnPlusTP)

        // A buy price under the stop-loss
        click(v, R.id.btnClearBuy)
        type(v, R.id.tbBuyPrice, "9")
        // Buy 9 is under the stop-loss of 95, so a toast appears and the ratio from the last valid
        // prices stays.
        assertEquals("ราคาตัดขาดทุนต้องน้อยกว่าราคาที่ซื้อ", ShadowToast.getTextOfLatestToast())
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))

        // A target under the buy price
        click(v, R.id.btnClearBuy)
        // Typing 100 passes through 1 and 10, both under the stop-loss, so earlier toasts may
        // appear; only the latest toast is checked below.
        type(v, R.id.tbBuyPrice, "100")
        click(v, R.id.btnClearTP)
        type(v, R.id.tbTPPrice, "9")
        assertEquals("ราคาขายทำกำไรต้องมากกว่าราคาที่ซื้อ", ShadowToast.getTextOfLatestToast())
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))
    }

    @Test
    fun softKeyboardTextRecalculatesEachCalculator() {
        val main = AppDriver.launch()
        var v = AppDriver.openTab(main, R.id.navigation_calrr).requireView()
        // commitText sends no key events, so these results show that each screen reacts to the
        // text changes themselves.
        softType(v, R.id.tbBuyPrice, "100")
        softType(v, R.id.tbSLPrice, "95")
        softType(v, R.id.tbTPPrice, "110")
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))

        v = AppDriver.openTab(main, R.id.navigation_calavg).requireView()
        softType(v, R.id.tbNewAmount1, "100")
        softType(v, R.id.tbNewAVG1, "10")
        // 100 × 10 = 1,000 on the average tab.
        assertEquals("1,000.00", text(v, R.id.tvTotalPrice))

        v = AppDriver.openTab(main, R.id.navigation_calprofit).requireView()
        softType(v, R.id.tbStockAmount, "1000")
        softType(v, R.id.tbBuyPrice, "10")
        softType(v, R.id.tbSellPrice, "11")
        assertEquals("10,016.80", text(v, R.id.tvTotalBuy))
    }

    @Test
    fun fragmentFromTheFactoryMethodCalculates() {
        val main = AppDriver.launch()
        // Installs a fragment made by newInstance under the tag CalRR without going through the
        // bottom navigation, checking that this construction path also wires the inputs.
        main.ChangeFragmentScreen(CalRiskRewardFragment.newInstance("a", "b"), "CalRR")
        AppDriver.idle()
        val v = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        type(v, R.id.tbBuyPrice, "100")
        type(v, R.id.tbSLPrice, "95")
        type(v, R.id.tbTPPrice, "110")
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))
    }
}
