package com.branedex.investcal.Screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Class.onSetCommFinishListener
import com.branedex.investcal.CommonFragment.SetCommFragment
import com.branedex.investcal.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SettingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SettingFragment : Fragment(), onSetCommFinishListener {
    /** The main screen that hosts this fragment, also once the system has re-created both. */
    val parent: MainScreenActivity get() = requireActivity() as MainScreenActivity


    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the inflated layout so ShowCommPer and ShowBannerAd, which is also reached through
     * onSetCommComplete, can find child views. It stays null until onCreateView runs, and their !!
     * calls rely on that.
     */
    private var _view: View? = null

    lateinit var mAdView: AdView

    /**
     * Converts the screen width from pixels to dp, truncating. For example, 1080 px at density
     * 2.75 gives 392 dp.
     */
    private fun getAdSize(): AdSize {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        val display = resources.displayMetrics
        val adWidthPixels = display.widthPixels
        val density = display.density
        val adWidth = (adWidthPixels / density).toInt()

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(parent.applicationContext, adWidth)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments exist only when built through newInstance; otherwise both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_setting, container, false)
        // Must be assigned before ShowCommPer and ShowBannerAd run, since both dereference it with
        // !!.
        _view = v

        // show ค่าคอมมิน
        ShowCommPer()


        // show ads
        ShowBannerAd()


        // The row and its value open the same dialog. This fragment is the shown screen, so the
        // dialog calls its onSetCommComplete, which refreshes the shown value.
        v.findViewById<LinearLayoutCompat>(R.id.dvCommPercent).setOnClickListener {
            var frm = SetCommFragment()
            frm.show(parent.supportFragmentManager, "SetComm")
        }

        v.findViewById<AppCompatTextView>(R.id.tvCommPercent).setOnClickListener {
            var frm = SetCommFragment()
            frm.show(parent.supportFragmentManager, "SetComm")
        }

        v.findViewById<LinearLayoutCompat>(R.id.dvContact).setOnClickListener {
            // If no app can handle the link, the exception is swallowed and the tap does nothing.
            try {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")))
            } catch (e: ActivityNotFoundException) {
            }
        }

        // Registered after ShowCommPer has set the switch, so restoring the saved state does not
        // fire this listener.
        v.findViewById<Switch>(R.id.swCalComm).setOnCheckedChangeListener { compoundButton, b ->


            if (b == true) {
                v.findViewById<AppCompatTextView>(R.id.tvIsCalCommDesc).text = "รวมค่าคอมมิชชันและค่าธรรมเนียมอื่นๆ ในการคำนวณมูลค่าซื้อขายต่างๆ โดยใช้เปอร์เซนต์จากที่ตั้งไว้ด้านล่างนี้"
            } else {
                v.findViewById<AppCompatTextView>(R.id.tvIsCalCommDesc).text = "คำนวณเฉพาะราคาซื้อขาย โดยไม่สนใจค่าคอมมิชชัน"
            }

            // Stored as the text "true" or "false", which ShowCommPer reads back with toBoolean.
            // GlobalObject is updated as well, so the in-memory flag matches the stored one.
            HelperCustom.SetPreference(parent.applicationContext, "IsCalComm", b.toString())
            GlobalObject.isCallComm = b
        }

        v.findViewById<AppCompatTextView>(R.id.tvVersion).text = "Version: ${parent.applicationContext.packageManager.getPackageInfo(parent.applicationContext.packageName, 0).versionName}"

        return v
    }

    fun ShowBannerAd() {
        var isWillShow = parent.IsWillShowAd(false)

        if (isWillShow) {
            // Create a new ad view.
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = View.VISIBLE
            _view!!.findViewById<LinearLayoutCompat>(R.id.ad_view_container).addView(mAdView)
            mAdView.adUnitId = GlobalObject.AdBannerSettingID

            mAdView.setAdSize(getAdSize())

            val adRequest = AdRequest.Builder().build()

            mAdView.loadAd(adRequest)


        } else {
            // remove admob
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        // Each new view gets a new banner, so this one is released with its view.
        mAdView.destroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SettingFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                SettingFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun onSetCommComplete() {
        ShowCommPer()
    }

    /**
     * A missing or empty "CommPer" falls back to GlobalObject.startComm. A missing or empty
     * "IsCalComm" defaults to true. Any exception leaves the views as they were.
     */
    fun ShowCommPer() {
        try {
            var per = HelperCustom.GetPreference(parent.applicationContext, "CommPer")

            if (per == null || per == "") {
                per = GlobalObject.startComm
            }


            _view!!.findViewById<AppCompatTextView>(R.id.tvCommPercent).text = per

            var isCalComm = HelperCustom.GetPreference(parent.applicationContext, "IsCalComm")
            if (isCalComm == null || isCalComm == "") {
                isCalComm = "true"
            }

            // toBoolean yields true only for "true", ignoring case. Any other stored text unchecks
            // the switch.
            _view!!.findViewById<Switch>(R.id.swCalComm).isChecked = isCalComm.toBoolean()
        } catch (e: Exception) {

        }

    }


}
