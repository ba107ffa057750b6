/*
 * Profit-or-loss calculator for one position, built from a share amount, a buy price and a sell
 * price. CalNewAVG multiplies each price by the amount. When commission is on, it adds commission
 * and VAT to the buy total and deducts them from the sell total. It shows both totals, their
 * difference and that difference as a percentage of the buy total, with the label and color chosen
 * by sign. Stepper buttons change the amount by the number in their label and the prices by a tick
 * that grows with the price; every handler then recalculates. SetCommFragment reports rate changes
 * through onSetCommComplete, and onCreateView also counts launches, may show a rating prompt and
 * sets up the banner.
 */
package com.branedex.investcal.Screen

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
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
 * Implements onSetCommFinishListener so SetCommFragment can reach it through fragment_container
 * after a commission change.
 */
class CalProfitFragment : Fragment(),
    onSetCommFinishListener {
    /** The main screen that hosts this fragment, also once the system has re-created both. */
    val parent: MainScreenActivity get() = requireActivity() as MainScreenActivity

    /**
     * Assigned in both branches of ShowBannerAd. onDestroyView destroys it, so it relies on
     * ShowBannerAd having run in onCreateView.
     */
    lateinit var mAdView : AdView
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set right after inflation. The helper methods read fields through it with !!, while the
     * listeners in onCreateView use the local view.
     */
    var _view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * Banner width in dp: the width in pixels divided by density, truncated and recomputed on each
     * read.
     */
    private val adSize: AdSize
        get() {
            val display = resources.displayMetrics
            val adWidth = (display.widthPixels / display.density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(parent.applicationContext, adWidth)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cal_profit, container, false)
        _view = view
        // One try covers all setup, so an exception part-way leaves the later listeners
        // unattached; the view is still returned.
        try
        {
            parent.IncreaseInitCount()
            ShowCommPer()
            ShowBannerAd()
            // ask for a review every few launches
            val initCount = HelperCustom.GetPreference(parent.applicationContext,"InitCount")
            // Prompts for a rating when the launch count is a multiple of reviewEveryChange. A
            // non-numeric count or a zero divisor throws and is ignored.
            if (initCount != "" ){
                try {
                    if(  (initCount.toInt() % GlobalObject.reviewEveryChange) == 0 )
                    {
                        parent.PopupRatingDialog()
                    }
                }catch (_ : Exception){}
            }

            // The row and the percent button both open a new commission sheet, which calls
            // onSetCommComplete here on save.
            view.findViewById<LinearLayoutCompat>(R.id.dvCalComm).setOnClickListener { _ ->
                val setCommFrg =  SetCommFragment()
                setCommFrg.show(parent.supportFragmentManager, "SetComm")
            }

            view.findViewById<AppCompatImageButton>(R.id.ibnCommPercent).setOnClickListener { _ ->
                val setCommFrg =  SetCommFragment()
                setCommFrg.show(parent.supportFragmentManager, "SetComm")
            }

            // Each of the three inputs recalculates on every text change.
            HelperCustom.OnTextChanged(view.findViewById<AppCompatEditText>(R.id.tbStockAmount)) {
                try
                {
                    CalNewAVG()
                }
                catch (_ : Exception){}
            }
            HelperCustom.OnTextChanged(view.findViewById<AppCompatEditText>(R.id.tbBuyPrice)) {
                try
                {
                    CalNewAVG()
                }
                catch (_ : Exception){}
            }
            HelperCustom.OnTextChanged(view.findViewById<AppCompatEditText>(R.id.tbSellPrice)) {
                try
                {
                    CalNewAVG()
                }
                catch (_ : Exception){}
            }
            // On losing focus, the limit widens to 12 before the formatted text is set, since
            // length filters also apply to setText. On gaining focus, the limit is 10, commas are
            // stripped and a value of 0 or less clears the field. Text that already holds commas
            // makes toInt throw on losing focus, and the catch leaves it as displayed.
            view.findViewById<AppCompatEditText>(R.id.tbStockAmount).onFocusChangeListener = View.OnFocusChangeListener{
                _: View, hasFocus: Boolean ->
                try
                {
                    if(!hasFocus)
                    {
                        view.findViewById<AppCompatEditText>(R.id.tbStockAmount).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
                        view.findViewById<AppCompatEditText>(R.id.tbStockAmount).setText(
                                HelperCustom.FormatNumberNoDec(view.findViewById<AppCompatEditText>(R.id.tbStockAmount).text.toString().toInt())
                        )
                    }else{
                        view.findViewById<AppCompatEditText>(R.id.tbStockAmount).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                        if( view.findViewById<AppCompatEditText>(R.id.tbStockAmount).text.toString().replace(",","").toInt() <= 0 ) {
                            view.findViewById<AppCompatEditText>(R.id.tbStockAmount).setText("")
                        }else{
                            view.findViewById<AppCompatEditText>(R.id.tbStockAmount).setText(view.findViewById<AppCompatEditText>(R.id.tbStockAmount).text.toString().replace(",",""))
                        }
                    }
                }catch (_ : Exception){}
            }

            //// clear btn
            view.findViewById<AppCompatImageButton>(R.id.btnClearAmt).setOnClickListener { _ ->
                view.findViewById<AppCompatEditText>(R.id.tbStockAmount).setText("")
                // Each clear button empties one field and recalculates.
                CalNewAVG()

            }
            view.findViewById<AppCompatImageButton>(R.id.btnClearBuy).setOnClickListener { _ ->
                view.findViewById<AppCompatEditText>(R.id.tbBuyPrice).setText("")
                CalNewAVG()
            }
            view.findViewById<AppCompatImageButton>(R.id.btnClearSell).setOnClickListener { _ ->
                view.findViewById<AppCompatEditText>(R.id.tbSellPrice).setText("")
                CalNewAVG()
            }
            //// ibn
            view.findViewById<AppCompatImageButton>(R.id.ibnMinusBuy).setOnClickListener { _ ->
                CalUpDownPrice( view.findViewById<AppCompatImageButton>(R.id.ibnMinusBuy), false)
                // CalUpDownPrice writes the new price first, so this recalculation uses it.
                CalNewAVG()
            }

            view.findViewById<AppCompatImageButton>(R.id.ibnPlusBuy).setOnClickListener { _ ->
                CalUpDownPrice( view.findViewById<AppCompatImageButton>(R.id.ibnPlusBuy), true)
                CalNewAVG()
            }
            view.findViewById<AppCompatImageButton>(R.id.ibnMinusSell).setOnClickListener { _ ->
                CalUpDownPrice( view.findViewById<AppCompatImageButton>(R.id.ibnMinusSell), false)
                CalNewAVG()
            }

            view.findViewById<AppCompatImageButton>(R.id.ibnPlusSell).setOnClickListener { _ ->
                CalUpDownPrice( view.findViewById<AppCompatImageButton>(R.id.ibnPlusSell), true)
                CalNewAVG()
            }
            //// ibn
            view.findViewById<AppCompatButton>(R.id.ibnMinus1000).setOnClickListener { _ ->
                CalStockAmount( view.findViewById<AppCompatButton>(R.id.ibnMinus1000))
                // The amount buttons add the number in their own label to the amount, then
                // recalculate.
                CalNewAVG()
            }
            view.findViewById<AppCompatButton>(R.id.ibnMinus100).setOnClickListener { _ ->
                CalStockAmount( view.findViewById<AppCompatButton>(R.id.ibnMinus100))
                CalNewAVG()
            }
            view.findViewById<AppCompatButton>(R.id.ibnPlus100).setOnClickListener { _ ->
                CalStockAmount( view.findViewById<AppCompatButton>(R.id.ibnPlus100))
                CalNewAVG()
            }
            view.findViewById<AppCompatButton>(R.id.ibnPlus1000).setOnClickListener { _ ->
                CalStockAmount( view.findViewById<AppCompatButton>(R.id.ibnPlus1000))
                CalNewAVG()
            }
        }
        catch (_ : Exception) { }
        return view
    }

    fun ShowBannerAd()
    {
        if(parent.IsWillShowAd(false))
        {
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = AdView.VISIBLE
            _view!!.findViewById<LinearLayoutCompat>(R.id.ad_view_container).addView(mAdView)
            mAdView.adUnitId = GlobalObject.adBannerProfitID
            mAdView.setAdSize( adSize )
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
        else
        {
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = AdView.GONE
        }
    }

    override fun onDestroyView()
    {
        // Each new view gets a new banner, so this one is released with its view.
        mAdView.destroy()
        super.onDestroyView()
    }
    ///// method
    fun CalStockAmount(btn : AppCompatButton)
    {
        // Hides the keyboard, then parses the button's label with commas stripped. A label such as
        // "-100" gives -100, and an unparseable label gives 0. The step is added to the current
        // amount and the result is written through FormatNumberNoDec. A result of 0 or less is
        // written as "0", so 150 with a step of -1000 gives "0".
        try
        {
            parent.HideKeyboard(parent.applicationContext, _view!!)
            var amt:Float
            try{ amt = btn.text.toString().replace(",","").toFloat() }catch (_ : Exception) { amt = 0f }
            var stkAmt : Float
            try{ stkAmt = _view!!.findViewById<AppCompatEditText>(R.id.tbStockAmount).text.toString().replace(",","").toFloat() }catch (_ : Exception) { stkAmt = 0f }
            stkAmt += amt
            if(stkAmt > 0)
            {
                _view!!.findViewById<AppCompatEditText>(R.id.tbStockAmount).setText(
                        HelperCustom.FormatNumberNoDec(stkAmt)
                )
            }else{
                _view!!.findViewById<AppCompatEditText>(R.id.tbStockAmount).setText("0")
            }
        }
        catch (_ : Exception){}
    }

    fun CalUpDownPrice(btn : AppCompatImageButton, isPlus : Boolean)
    {
        // Steps a price by a tick that depends on its size. Rising uses >= bounds and falling uses
        // >, so from a boundary the fall takes the smaller tick. For example, 200 goes up to 201
        // but down to 199.5, and 100 goes up to 100.5 but down to 99.75. Falling results below 0
        // become 0. An empty field counts as 0, so plus gives 0.01. The result is written through
        // FormatNumber.
        try
        {
            parent.HideKeyboard(parent.applicationContext, _view!!)
            var	tb : AppCompatEditText
            // Both buy buttons select the buy field; any other button selects the sell field.
            when(btn) {
                _view!!.findViewById<AppCompatImageButton>(R.id.ibnMinusBuy) -> { tb = _view!!.findViewById<AppCompatEditText>(R.id.tbBuyPrice) }
                _view!!.findViewById<AppCompatImageButton>(R.id.ibnPlusBuy) -> { tb = _view!!.findViewById<AppCompatEditText>(R.id.tbBuyPrice) }
                else -> { tb = _view!!.findViewById<AppCompatEditText>(R.id.tbSellPrice) }
            }
            var out: Float
            var amt : Float
            try{ amt = tb.text.toString().replace(",","").toFloat() }catch (_ : Exception) { amt = 0f }
            if(isPlus)
            {
                if( amt >= 400) {
                    out = amt + 2.0f
                }else if( amt >= 200  ){
                    out = amt + 1f
                }else if( amt >= 100 ) {
                    out = amt + 0.5f
                }else if( amt >= 25 ) {
                    out = amt + 0.25f
                }else if( amt >= 10 ) {
                    out = amt + 0.1f
                }else if( amt >= 5 ) {
                    out = amt + 0.05f
                }else if( amt >= 2 ) {
                    out = amt + 0.02f
                }else{
                    out = amt + 0.01f
                }
            }
            else
            {
                if( amt > 400)
                {
                    out = amt - 2.0f
                }
                else if( amt > 200 )
                {
                    out = amt - 1f
                }
                else if( amt > 100 )
                {
                    out = amt - 0.5f
                }
                else if( amt > 25 )
                {
                    out = amt - 0.25f
                }
                else if( amt > 10 )
                {
                    out = amt - 0.1f
                }
                else if( amt > 5 )
                {
                    out = amt - 0.05f
                }
                else if( amt > 2 )
                {
                    out = amt - 0.02f
                }
                else
                {
                    out = amt - 0.01f
                }
                if(out < 0)
                {
                    out = 0f
                }
            }
            tb.setText( HelperCustom.FormatNumber(out) )
        }
        catch (_ : Exception){}
    }
    fun CalNewAVG()
    {
        // Reads the amount, buy price and sell price, where parse failures give 0, and multiplies
        // each price by the amount. Fees are then added to the buy total and deducted from the
        // sell total. For example, take 1000 shares, buy 10.00, sell 11.00, currentComm 0.157,
        // other fees 0 and VAT 7. Buy is 10000 + 15.70 + 1.099 = 10016.80, and sell is 11000 −
        // 17.27 − 1.209 = 10981.52. P/L is 964.72, shown as 9.63% of the buy total.
        try
        {
            var buyTotal : Float
            var sellTotal : Float
            var stkAmt : Int
            try
            {
                stkAmt = _view!!.findViewById<AppCompatEditText>(R.id.tbStockAmount).text.toString().replace(",","").toInt()
            }
            catch (e: java.lang.Exception)
            {
                stkAmt = 0
            }
            var buyPrice : Float
            try{
                buyPrice =
                    _view!!.findViewById<AppCompatEditText>(R.id.tbBuyPrice).text.toString().replace(",","").toFloat()
            }catch (_ : Exception){ buyPrice = 0f }
            var sellPrice : Float
            try{
                sellPrice = _view!!.findViewById<AppCompatEditText>(R.id.tbSellPrice).text.toString().replace(",","").toFloat()
            }catch (_ : Exception){sellPrice = 0f }
            buyTotal = buyPrice * stkAmt
            sellTotal = sellPrice * stkAmt
            //// Formula comm
            var commAmount : Float
            var vatAmount : Float
            ///// for buy value
            commAmount = buyTotal * GlobalObject.currentComm / 100f   // Comm
            val tradingComm = buyTotal * GlobalObject.commTrading / 100f
            val clearingComm = buyTotal * GlobalObject.commClearing / 100f
            val maiComm = buyTotal * GlobalObject.commOther / 100f
            commAmount = (commAmount + tradingComm + clearingComm + maiComm)
            vatAmount = GlobalObject.commVat * commAmount / 100f     //VAT
            // Fees apply only when commission is on and currentComm is not 0. With currentComm 0,
            // the trading, clearing and other fees are skipped too.
            if (GlobalObject.isCallComm && GlobalObject.currentComm != 0f) {
                buyTotal += (commAmount + vatAmount)
            }
            //// for sell value
            commAmount = sellTotal * GlobalObject.currentComm / 100f   // Comm
            val sellTradingComm = sellTotal * GlobalObject.commTrading / 100f
            val sellClearingComm = sellTotal * GlobalObject.commClearing / 100f
            val sellOtherComm = sellTotal * GlobalObject.commOther / 100f
            commAmount = (commAmount + sellTradingComm + sellClearingComm + sellOtherComm)
            vatAmount = GlobalObject.commVat * commAmount / 100f     //VAT
            if (GlobalObject.isCallComm &&  GlobalObject.currentComm != 0f) {
                sellTotal -= (commAmount + vatAmount)
            }
            val pl = sellTotal - buyTotal
            // A negative result sets the first label text and red; 0 or more sets the other label
            // text and green.
            if (pl < 0) {
                _view!!.findViewById<AppCompatTextView>(R.id.lblPL).text = "\u0e02\u0e32\u0e14\u0e17\u0e38\u0e19"
                _view!!.findViewById<AppCompatTextView>(R.id.tvPL).setTextColor(ContextCompat.getColor(parent.applicationContext, R.color.colorTextRed))

            } else {
                _view!!.findViewById<AppCompatTextView>(R.id.lblPL).text = "\u0e01\u0e33\u0e44\u0e23"
                _view!!.findViewById<AppCompatTextView>(R.id.tvPL).setTextColor(ContextCompat.getColor(parent.applicationContext, R.color.colorTextGreen))
                }
                _view!!.findViewById<AppCompatTextView>(R.id.tvTotalBuy).text = HelperCustom.FormatNumber(buyTotal)
                _view!!.findViewById<AppCompatTextView>(R.id.tvTotalSell).text = HelperCustom.FormatNumber(sellTotal)
                // The percentage divides by the buy total, so a buy total of 0 shows "0.00"
                // instead.
                if(buyTotal > 0) {
                    _view!!.findViewById<AppCompatTextView>(R.id.tvPL).text =
                            HelperCustom.FormatNumber(pl) +
                                        " ("+ HelperCustom.FormatNumber(100f * pl / buyTotal) +"%)"
                } else {
                    _view!!.findViewById<AppCompatTextView>(R.id.tvPL).text = "0.00"
                }
            }
        catch (_: Exception){}
    }

    companion object {

        /**
         * The bundle keys match the ones onCreate reads.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CalProfitFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Called by SetCommFragment after it stores the new rate. The label is refreshed and the
     * totals are recomputed with GlobalObject.currentComm.
     */
    override fun onSetCommComplete() {
        ShowCommPer()
        CalNewAVG()
    }

    fun ShowCommPer()
    {
        // toBoolean is true only for "true" in any letter case, so other non-empty values hide the
        // commission row and an empty value keeps the layout's default. The label shows the stored
        // "CommPer" followed by " %", or startComm when it is null or empty.
        try{
            val isCalComm = HelperCustom.GetPreference(parent.applicationContext,"IsCalComm")
            if (isCalComm != "") {
                try {
                    if (!isCalComm.toBoolean()) {
                        _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).visibility = View.GONE
                    } else {
                        _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).visibility = View.VISIBLE
                    }
                } catch (_ : Exception){}
            }
            val incomPer = HelperCustom.GetPreference(parent.applicationContext,"CommPer")
            incomPer.let {
                _view!!.findViewById<AppCompatTextView>(R.id.tvCommPercent).text =
                            if(!it.isNullOrEmpty()) "$it %" else  GlobalObject.startComm + " %"
            }
        }catch (_ : Exception){ }
    }
}
