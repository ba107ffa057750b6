package com.branedex.investcal.Class

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp

class MyApplication : Application() {
    private var appOpenManager: AppOpenManager? = null
    override fun onCreate() {
        super.onCreate()
        // No provider starts Firebase before the launch subscribes to its topics.
        FirebaseApp.initializeApp(this)
        MobileAds.initialize(this) { }
        // Ads SDK initialization is started before AppOpenManager is created.
        appOpenManager = AppOpenManager(this, this)
    }
}
