/*
 * Finds the messaging service through the manifest and checks what each kind of message does.
 * Notification messages raise the stored NotiCount and post a notification that opens the main
 * screen, data-only messages only count, and a new token reaches GlobalObject.
 */
package com.branedex.investcal

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Screen.MainScreenActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The service that the manifest declares for messaging events, as Robolectric creates it. */
    @Suppress("UNCHECKED_CAST")
    private fun service(): FirebaseMessagingService {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails the test unless exactly one service answers the messaging event action.
        val name = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        return Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
    }

    /**
     * Builds a RemoteMessage from a plain Bundle, with each pair as a string extra.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { for ((k, v) in pairs) putString(k, v) })

    @Test
    fun notificationMessageIsCountedAndPosted() {
        HelperCustom.SetPreference(app, "NotiCount", "4")
        // The gcm.n. keys give the message a notification part with this title and body; the
        // stored count of 4 becomes 5.
        service().onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "SET", "gcm.n.body" to "Market opens"))
        assertEquals("5", HelperCustom.GetPreference(app, "NotiCount"))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("SET", shadowOf(posted).contentTitle)
        assertEquals("Market opens", shadowOf(posted).contentText)
        assertEquals(MainScreenActivity::class.java.name,
            shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // Tapping opens the main screen, through a PendingIntent built immutable.
        assertTrue(shadowOf(posted.contentIntent).isImmutable)
    }

    @Test
    fun dataMessageOnlyCountsAndNewTokenIsKept() {
        val service = service()
        service.onMessageReceived(message("price" to "10"))
        // With no count stored, the first message leaves 0 and the second leaves 1.
        assertEquals("0", HelperCustom.GetPreference(app, "NotiCount"))
        service.onMessageReceived(message("price" to "11"))
        assertEquals("1", HelperCustom.GetPreference(app, "NotiCount"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Messages without gcm.n. keys post nothing.
        assertEquals(0, shadowOf(manager).allNotifications.size)

        service.onNewToken("token-1")
        // The token is kept in a field on GlobalObject.
        assertEquals("token-1", GlobalObject.FireBaseToken)
    }
}
