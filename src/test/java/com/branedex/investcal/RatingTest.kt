/*
 * Counts review requests in the log to check that the review service is asked when the launch
 * count, raised as tabs open, reaches 5, and not again at 6.
 */
package com.branedex.investcal

import com.branedex.investcal.Class.HelperCustom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    /** The review library logs each request it sends to the store's review service. */
    private fun reviewRequests() = ShadowLog.getLogs().count { it.msg.contains("requestInAppReview") }

    @Test
    fun everyFifthCountAsksTheReviewService() {
        HelperCustom.SetPreference(RuntimeEnvironment.getApplication(), "InitCount", "2")
        // The launch makes it 3 and the average tab 4
        val main = AppDriver.launch()
        assertEquals("4", HelperCustom.GetPreference(main, "InitCount"))
        assertEquals(0, reviewRequests())

        AppDriver.openTab(main, R.id.navigation_calprofit)
        // Opening the profit tab raises the count to 5, which sends the one request.
        assertEquals(1, reviewRequests())
        AppDriver.openTab(main, R.id.navigation_calrr)
        assertEquals("6", HelperCustom.GetPreference(main, "InitCount"))
        // At 6 no further request is logged.
        assertEquals(1, reviewRequests())
    }
}
