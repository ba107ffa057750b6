/*
 * Tests the commission bottom sheet found by the tag SetComm. Saving a valid rate stores it,
 * updates GlobalObject and recalculates the screen that opened the sheet, while invalid text is
 * rejected. It also checks that every opener shows the sheet and that the sheet survives rotation
 * together with the screen behind it.
 */
package com.branedex.investcal

import android.widget.EditText
import com.branedex.investcal.AppDriver.click
import com.branedex.investcal.AppDriver.text
import com.branedex.investcal.AppDriver.type
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.CommonFragment.SetCommFragment
import com.branedex.investcal.Screen.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetCommTest {
    private fun sheet(main: MainScreenActivity) =
        main.supportFragmentManager.findFragmentByTag("SetComm") as SetCommFragment

    @Test
    fun savedRateIsStoredAndOpenerRecalculates() {
        val main = AppDriver.launch()
        val v = AppDriver.openTab(main, R.id.navigation_calavg).requireView()
        type(v, R.id.tbNewAmount1, "100")
        type(v, R.id.tbNewAVG1, "10")
        // 1,000 at the default rate gives a fee of 1.68.
        assertEquals("1.68", text(v, R.id.tvTotalComm))

        click(v, R.id.dvCalComm)
        val s = sheet(main).requireView()
        // The sheet starts with the current rate in three decimals.
        assertEquals("0.150", text(s, R.id.tbCommPer))
        s.findViewById<EditText>(R.id.tbCommPer).setText("0.2")
        click(s, R.id.btnSave)
        assertEquals("0.2", HelperCustom.GetPreference(main, "CommPer"))
        assertEquals(0.2f, GlobalObject.currentComm)
        assertEquals("0.2 %", text(v, R.id.tvCommPercent))
        // The same 1,000 at 0.2 now gives 2.21 without re-entering the lot, so saving refreshes
        // the open calculator.
        assertEquals("2.21", text(v, R.id.tvTotalComm))
        assertEquals("บันทึกค่าคอมมิชชันเรียบร้อยแล้ว", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun textThatIsNotANumberToastsAndStoresNothing() {
        val main = AppDriver.launch()
        val v = AppDriver.openTab(main, R.id.navigation_setting).requireView()
        click(v, R.id.dvCommPercent)
        val s = sheet(main).requireView()
        s.findViewById<EditText>(R.id.tbCommPer).setText("abc")
        click(s, R.id.btnSave)
        assertEquals("กรุณาระบุค่าคอมมิชชันให้ถูกต้อง", ShadowToast.getTextOfLatestToast())
        // The preference stays unset and the rate keeps its default.
        assertEquals("", HelperCustom.GetPreference(main, "CommPer"))
        assertEquals(0.15f, GlobalObject.currentComm)
        // The sheet stays open so the rate can be corrected.
        assertTrue(sheet(main).isAdded)
    }

    @Test
    fun everyCommissionRowAndButtonOpensTheSheet() {
        val main = AppDriver.launch()
        for ((tab, opener) in listOf(
            R.id.navigation_calavg to R.id.ibnCommPercent,
            R.id.navigation_calprofit to R.id.dvCalComm, R.id.navigation_calprofit to R.id.ibnCommPercent,
            R.id.navigation_calrr to R.id.dvCalComm, R.id.navigation_calrr to R.id.ibnCommPercent,
            R.id.navigation_setting to R.id.tvCommPercent)) {
            // Each opener is clicked on a freshly shown tab, and the sheet is dismissed and the
            // queue drained before the next one.
            click(AppDriver.openTab(main, tab).requireView(), opener)
            assertTrue(sheet(main).isAdded)
            sheet(main).dismiss()
            AppDriver.idle()
        }
    }

    @Test
    fun eachScreenAndTheSheetComeBackWhenTheDeviceTurns() {
        var main = AppDriver.launch()
        for ((tab, opener) in listOf(
            R.id.navigation_calrr to R.id.dvCalComm, R.id.navigation_calprofit to R.id.dvCalComm,
            R.id.navigation_setting to R.id.dvCommPercent, R.id.navigation_calavg to R.id.dvCalComm)) {
            click(AppDriver.openTab(main, tab).requireView(), opener)
            // Rotating while the sheet is open re-creates both the screen and the sheet from saved
            // state.
            main = AppDriver.rotate()
            assertTrue(sheet(main).isAdded)
            // The sheet from the last pair, the average tab, stays open for the save below.
            if (tab != R.id.navigation_calavg) {
                sheet(main).dismiss()
                AppDriver.idle()
            }
        }
        val s = sheet(main).requireView()
        s.findViewById<EditText>(R.id.tbCommPer).setText("0.2")
        click(s, R.id.btnSave)
        assertEquals("0.2", HelperCustom.GetPreference(main, "CommPer"))
        val shown = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        // The screen re-created by rotation shows the saved rate, so the restored sheet still
        // reaches its opener.
        assertEquals("0.2 %", text(shown, R.id.tvCommPercent))
    }
}
