/*
 * Checks that the main screen opens on the average tab under the tag CalAVG and that each
 * bottom-navigation tab shows its own fragment.
 */
package com.branedex.investcal

import com.branedex.investcal.Screen.CalAverageFragment
import com.branedex.investcal.Screen.CalProfitFragment
import com.branedex.investcal.Screen.CalRiskRewardFragment
import com.branedex.investcal.Screen.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun averageFirstThenEachTabReplacesTheScreen() {
        val main = AppDriver.launch()
        // Read right after launch, before any tab is chosen.
        val first = main.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(first is CalAverageFragment)
        assertEquals("CalAVG", first!!.tag)

        assertTrue(AppDriver.openTab(main, R.id.navigation_calrr) is CalRiskRewardFragment)
        assertTrue(AppDriver.openTab(main, R.id.navigation_calprofit) is CalProfitFragment)
        assertTrue(AppDriver.openTab(main, R.id.navigation_setting) is SettingFragment)
        assertTrue(AppDriver.openTab(main, R.id.navigation_calavg) is CalAverageFragment)
        // After four tab switches only one fragment is held, so each switch replaces the previous
        // screen instead of adding to it.
        assertEquals(1, main.supportFragmentManager.fragments.size)
    }
}
