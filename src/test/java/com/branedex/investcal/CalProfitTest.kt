/*
 * Exercises the profit tab: fee-inclusive buy and sell totals, the profit-or-loss text with its
 * label and colour, and the step buttons for prices and share amounts.
 */
package com.branedex.investcal

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.branedex.investcal.AppDriver.click
import com.branedex.investcal.AppDriver.text
import com.branedex.investcal.AppDriver.type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalProfitTest {
    @Test
    fun tradeGivesTotalsWithFeesAndProfit() {
        val main = AppDriver.launch()
        val v = AppDriver.openTab(main, R.id.navigation_calprofit).requireView()
        type(v, R.id.tbStockAmount, "1000")
        type(v, R.id.tbBuyPrice, "10")
        type(v, R.id.tbSellPrice, "11")
        // 1,000 shares at 10 is 10,000 plus a fee of 0.168%, which is 16.80; the sale at 11,000
        // loses 18.48 to the same rate.
        assertEquals("10,016.80", text(v, R.id.tvTotalBuy))
        assertEquals("10,981.52", text(v, R.id.tvTotalSell))
        // 10,981.52 − 10,016.80 = 964.72, and 964.72 / 10,016.80 = 9.63% of the buy total.
        assertEquals("964.72 (9.63%)", text(v, R.id.tvPL))
        assertEquals("\u0e01\u0e33\u0e44\u0e23", text(v, R.id.lblPL))
        assertEquals(ContextCompat.getColor(main, R.color.colorTextGreen), v.findViewById<TextView>(R.id.tvPL).currentTextColor)

        // Selling below the buy price is a loss
        click(v, R.id.btnClearSell)
        type(v, R.id.tbSellPrice, "9")
        assertEquals("\u0e02\u0e32\u0e14\u0e17\u0e38\u0e19", text(v, R.id.lblPL))
        assertEquals(ContextCompat.getColor(main, R.color.colorTextRed), v.findViewById<TextView>(R.id.tvPL).currentTextColor)
    }

    @Test
    fun buttonsStepPricesByBandAndAmountsByLabel() {
        val v = AppDriver.openTab(AppDriver.launch(), R.id.navigation_calprofit).requireView()
        type(v, R.id.tbBuyPrice, "25")
        click(v, R.id.ibnPlusBuy)
        // Price steps depend on the price band: up from 25 adds 0.25, while down from 25.00 takes
        // 0.10, so the field reads 25.25, then 25.00, then 24.90.
        assertEquals("25.25", text(v, R.id.tbBuyPrice))
        click(v, R.id.ibnMinusBuy)
        click(v, R.id.ibnMinusBuy)
        assertEquals("24.90", text(v, R.id.tbBuyPrice))
        click(v, R.id.ibnMinusSell)
        // An empty price stepped down stops at 0.00 rather than going negative, and one step up
        // from there gives 0.01.
        assertEquals("0.00", text(v, R.id.tbSellPrice))
        click(v, R.id.ibnPlusSell)
        assertEquals("0.01", text(v, R.id.tbSellPrice))

        click(v, R.id.ibnPlus1000)
        click(v, R.id.ibnPlus100)
        assertEquals("1,100", text(v, R.id.tbStockAmount))
        click(v, R.id.ibnMinus100)
        assertEquals("1,000", text(v, R.id.tbStockAmount))
        // 24.90 × 1,000 = 24,900, plus 0.168% gives 24,941.83.
        assertEquals("24,941.83", text(v, R.id.tvTotalBuy))
        click(v, R.id.ibnMinus1000)
        click(v, R.id.ibnMinus1000)
        // Two steps of 1,000 down from 1,000 stop at 0.
        assertEquals("0", text(v, R.id.tbStockAmount))

        click(v, R.id.btnClearBuy)
        click(v, R.id.btnClearAmt)
        assertEquals("", text(v, R.id.tbStockAmount))
        assertEquals("0.00", text(v, R.id.tvPL))
    }
}
