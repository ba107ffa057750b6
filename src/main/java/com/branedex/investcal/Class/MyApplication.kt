package com.branedex.investcal.Class

import android.app.Application
import com.google.android.gms.ads.MobileAds

class MyApplication : Application() {
    private var appOpenManager: AppOpenManager? = null
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) { }
        // Ads SDK initialization is started before AppOpenManager is created.
        appOpenManager = AppOpenManager(this, this)
    }
}
