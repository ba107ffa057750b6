package com.branedex.investcal.Class

import android.app.Application
import android.content.Context

import com.branedex.investcal.CommonFragment.LoadingFragment

/**
 * Shared state lives in the companion object, so every value resets to these defaults when the
 * process restarts.
 */
class GlobalObject : Application() {
    companion object {

        /**
         * Reading either lateinit property before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context : Context;
        lateinit var LoadingDialog: LoadingFragment

        var APISuccesCode = "000"
        var AdOpenAppID = "YOUR_ADMOB_OPEN_APP_UNIT_ID"
        var AdBannerRRID = "YOUR_ADMOB_BANNER_RR_UNIT_ID"
        var AdBannerSettingID = "YOUR_ADMOB_BANNER_SETTING_UNIT_ID"
        var AdBannerAVGID = "YOUR_ADMOB_BANNER_AVG_UNIT_ID"
        var AdBannerProfitID = "YOUR_ADMOB_BANNER_PROFIT_UNIT_ID"

        var IsFirst = false
        var IsInAdFree = true
        var FireBaseToken = ""

        var AdEveryChange = 3
        var ReviewEveryChange = 5

        ///PROFIT CALL
        var IsCallComm = true
        var StartComm = "0.150"
        var CommTrading = 0.005f
        var CommClearing = 0.001f
        var CommOther = 0.001f
        var CommVat = 7f
        var CurrentComm = 0f

    }
}
