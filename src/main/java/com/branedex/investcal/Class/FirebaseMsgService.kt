package com.branedex.investcal.Class

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.branedex.investcal.R
import com.branedex.investcal.Screen.MainScreenActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMsgService : FirebaseMessagingService() {
    val NOTIFICATION_ID = 100;
    var NOTIFICATION_CHANNEL_ID = "com.branedex.investcal"

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData())
        }

        /**
         * COUNT NOTIFICATION
         */
        try{
            //PUSH COUNT
            val strNotiCount = HelperCustom.GetPreference(applicationContext,"NotiCount")
            var intNotCount = 0
            // A missing or empty stored count is written as "0". Otherwise the count goes up by
            // one, so "4" becomes "5". A non-numeric value throws inside the try, and the stored
            // count stays unchanged.
            if(!strNotiCount.isNullOrEmpty()){
                intNotCount = (Integer.parseInt(strNotiCount) + 1)
            }
            HelperCustom.SetPreference(applicationContext,"NotiCount",intNotCount.toString())
        }catch(ex: Exception){

        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: " + it.body)
            // A notification is shown only for messages with a notification payload; data-only
            // messages are just logged.
            sendNotification(remoteMessage.notification!!.body,remoteMessage.notification!!.title)
        }
    }

    /**
     * Called when the FCM registration token is generated or refreshed.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        // The token is held only in memory in GlobalObject and is lost when the process ends.
        GlobalObject.FireBaseToken = token
        sendRegistrationToServer(token)
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Only logs that a new token was received.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG, "sendRegistrationTokenToServer")
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String?,titleTxt: String?) {
        val intent = Intent(this, MainScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_ONE_SHOT means the PendingIntent can be sent only once.
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = NOTIFICATION_CHANNEL_ID
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A null title or body is shown as an empty string.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logonoti1)
            .setContentTitle(if(titleTxt != null) titleTxt else "")
            .setContentText(if(messageBody != null) messageBody else "")
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; creating a channel that already exists leaves the user's
            // settings for it unchanged.
            val channel = NotificationChannel(channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.logonoti1)
            notificationBuilder.setColor(resources.getColor(R.color.colorMainOrange))
        } else {
            notificationBuilder.setSmallIcon(R.drawable.logonoti1)
        }

        // The fixed ID 0 makes each new message replace the previous notification rather than
        // stack.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
