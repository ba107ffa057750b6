/*
 * Caches one app-open ad and overlays it on the activity that starts while no other activity of
 * the app is started, then requests the next ad. Construction registers the manager for lifecycle
 * callbacks. The start and stop callbacks keep a counter, ShowAdIfAvailable uses up the cached ad
 * and calls FetchAd, and FetchAd refills the cache. Together the appOpenAd and isLoadingAd fields
 * keep at most one load pending and one ad cached.
 */
package com.branedex.investcal.Class

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback
import com.google.android.gms.ads.appopen.AppOpenAdView

/**
 * Shows an app-open ad (GlobalObject.AdOpenAppID) when the app comes to the front, that is when
 * its first started activity starts, and loads the next one. Inside the ad-free day it does
 * nothing.
 */
class AppOpenManager(myApplication: Application, private val context: Context) :
    Application.ActivityLifecycleCallbacks {

    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    private var startedActivities = 0

    /**
     * Registering here is what routes the app's activity start and stop events into this object.
     */
    init {
        myApplication.registerActivityLifecycleCallbacks(this)
    }

    fun FetchAd() {
        // Returns early while an ad waits unshown or a load is pending, so a call never replaces
        // the cache or starts a second request.
        if (appOpenAd != null || isLoadingAd) {
            return
        }
        isLoadingAd = true
        AppOpenAd.load(context, GlobalObject.AdOpenAppID, AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                }

                // Only the flag is reset and the cache stays empty, so the next FetchAd may try
                // again.
                override fun onAppOpenAdFailedToLoad(errorCode: Int) {
                    isLoadingAd = false
                }
            })
    }

    fun ShowAdIfAvailable(activity: Activity) {
        if (GlobalObject.isInAdFree) {
            return
        }
        val ad = appOpenAd
        if (ad != null) {
            // Clearing the cache first makes each loaded ad show once; the FetchAd call below then
            // finds an empty cache and loads a replacement.
            appOpenAd = null
            // The ad covers the activity until it is closed.
            val adView = AppOpenAdView(activity)
            adView.setAppOpenAdPresentationCallback(object : AppOpenAdPresentationCallback() {
                override fun onAppOpenAdClosed() {
                    (adView.parent as? ViewGroup)?.removeView(adView)
                }
            })
            adView.setAppOpenAd(ad)
            activity.addContentView(adView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        FetchAd()
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old count. The splash starting at 0 shows the ad, while the
        // main screen starts before the splash stops, sees 1 and shows nothing.
        if (startedActivities++ == 0) {
            ShowAdIfAvailable(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
