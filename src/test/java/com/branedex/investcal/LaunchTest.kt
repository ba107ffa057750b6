package com.branedex.investcal

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Screen.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launchReadsPreferencesAndOpensMainScreen() {
        val context = RuntimeEnvironment.getApplication()
        HelperCustom.SetPreference(context, "CommPer", "0.2")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(0.2f, GlobalObject.currentComm)
        assertEquals("1", HelperCustom.GetPreference(context, "InitCount"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainScreenActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
