/*
 * Checks that the fee switch on the settings tab is stored, changes its description, and hides fee
 * rows and fee math on the three calculator tabs. It also checks the version text and the contact
 * row.
 */
package com.branedex.investcal

import android.content.Intent
import android.view.View
import android.widget.Switch
import com.branedex.investcal.AppDriver.click
import com.branedex.investcal.AppDriver.text
import com.branedex.investcal.AppDriver.type
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun switchTurnsFeesOffInTheCalculators() {
        val main = AppDriver.launch()
        val v = AppDriver.openTab(main, R.id.navigation_setting).requireView()
        // The rate shows in three decimals and fees start on.
        assertEquals("0.150", text(v, R.id.tvCommPercent))
        assertTrue(v.findViewById<Switch>(R.id.swCalComm).isChecked)

        // A click toggles the switch, and its handler stores the new state and publishes it on
        // GlobalObject.
        click(v, R.id.swCalComm)
        assertEquals("false", HelperCustom.GetPreference(main, "IsCalComm"))
        assertFalse(GlobalObject.isCallComm)
        assertEquals("คำนวณเฉพาะราคาซื้อขาย โดยไม่สนใจค่าคอมมิชชัน", text(v, R.id.tvIsCalCommDesc))

        val avg = AppDriver.openTab(main, R.id.navigation_calavg).requireView()
        assertEquals(View.GONE, avg.findViewById<View>(R.id.dvCalComm).visibility)
        type(avg, R.id.tbNewAmount1, "100")
        type(avg, R.id.tbNewAVG1, "10")
        // With fees off, the fee shows as a dash and the average is the bare price: 1,000 / 100 =
        // 10.00.
        assertEquals("-", text(avg, R.id.tvTotalComm))
        assertEquals("10.00", text(avg, R.id.tvCalAVG))

        val profit = AppDriver.openTab(main, R.id.navigation_calprofit).requireView()
        assertEquals(View.GONE, profit.findViewById<View>(R.id.dvCalComm).visibility)
        type(profit, R.id.tbStockAmount, "1000")
        type(profit, R.id.tbBuyPrice, "10")
        // 1,000 × 10 with no fee added.
        assertEquals("10,000.00", text(profit, R.id.tvTotalBuy))

        val rr = AppDriver.openTab(main, R.id.navigation_calrr).requireView()
        assertEquals(View.GONE, rr.findViewById<View>(R.id.dvCalComm).visibility)

        // Back on, the description says fees are included again
        val back = AppDriver.openTab(main, R.id.navigation_setting).requireView()
        // The re-created settings screen reads the stored off state.
        assertFalse(back.findViewById<Switch>(R.id.swCalComm).isChecked)
        click(back, R.id.swCalComm)
        assertTrue(GlobalObject.isCallComm)
        assertEquals("รวมค่าคอมมิชชันและค่าธรรมเนียมอื่นๆ ในการคำนวณมูลค่าซื้อขายต่างๆ โดยใช้เปอร์เซนต์จากที่ตั้งไว้ด้านล่างนี้", text(back, R.id.tvIsCalCommDesc))
    }

    @Test
    fun versionAndContactLink() {
        val main = AppDriver.launch()
        val v = AppDriver.openTab(main, R.id.navigation_setting).requireView()
        assertEquals("Version: 1.0", text(v, R.id.tvVersion))
        // The contact row starts a view intent, seen here as the next activity the main screen
        // started.
        click(v, R.id.dvContact)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the start of the store developer page address is checked, so the rest of it may
        // vary.
        assertTrue(intent.data.toString().startsWith("https://play.google.com/store/apps/dev"))
    }
}
