package com.branedex.investcal

import com.branedex.investcal.AppDriver.click
import com.branedex.investcal.AppDriver.text
import com.branedex.investcal.AppDriver.type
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
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))
    }

    @Test
    fun invalidStopLossOrTargetToastsAndKeepsResults() {
        val v = AppDriver.openTab(AppDriver.launch(), R.id.navigation_calrr).requireView()
        type(v, R.id.tbBuyPrice, "100")
        type(v, R.id.tbSLPrice, "95")
        type(v, R.id.tbTPPrice, "110")
        click(v, R.id.ibnPlusSL)
        assertEquals("95.25", text(v, R.id.tbSLPrice))
        click(v, R.id.ibnMinusSL)
        click(v, R.id.ibnMinusTP)
        assertEquals("109.50", text(v, R.id.tbTPPrice))
        click(v, R.id.ibnPlusTP)

        // A buy price under the stop-loss
        click(v, R.id.btnClearBuy)
        type(v, R.id.tbBuyPrice, "9")
        assertEquals("ราคาตัดขาดทุนต้องน้อยกว่าราคาที่ซื้อ", ShadowToast.getTextOfLatestToast())
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))

        // A target under the buy price
        click(v, R.id.btnClearBuy)
        type(v, R.id.tbBuyPrice, "100")
        click(v, R.id.btnClearTP)
        type(v, R.id.tbTPPrice, "9")
        assertEquals("ราคาขายทำกำไรต้องมากกว่าราคาที่ซื้อ", ShadowToast.getTextOfLatestToast())
        assertEquals("1 : 2.00", text(v, R.id.tvRRRatio))
    }
}
