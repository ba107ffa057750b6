/*
 * Holds process-wide mutable settings in a companion object. These are ad unit IDs, an API success
 * code, the messaging token, change counters and commission rates for profit calculation. There
 * are also context and loading-dialog slots that must be assigned before they are first read.
 */
package com.branedex.investcal.Class

import android.app.Application
import android.content.Context

import com.branedex.investcal.CommonFragment.LoadingFragment

class GlobalObject : Application() {
    companion object {

        /**
         * Both lateinit properties throw if read before something assigns them.
         */
        lateinit var context : Context;
        lateinit var LoadingDialog: LoadingFragment

        var APISuccesCode = "000"
        var AdOpenAppID = "YOUR_ADMOB_OPEN_APP_UNIT_ID"
        var adBannerRRID = "YOUR_ADMOB_BANNER_RR_UNIT_ID"
        var AdBannerSettingID = "YOUR_ADMOB_BANNER_SETTING_UNIT_ID"
        var adBannerAVGID = "YOUR_ADMOB_BANNER_AVG_UNIT_ID"
        var adBannerProfitID = "YOUR_ADMOB_BANNER_PROFIT_UNIT_ID"

        var IsFirst = false
        var isInAdFree = true
        /**
         * FirebaseMsgService.onNewToken overwrites this whenever a registration token is issued.
         */
        var FireBaseToken = ""

        var adEveryChange = 3
        var reviewEveryChange = 5

        ///PROFIT CALL
        var isCallComm = true
        var startComm = "0.150"
        var commTrading = 0.005f
        var commClearing = 0.001f
        var commOther = 0.001f
        var commVat = 7f
        var currentComm = 0f

    }
}
