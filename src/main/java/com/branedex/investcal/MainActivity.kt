/*
 * Acts as the launch screen: it loads commission settings from preferences into GlobalObject,
 * bumps the launch counter, and decides whether the app is still in its ad-free first day. After a
 * short timer, it initialises ads, subscribes to two messaging topics and hands off to
 * MainScreenActivity. Other screens read the GlobalObject flags set here, such as in
 * BaseActivity.IsWillShowAd.
 */
package com.branedex.investcal

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Screen.MainScreenActivity
import com.google.android.gms.ads.MobileAds
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Calendar

@Suppress("PrivatePropertyName")
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // If any step throws, the remaining steps are skipped, including the timer and the
        // hand-off.
        try {
            // An unset commission falls back to GlobalObject.startComm; a stored value that is not
            // a float throws into the outer catch.
            val pref1 = HelperCustom.GetPreference(applicationContext, "CommPer")
            if (pref1 == "") {
                GlobalObject.currentComm = GlobalObject.startComm.toFloat()
            }
            else{
                GlobalObject.currentComm = pref1.toFloat()
            }

            val pref2 = HelperCustom.GetPreference(applicationContext, "IsCalComm")
            if (pref2 == "") {
                GlobalObject.isCallComm = true
            }
            else{
                // toBoolean yields true only for "true" in any letter case, so any other stored
                // text turns the calculation off.
                GlobalObject.isCallComm = pref2.toBoolean()
            }

            // Follows the same counting rule as BaseActivity.IncreaseInitCount.
            val initCount = HelperCustom.GetPreference(applicationContext, "InitCount")
            if (initCount == "") {
                HelperCustom.SetPreference(applicationContext, "InitCount", "1")
            }
            else{
                try{
                    val vInitCount = initCount.toInt()
                    HelperCustom.SetPreference(applicationContext, "InitCount", (vInitCount + 1).toString())
                }
                catch(_: Exception){
                    HelperCustom.SetPreference(applicationContext, "InitCount", "1")
                }
            }

            // The first launch stores only the day, with no time, and is ad-free.
            if (HelperCustom.GetPreference(applicationContext, "FirstRun") == "") {
                val currentDate = Calendar.getInstance()
                val currentTime = currentDate.time
                val realDate = HelperCustom.DateToString(currentTime, "yyyyMMdd")
                HelperCustom.SetPreference(applicationContext, "FirstRun", realDate)

                GlobalObject.isInAdFree = true
            } else {
                // Later launches stay ad-free while now is before the stored day plus one; since
                // the stored day starts at midnight, this ends at the midnight closing the first
                // launch's calendar day.
                val tmpDate = HelperCustom.GetPreference(applicationContext, "FirstRun")
                val tmpDateTime = HelperCustom.StringToDateTime(tmpDate, "yyyyMMdd")
                val c = Calendar.getInstance()
                c.time = tmpDateTime
                c.add(Calendar.DATE, 1)
                val newDate = c.time

                val currentDate = Calendar.getInstance()
                val currentTime = currentDate.time
                GlobalObject.isInAdFree = currentTime.before(newDate)
            }

            // This 300 ms countdown has ticks that do nothing; it only delays the hand-off while
            // the splash layout stays on screen.
            val mCountDownTimer = object : CountDownTimer(300, 10) {
                override fun onTick(p0: Long) {}
                override fun onFinish() {
                    MobileAds.initialize(this@MainActivity)

                    // The completion listeners read the result but act on nothing, so a failed
                    // subscription does not hold up the hand-off.
                    FirebaseMessaging.getInstance().subscribeToTopic("InvestCalAlert")
                        .addOnCompleteListener { task -> task.isSuccessful }

                    FirebaseMessaging.getInstance().subscribeToTopic("InvestCalAlertAOS")
                        .addOnCompleteListener { task -> task.isSuccessful }

                    val intent = Intent(this@MainActivity, MainScreenActivity::class.java)
                    startActivity(intent)
                    // Finishing removes the splash from the back stack, so pressing Back on the
                    // main screen does not return here.
                    finish()
                }
            }
            mCountDownTimer.start()
        }
        catch(_: Exception){
        }
    }
}
