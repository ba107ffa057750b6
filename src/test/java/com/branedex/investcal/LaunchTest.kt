/*
 * Starts the launcher activity directly and checks the settings and counters it stores or reads on
 * first and later launches, and the delay before it opens the main screen.
 */
package com.branedex.investcal

import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Screen.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun firstLaunchStoresDefaultsAndOpensMainScreenAfterTimer() {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With nothing stored, the launch publishes the default rate of 0.15 and turns fees on.
        assertEquals(0.15f, GlobalObject.currentComm)
        assertTrue(GlobalObject.isCallComm)
        assertEquals("1", HelperCustom.GetPreference(context, "InitCount"))
        assertEquals(SimpleDateFormat("yyyyMMdd").format(Date()), HelperCustom.GetPreference(context, "FirstRun"))
        // The launch day equals FirstRun, so the ad-free day is on.
        assertTrue(GlobalObject.isInAdFree)

        AppDriver.idle(200)
        // Nothing has started at 200 ms but the main screen has by 400 ms, so the timer fires
        // between the two; the splash finishes itself as it hands over.
        assertNull(shadowOf(splash).nextStartedActivity)
        AppDriver.idle(200)
        assertEquals(MainScreenActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterLaunchReadsStoredSettingsAndEndsAdFreeDay() {
        HelperCustom.SetPreference(context, "CommPer", "0.2")
        HelperCustom.SetPreference(context, "IsCalComm", "false")
        HelperCustom.SetPreference(context, "InitCount", "7")
        HelperCustom.SetPreference(context, "FirstRun", AppDriver.daysAgo(2))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(0.2f, GlobalObject.currentComm)
        assertFalse(GlobalObject.isCallComm)
        // The stored count of 7 is raised to 8 by the launch.
        assertEquals("8", HelperCustom.GetPreference(context, "InitCount"))
        // A FirstRun two days back is past the ad-free day.
        assertFalse(GlobalObject.isInAdFree)

        // A count that is not a number starts again at 1
        HelperCustom.SetPreference(context, "InitCount", "x")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("1", HelperCustom.GetPreference(context, "InitCount"))
    }
}
