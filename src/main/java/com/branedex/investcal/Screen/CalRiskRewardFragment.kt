/*
 * A calculator screen that turns a buy price, a stop-loss price and a take-profit price into a
 * loss percentage, a profit percentage and a risk-to-reward ratio. onCreateView inflates the
 * layout into _view, shows the commission row and a banner ad, and may open the rating prompt. It
 * then wires the three price fields, their clear buttons and their plus/minus step buttons so that
 * every change ends in CalNewAVG recomputing the results. CalUpDownPrice moves one field by a step
 * that depends on the price. Every method reads _view, so none of them works before onCreateView
 * has stored it.
 */
package com.branedex.investcal.Screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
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
import kotlin.math.abs

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [CalRiskRewardFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CalRiskRewardFragment : Fragment(), onSetCommFinishListener {
    // TODO: Rename and change types of parameters
    /** The main screen that hosts this fragment, also once the system has re-created both. */
    val parent: MainScreenActivity get() = requireActivity() as MainScreenActivity
    /**
     * Root of the inflated layout; methods dereference it with !!, so they must only run after
     * onCreateView sets it.
     */
    private var _view : View? = null
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Fragments made through newInstance get both params back from their arguments; otherwise they
     * stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_cal_risk_reward, container, false)
        // Stored before the setup below, because ShowCommPer, ShowBannerAd and the listeners all
        // read _view.
        _view = view
        // All setup shares one try. If any step throws, the remaining listeners are not wired, but
        // the view is still returned.
        try {
            // Runs before the InitCount preference is read below.
            parent.IncreaseInitCount()

            this.ShowCommPer()
            ShowBannerAd()
            //Show Rating Dialog
            val initCount = HelperCustom.GetPreference(parent.applicationContext, "InitCount")
            // An empty preference means no count is stored yet. Text that is not a number throws
            // in toInt and is ignored. The prompt opens when the count is a multiple of
            // reviewEveryChange: if that were 5, counts 5, 10 and 15 would open it.
            if (initCount != ""){
                try {
                    if (initCount.toInt() % GlobalObject.reviewEveryChange ==0 ){
                        //Rating
                        parent.PopupRatingDialog()
                    }
                }catch (_ex: Exception){

                }
            }
            // The commission row and its icon both open the same dialog, under the tag "SetComm".
            _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).setOnClickListener {
                // Open Set Commission Dialog Fragment Screen
                SetCommFragment().show(parent.supportFragmentManager,"SetComm")
            }
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnCommPercent).setOnClickListener {
                // Open Set Commission Dialog Fragment Screen
                SetCommFragment().show(parent.supportFragmentManager,"SetComm")
            }
            //Listen on Buy Price
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbBuyPrice)!!) {
                //Process Event
                try {
                    // Each text change recomputes the results; any exception is swallowed so
                    // typing is never interrupted.
                    CalNewAVG()
                }catch (e: Exception) {
                }
            }
            //Listen on SL Price
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbSLPrice)!!) {
                //Process Event
                try {
                    CalNewAVG()
                }catch (e: Exception) {
                }
            }
            //Listen on TP Price
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbTPPrice)!!) {
                //Process Event
                try {
                    CalNewAVG()
                }catch (e: Exception) {
                }
            }

            //Listen on Clear Buy Price
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClearBuy).setOnClickListener {
                // An empty field parses as 0, so CalNewAVG skips its calculation and the previous
                // results stay on screen.
                view.findViewById<AppCompatEditText>(R.id.tbBuyPrice).setText("")
                CalNewAVG()
            }
            //Listen on Clear SL Price
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClearSL).setOnClickListener {
                view.findViewById<AppCompatEditText>(R.id.tbSLPrice).setText("")
                CalNewAVG()
            }
            //Listen on Clear TP Price
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClearTP).setOnClickListener {
                view.findViewById<AppCompatEditText>(R.id.tbTPPrice).setText("")
                CalNewAVG()
            }

            //Listen on Minus Plus Buy Price
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnMinusBuy).setOnClickListener {
                // The button passes itself in so CalUpDownPrice can work out which field to
                // change; the recalculation runs after the new value is written.
                CalUpDownPrice(view.findViewById(R.id.ibnMinusBuy),false)
                CalNewAVG()
            }
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnPlusBuy).setOnClickListener {
                CalUpDownPrice(view.findViewById(R.id.ibnPlusBuy),true)
                CalNewAVG()
            }
            //Listen on Minus Plus SL Price
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnMinusSL).setOnClickListener {
                CalUpDownPrice(view.findViewById(R.id.ibnMinusSL),false)
                CalNewAVG()
            }
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnPlusSL).setOnClickListener {
                CalUpDownPrice(view.findViewById(R.id.ibnPlusSL),true)
                CalNewAVG()
            }
            //Listen on Minus Plus TP Price
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnMinusTP).setOnClickListener {
                CalUpDownPrice(view.findViewById(R.id.ibnMinusTP),false)
                CalNewAVG()
            }
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnPlusTP).setOnClickListener {
                CalUpDownPrice(view.findViewById(R.id.ibnPlusTP),true)
                CalNewAVG()
            }
        }catch (e: Exception) {
        }
        return _view
    }

    /**
     * mAdView is assigned on both branches, so onDestroyView can always destroy it. When ads are
     * off, it stays hidden, is never attached and loads nothing. When ads are on, it is added to
     * the container and then given its unit id and size before loading a default request.
     */
    fun ShowBannerAd(){

        if (parent.IsWillShowAd(false)) {
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = View.VISIBLE
            _view!!.findViewById<LinearLayoutCompat>(R.id.ad_view_container).addView(mAdView)
            mAdView.adUnitId = GlobalObject.adBannerRRID
            mAdView.setAdSize(adSize)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
        else {
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Each new view gets a new banner, so this one is released with its view.
        mAdView.destroy()
        super.onDestroyView()
    }

    /**
     * Replaced by ShowBannerAd each time the view is created, and released in onDestroyView.
     */
    lateinit var mAdView : AdView

    /** Determine the adaptive ad size for the current device. */
    private val adSize: AdSize

        get() {
            // The adaptive size needs the width in dp, found as pixels divided by density and
            // truncated. For example, 1080 px at density 2.625 gives 411.43, which becomes 411.
            val display = resources.displayMetrics
            val adWidth = (display.widthPixels / display.density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(parent.applicationContext,adWidth)
        }

    /**
     * The factory puts the params in the arguments Bundle, so the framework hands them back when
     * it re-creates the fragment.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CalRiskRewardFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CalRiskRewardFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * Hides the keyboard, matches the tapped button against the six step buttons in _view to find
     * its price field, and writes back the stepped value. If no button matches, the !! on the
     * field throws and the outer catch ignores it.
     */
    fun CalUpDownPrice(btn: AppCompatImageButton,isPlus: Boolean) {
        try {
            parent.HideKeyboard(parent.applicationContext,_view!!)
            //check button object
            var xtbControlValue : AppCompatEditText? = null

            when (btn) {
                _view!!.findViewById<View>(R.id.ibnMinusBuy) -> {
                    xtbControlValue = _view!!.findViewById(R.id.tbBuyPrice)
                }
                _view!!.findViewById<View>(R.id.ibnPlusBuy) -> {
                    xtbControlValue = _view!!.findViewById(R.id.tbBuyPrice)
                }
                _view!!.findViewById<View>(R.id.ibnMinusSL) -> {
                    xtbControlValue = _view!!.findViewById(R.id.tbSLPrice)
                }
                _view!!.findViewById<View>(R.id.ibnPlusSL) -> {
                    xtbControlValue = _view!!.findViewById(R.id.tbSLPrice)
                }
                _view!!.findViewById<View>(R.id.ibnMinusTP) -> {
                    xtbControlValue = _view!!.findViewById(R.id.tbTPPrice)
                }
                _view!!.findViewById<View>(R.id.ibnPlusTP) -> {
                    xtbControlValue = _view!!.findViewById(R.id.tbTPPrice)
                }
            }
            //process plus - minus price
            var curPrice = 0.00f
            try {
                // Commas are stripped, so "1,250.50" parses as 1250.5; empty or unparsable text
                // counts as 0.
                curPrice = xtbControlValue!!.text.toString().replace(",","").toFloat()
            }catch (_ex: Exception) {}


            // Plus compares with >= and minus with >, so at a band boundary each direction uses
            // the step that undoes the other. For example, 100 plus gives 100.5, 100 minus gives
            // 99.75, and 99.75 plus gives 100 again.
            if (isPlus){
                if (curPrice >= 400.0f) curPrice += 2f
                else if (curPrice >= 200.0f) curPrice += 1.0f
                else if (curPrice >= 100.0f) curPrice += 0.5f
                else if (curPrice >= 25.0f) curPrice += 0.25f
                else if (curPrice >= 10.0f) curPrice += 0.1f
                else if (curPrice >= 5.0f) curPrice += 0.05f
                else if (curPrice >= 2.0f) curPrice += 0.02f
                else curPrice += 0.01f
            }else{
                if (curPrice > 400.0f) curPrice -= 2.0f
                else if (curPrice > 200.0f) curPrice -= 1.0f
                else if (curPrice > 100.0f) curPrice -= 0.5f
                else if (curPrice > 25.0f) curPrice -= 0.25f
                else if (curPrice > 10.0f) curPrice -= 0.1f
                else if (curPrice > 5.0f) curPrice -= 0.05f
                else if (curPrice > 2.0f) curPrice -= 0.02f
                else curPrice -= 0.01f
                // The result never goes below zero; for example, 0.005 minus 0.01 gives -0.005,
                // which is set to 0.
                if (curPrice < 0.0f) curPrice = 0.0f
            }
            xtbControlValue!!.setText(HelperCustom.FormatNumber(curPrice))
        }catch (ex: Exception){
            //mess with data value
        }
    }

    /**
     * Reads the three fields the same way CalUpDownPrice does, with missing or unparsable text
     * counting as 0. It calculates only when all three are positive. If any is 0, or the prices
     * are in the wrong order, the result views keep their old text.
     */
    fun CalNewAVG()
    {
        //get Buy Price Val
        var curBuyPrice = 0.00f
        try {
            curBuyPrice = _view!!.findViewById<AppCompatEditText>(R.id.tbBuyPrice)!!.text.toString().replace(",","").toFloat()
        }catch (_ex: Exception) {}
        //get SL Price Val
        var slPrice = 0.00f
        try {
            slPrice = _view!!.findViewById<AppCompatEditText>(R.id.tbSLPrice)!!.text.toString().replace(",","").toFloat()
        }catch (_ex: Exception) {}
        //get TP Price Val
        var tpPrice = 0.00f
        try {
            tpPrice = _view!!.findViewById<AppCompatEditText>(R.id.tbTPPrice)!!.text.toString().replace(",","").toFloat()
        }catch (_ex: Exception) {}
        //Check that data is ready for cal
        if (curBuyPrice > 0.00f && slPrice > 0.00f && tpPrice > 0.00f)
        {
            try {
                var sumPrice = abs(curBuyPrice - slPrice)
                var sumTPPrice = abs((tpPrice - curBuyPrice) )
                // The stop-loss check comes first, so when both prices are wrong only the
                // stop-loss message is shown.
                if (slPrice >= curBuyPrice){
                    //Error Show Toast: Cut loss price must be lower than buy price.
                    parent.showToastMessage("ราคาตัดขาดทุนต้องน้อยกว่าราคาที่ซื้อ")
                }else if (tpPrice <= curBuyPrice){
                    //Error Show Toast: Target price must be higher than buy price.
                    parent.showToastMessage("ราคาขายทำกำไรต้องมากกว่าราคาที่ซื้อ")
                }else{
                    // Both percentages are measured against the buy price. For example, buy 100,
                    // SL 95 and TP 110 give 5% loss, 10% profit and a ratio of 1 : 2.
                    var slPer = (sumPrice * 100f) / curBuyPrice
                    var tpPer = (sumTPPrice * 100f) / curBuyPrice
                    _view!!.findViewById<AppCompatTextView>(R.id.tvLossPer).setText(HelperCustom.FormatNumber(slPer) + "%")
                    _view!!.findViewById<AppCompatTextView>(R.id.tvProfitPer).setText(HelperCustom.FormatNumber(tpPer) + "%")
                    //Cal RR Ratio
                    _view!!.findViewById<AppCompatTextView>(R.id.tvRRRatio).setText("1 : " + HelperCustom.FormatNumber(tpPer / slPer))
                }
            }catch (_ex: Exception)
            {}
        }
    }

    /**
     * Listener callback: refreshes the commission label first, then recomputes the results.
     */
    override fun onSetCommComplete() {
        this.ShowCommPer()
        this.CalNewAVG()
    }

    /**
     * The IsCalComm preference controls whether the commission row is shown. When it is empty, the
     * row keeps the visibility set in the layout. Kotlin's toBoolean is true only for "true" in
     * any case, so every other stored value hides the row.
     */
    fun ShowCommPer() {
        try
        {
            //check IsCommOptionOn
            val isCalC = HelperCustom.GetPreference(parent.applicationContext, "IsCalComm")
            if (isCalC != "") {
                try {
                    if (isCalC.toBoolean() == false) {
                        //Hide Box Comm
                        _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).visibility =
                            View.GONE
                    } else {
                        //Show Box Comm
                        _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).visibility =
                            View.VISIBLE
                    }
                } catch (_ex: Exception) {
                    //Ignore Error
                }
            }
            //Show Comm %
            var commper = HelperCustom.GetPreference(parent.applicationContext, "CommPer")
            // With no stored commission, the label falls back to GlobalObject.startComm.
            if (commper == null || commper == "") commper = GlobalObject.startComm
            _view!!.findViewById<AppCompatTextView>(R.id.tvCommPercent).setText(commper + " %")
        } catch (e: Exception) {

        }
    }
}
