/*
 * Checks that each bottom-navigation tab puts one banner with its own ad unit into its ad
 * container once the first-run date is past, and that no tab adds one on the first day.
 */
package com.branedex.investcal

import android.view.ViewGroup
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {
    private val tabs = listOf(
        R.id.navigation_calavg to GlobalObject.adBannerAVGID,
        R.id.navigation_calrr to GlobalObject.adBannerRRID,
        R.id.navigation_calprofit to GlobalObject.adBannerProfitID,
        R.id.navigation_setting to GlobalObject.AdBannerSettingID)

    private fun adContainer(main: com.branedex.investcal.Screen.MainScreenActivity, tab: Int) =
        AppDriver.openTab(main, tab).requireView().findViewById<ViewGroup>(R.id.ad_view_container)

    @Test
    fun afterTheAdFreeDayEachScreenLoadsItsBanner() {
        // A first-run date two days back, stored before the launch reads it, ends the ad-free
        // period.
        HelperCustom.SetPreference(RuntimeEnvironment.getApplication(), "FirstRun", AppDriver.daysAgo(2))
        val main = AppDriver.launch()
        for ((tab, unitId) in tabs) {
            val container = adContainer(main, tab)
            assertEquals(1, container.childCount)
            val ad = container.getChildAt(0) as AdView
            assertEquals(unitId, ad.adUnitId)
            // isLoading shows that the banner requested an ad, not only that the view exists.
            assertTrue(ad.isLoading)
        }
    }

    @Test
    fun onTheFirstDayNoBannerIsAdded() {
        // No date is stored, so the launch records today and the ad-free day is on.
        val main = AppDriver.launch()
        for ((tab, _) in tabs) assertEquals(0, adContainer(main, tab).childCount)
    }
}
