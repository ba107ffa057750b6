/*
 * Average-cost calculator for up to five buy lots, each an amount field and a price field. Every
 * text change, clear button and commission change runs CalNewAVG. It re-reads all ten fields, sums
 * the lots that have both a positive amount and a positive price, and adds commission when
 * enabled. It then writes the total price, commission, amount, average and a pie chart of the
 * lots. Commission settings come from GlobalObject and the "IsCalComm" and "CommPer" preferences.
 * SetCommFragment reports back through onSetCommComplete. onCreateView also counts launches
 * through the activity, may show a rating prompt and sets up the banner, and onDestroyView
 * destroys that banner.
 */
package com.branedex.investcal.Screen

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment

import com.branedex.investcal.Class.ChartManager
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Class.PieChartRawDataModel
import com.branedex.investcal.Class.onSetCommFinishListener
import com.branedex.investcal.CommonFragment.SetCommFragment
import com.branedex.investcal.R
import com.github.mikephil.charting.charts.PieChart
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Implements onSetCommFinishListener so SetCommFragment, which looks up the fragment in
 * fragment_container, can ask it to refresh after a commission change.
 */
class CalAverageFragment : Fragment(), onSetCommFinishListener {
    /** The main screen that hosts this fragment, also once the system has re-created both. */
    val parent: MainScreenActivity get() = requireActivity() as MainScreenActivity
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the inflated layout from onCreateView onward. Every helper dereferences it with !!, so
     * none of them may run before the view exists.
     */
    private var _view: View? = null
    /**
     * Found and configured in onCreateView before the first CalNewAVG, which renders into it on
     * every recalculation.
     */
    private var pieChart: PieChart? = null
    /**
     * Assigned by ShowBannerAd in both of its branches. onDestroyView destroys it, so that call
     * relies on ShowBannerAd having run.
     */
    lateinit var mAdView: AdView
    /**
     * Screen width in dp for the adaptive banner, recomputed on each read. For example, 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private val adSize: AdSize
        get() {
            val display = resources.displayMetrics
            val adWidth = (display.widthPixels / display.density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(parent.applicationContext, adWidth)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated outside the try so the view is returned even if setup fails. All setup shares
        // one try, so an exception part-way leaves every later listener unattached.
        _view = inflater.inflate(R.layout.fragment_cal_average, container, false)
        try {


            parent.IncreaseInitCount()
            ShowCommPer()
            ShowBannerAd()
            // The chart must be found and configured before the first CalNewAVG below renders into
            // it.
            pieChart = _view!!.findViewById(R.id.pieChart)
            ChartManager.SetupPieChart(pieChart, parent)


            // With empty fields no lot counts, so the average shows "0.00" and the chart gets a
            // single placeholder entry.
            CalNewAVG()

            // Prompts for a rating when the launch count is a multiple of reviewEveryChange; with
            // 5, that is counts 5, 10 and 15. An empty value skips the check. A non-number or a
            // zero divisor throws, and the inner catch ignores it. IncreaseInitCount is called
            // above, before this read.
            val initCount = HelperCustom.GetPreference(parent.applicationContext, "InitCount")
            if (initCount != "") {
                try {
                    var count = Integer.parseInt(initCount)
                    if (count % GlobalObject.reviewEveryChange == 0) {
                        parent.PopupRatingDialog()
                        }
                    }catch(ex:Exception){

                    }


                }


            // The commission row and the percent button open the same dialog. This fragment is
            // the shown screen, so the dialog calls its onSetCommComplete when it finishes.
            _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).setOnClickListener {
                // A new sheet is created for each tap and shown under the tag "SetComm". On save
                // it calls onSetCommComplete on this fragment.
                val bottomDialog = SetCommFragment()
                bottomDialog.show(parent.supportFragmentManager, "SetComm")
            }
            _view!!.findViewById<AppCompatImageButton>(R.id.ibnCommPercent).setOnClickListener {
                val bottomDialog = SetCommFragment()
                bottomDialog.show(parent.supportFragmentManager, "SetComm")
            }
            // Each amount and price field recalculates whenever its text changes.
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1)) {
                // Any exception escaping CalNewAVG is caught here, so it never leaves the
                // text-change callback.
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            // The five price fields trigger the same recalculation as the amount fields.
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG1)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG2)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG3)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG4)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }
            HelperCustom.OnTextChanged(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG5)) {
                try {
                    CalNewAVG()
                } catch (ex: Exception) {

                }
            }

            // Amount fields switch between display text and raw editing text. On losing focus, the
            // limit widens to 10 before setText, because length filters also apply to setText and
            // the FormatNumberNoDec result can be longer than the typed digits. On gaining focus,
            // commas are stripped, the limit drops to 8 characters, and a value of 0 or less
            // clears the field.
            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).setOnFocusChangeListener { v, hasFocus ->
                try {
                    if (!hasFocus) {
                        //on lost focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).filters = arrayOf(InputFilter.LengthFilter(10))
                        // Text containing commas makes parseInt throw, and the catch leaves it as
                        // displayed. Empty text also throws and stays empty.
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).setText(HelperCustom.FormatNumberNoDec(Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).text.toString())))
                    } else {
                        //on got focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).filters = arrayOf(InputFilter.LengthFilter(8))
                        // Empty text throws here too, so focusing an empty field only changes the
                        // length limit.
                        if (Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).text.toString().replace(",", "")) <= 0) {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).setText("")
                        } else {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).setText(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).text.toString().replace(",", ""))
                        }
                    }
                } catch (ex: Exception) {

                }
            }
            // Same focus handling as lot 1, applied to lot 2's amount field.
            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).setOnFocusChangeListener { v, hasFocus ->
                try {
                    if (!hasFocus) {
                        //on lost focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).filters = arrayOf(InputFilter.LengthFilter(10))
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).setText(HelperCustom.FormatNumberNoDec(Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).text.toString())))
                    } else {
                        //on got focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).filters = arrayOf(InputFilter.LengthFilter(8))
                        if (Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).text.toString().replace(",", "")) <= 0) {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).setText("")
                        } else {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).setText(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).text.toString().replace(",", ""))
                        }
                    }
                } catch (ex: Exception) {

                }
            }
            // Same focus handling as lot 1, applied to lot 3's amount field.
            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).setOnFocusChangeListener { v, hasFocus ->
                try {
                    if (!hasFocus) {
                        //on lost focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).filters = arrayOf(InputFilter.LengthFilter(10))
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).setText(HelperCustom.FormatNumberNoDec(Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).text.toString())))
                    } else {
                        //on got focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).filters = arrayOf(InputFilter.LengthFilter(8))
                        if (Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).text.toString().replace(",", "")) <= 0) {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).setText("")
                        } else {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).setText(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).text.toString().replace(",", ""))
                        }
                    }
                } catch (ex: Exception) {

                }
            }
            // Same focus handling as lot 1, applied to lot 4's amount field.
            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).setOnFocusChangeListener { v, hasFocus ->
                try {
                    if (!hasFocus) {
                        //on lost focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).filters = arrayOf(InputFilter.LengthFilter(10))
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).setText(HelperCustom.FormatNumberNoDec(Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).text.toString())))
                    } else {
                        //on got focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).filters = arrayOf(InputFilter.LengthFilter(8))
                        if (Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).text.toString().replace(",", "")) <= 0) {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).setText("")
                        } else {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).setText(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).text.toString().replace(",", ""))
                        }
                    }
                } catch (ex: Exception) {

                }
            }
            // Same focus handling as lot 1, applied to lot 5's amount field.
            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).setOnFocusChangeListener { v, hasFocus ->
                try {
                    if (!hasFocus) {
                        //on lost focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).filters = arrayOf(InputFilter.LengthFilter(10))
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).setText(HelperCustom.FormatNumberNoDec(Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).text.toString())))
                    } else {
                        //on got focus
                        _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).filters = arrayOf(InputFilter.LengthFilter(8))
                        if (Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).text.toString().replace(",", "")) <= 0) {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).setText("")
                        } else {
                            _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).setText(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).text.toString().replace(",", ""))
                        }
                    }
                } catch (ex: Exception) {

                }
            }

            // Emptying both fields of a lot drops it from every total. The lot is recalculated
            // once both are empty.
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClear1).setOnClickListener {
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).setText("")
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG1).setText("")
                CalNewAVG()
            }
            // Clears lot 2 the same way.
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClear2).setOnClickListener {
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).setText("")
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG2).setText("")
                CalNewAVG()
            }
            // Clears lot 3 the same way.
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClear3).setOnClickListener {
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).setText("")
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG3).setText("")
                CalNewAVG()
            }
            // Clears lot 4 the same way.
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClear4).setOnClickListener {
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).setText("")
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG4).setText("")
                CalNewAVG()
            }
            // Clears lot 5 the same way.
            _view!!.findViewById<AppCompatImageButton>(R.id.btnClear5).setOnClickListener {
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).setText("")
                _view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG5).setText("")
                CalNewAVG()
            }

        } catch (ex: Exception) {


        }

        return _view
    }

    /**
     * Builds a banner only when parent.IsWillShowAd(false) allows it. The AdView is added to
     * ad_view_container and given its unit id and adaptive size before loadAd, which needs both.
     * Otherwise a hidden AdView is created that is never added or loaded, so mAdView is still
     * initialized for onDestroyView.
     */
    fun ShowBannerAd() {

        if (parent.IsWillShowAd(false)) {

            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = View.VISIBLE
            _view!!.findViewById<LinearLayoutCompat>(R.id.ad_view_container).addView(mAdView)
            mAdView.adUnitId = GlobalObject.adBannerAVGID
            mAdView.setAdSize(adSize)
            val adRequest = AdRequest.Builder().build()

            mAdView.loadAd(adRequest)
        } else {
            mAdView = AdView(parent.applicationContext)
            mAdView.visibility = View.GONE
        }


    }

    override fun onDestroyView() {
        // Each new view gets a new banner, so this one is released with its view.
        mAdView.destroy()
        super.onDestroyView()
    }

    // Average cost over up to five buy lots, commission included when enabled
    fun CalNewAVG() {
        // Re-reads all ten fields on each call, so the result depends only on the current text.
        // Each field is parsed with commas stripped, and a parse failure leaves 0. A lot counts
        // only when both its amount and its price are above 0. The average is (sum of amount ×
        // price + commission) / total amount. For example, lots of 1000 @ 10.00 and 500 @ 13.00
        // give (10000 + 6500) / 1500 = 11.00 without commission. The outer try blocks swallow any
        // remaining exception, leaving the previous call's values on screen.
        try {
            var piChartData: MutableList<PieChartRawDataModel> = mutableListOf<PieChartRawDataModel>()

            var constByAmount1 = 0
            var constByAve1 = 0.0f
            var totalByAmount1 = 0.0f
            var totalNetAmount1 = 0.0f
            var totalCommAmount = 0.0f
            // The total amount over all counted lots is the divisor for the average.
            var totalAmount = 0
            try {


                try {
                    // Amounts are Int. With 8 digits per field, five lots total at most
                    // 499,999,995, well within Int's 2,147,483,647.
                    constByAmount1 = Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount1).text.toString().replace(",", ""))

                } catch (ex: Exception) {

                }
                try {
                    // Prices are Float, so fractional prices such as 12.35 are kept.
                    constByAve1 = java.lang.Float.parseFloat(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG1).text.toString().replace(",", ""))
                } catch (ex: Exception) {

                }


                // Lots 2 to 5 are read the same way into their own variables.
                var constByAmount2 = 0
                var constByAve2 = 0.0f
                var totalByAmount2 = 0.0f
                var totalNetAmount2 = 0.0f

                try {

                    constByAmount2 = Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount2).text.toString().replace(",", ""))

                } catch (ex: Exception) {

                }
                try {
                    constByAve2 = java.lang.Float.parseFloat(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG2).text.toString().replace(",", ""))
                } catch (ex: Exception) {

                }

                var constByAmount3 = 0
                var constByAve3 = 0.0f
                var totalByAmount3 = 0.0f
                var totalNetAmount3 = 0.0f
                try {
                    constByAmount3 = Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount3).text.toString().replace(",", ""))

                } catch (ex: Exception) {

                }
                try {
                    constByAve3 = java.lang.Float.parseFloat(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG3).text.toString().replace(",", ""))
                } catch (ex: Exception) {

                }
                var constByAmount4 = 0
                var constByAve4 = 0.0f
                var totalByAmount4 = 0.0f
                var totalNetAmount4 = 0.0f
                try {

                    constByAmount4 = Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount4).text.toString().replace(",", ""))

                } catch (ex: Exception) {

                }
                try {
                    constByAve4 = java.lang.Float.parseFloat(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG4).text.toString().replace(",", ""))
                } catch (ex: Exception) {

                }
                var constByAmount5 = 0
                var constByAve5 = 0.0f
                var totalByAmount5 = 0.0f
                var totalNetAmount5 = 0.0f
                try {

                    constByAmount5 = Integer.parseInt(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAmount5).text.toString().replace(",", ""))

                } catch (ex: Exception) {

                }
                try {
                    constByAve5 = java.lang.Float.parseFloat(_view!!.findViewById<AppCompatEditText>(R.id.tbNewAVG5).text.toString().replace(",", ""))
                } catch (ex: Exception) {

                }
                // A lot's commission is its value times the currentComm, commTrading, commClearing
                // and commOther percentages, plus commVat percent of that sum. For example, 1000 @
                // 10.00 = 10000. With currentComm 0.157 and the other fees 0, that is 15.70 plus
                // 7% VAT of 1.099, giving 16.799.
                if ((constByAmount1 > 0) && (constByAve1 > 0.0f)) {
                    totalAmount = totalAmount + constByAmount1
                    totalByAmount1 = (constByAmount1 * constByAve1)
                    totalNetAmount1 = totalNetAmount1 + totalByAmount1
                    totalCommAmount = (totalByAmount1 * GlobalObject.currentComm) / 100.0f
                    totalCommAmount = totalCommAmount + ((totalByAmount1 * GlobalObject.commTrading) / 100.0f)
                    totalCommAmount = totalCommAmount + ((totalByAmount1 * GlobalObject.commClearing) / 100.0f)
                    totalCommAmount = totalCommAmount + ((totalByAmount1 * GlobalObject.commOther) / 100.0f)
                    // VAT is taken on totalCommAmount, which at this point holds only lot 1's
                    // commission.
                    totalCommAmount = totalCommAmount + ((totalCommAmount * GlobalObject.commVat) / 100.0f)
                    // Only lot 1 assigns totalCommAmount directly. Later lots add into it.
                    if (!GlobalObject.isCallComm) {
                        totalCommAmount = 0.0f
                    } else {
                        if (GlobalObject.currentComm == 0.0f) {
                            totalCommAmount = 0.0f
                        }

                    }

                    // Each chart entry carries the lot's amount and its price as text.
                    piChartData.add(PieChartRawDataModel(constByAmount1, constByAve1.toString()))

                }

                if ((constByAmount2 > 0) && (constByAve2 > 0.0f)) {
                    totalAmount = totalAmount + constByAmount2
                    totalByAmount2 = (constByAmount2 * constByAve2)
                    totalNetAmount2 = totalNetAmount2 + totalByAmount2
                    // Later lots build their commission in a temporary first, so VAT covers only
                    // that lot's fees before they join the running total.
                    var tempCommAmount2 = (totalByAmount2 * GlobalObject.currentComm) / 100.0f
                    tempCommAmount2 = tempCommAmount2 + ((totalByAmount2 * GlobalObject.commTrading) / 100.0f)
                    tempCommAmount2 = tempCommAmount2 + ((totalByAmount2 * GlobalObject.commClearing) / 100.0f)
                    tempCommAmount2 = tempCommAmount2 + ((totalByAmount2 * GlobalObject.commOther) / 100.0f)
                    tempCommAmount2 = tempCommAmount2 + ((tempCommAmount2 * GlobalObject.commVat) / 100.0f)
                    totalCommAmount = totalCommAmount + tempCommAmount2

                    // This resets the whole running total, not only this lot's share. The flags do
                    // not change within a call, so after any counted lot the total is 0 whenever
                    // commission is off or currentComm is 0. That holds even if the trading,
                    // clearing or other fees are set.
                    if (!GlobalObject.isCallComm) {
                        totalCommAmount = 0.0f
                    } else {
                        if (GlobalObject.currentComm == 0.0f) {
                            totalCommAmount = 0.0f
                        }

                    }

                    piChartData.add(PieChartRawDataModel(constByAmount2, constByAve2.toString()))
                }

                if ((constByAmount3 > 0) && (constByAve3 > 0.0f)) {
                    totalAmount = totalAmount + constByAmount3
                    totalByAmount3 = (constByAmount3 * constByAve3)
                    totalNetAmount3 = totalNetAmount3 + totalByAmount3
                    var tempCommAmount3 = (totalByAmount3 * GlobalObject.currentComm) / 100.0f
                    tempCommAmount3 = tempCommAmount3 + ((totalByAmount3 * GlobalObject.commTrading) / 100.0f)
                    tempCommAmount3 = tempCommAmount3 + ((totalByAmount3 * GlobalObject.commClearing) / 100.0f)
                    tempCommAmount3 = tempCommAmount3 + ((totalByAmount3 * GlobalObject.commOther) / 100.0f)
                    tempCommAmount3 = tempCommAmount3 + ((tempCommAmount3 * GlobalObject.commVat) / 100.0f)
                    totalCommAmount = totalCommAmount + tempCommAmount3

                    if (!GlobalObject.isCallComm) {
                        totalCommAmount = 0.0f
                    } else {
                        if (GlobalObject.currentComm == 0.0f) {
                            totalCommAmount = 0.0f
                        }

                    }
                    piChartData.add(PieChartRawDataModel(constByAmount3, constByAve3.toString()))

                }

                if ((constByAmount4 > 0) && (constByAve4 > 0.0f)) {
                    totalAmount = totalAmount + constByAmount4
                    totalByAmount4 = (constByAmount4 * constByAve4)
                    totalNetAmount4 = totalNetAmount4 + totalByAmount4
                    var tempCommAmount4 = (totalByAmount4 * GlobalObject.currentComm) / 100.0f
                    tempCommAmount4 = tempCommAmount4 + ((totalByAmount4 * GlobalObject.commTrading) / 100.0f)
                    tempCommAmount4 = tempCommAmount4 + ((totalByAmount4 * GlobalObject.commClearing) / 100.0f)
                    tempCommAmount4 = tempCommAmount4 + ((totalByAmount4 * GlobalObject.commOther) / 100.0f)
                    tempCommAmount4 = tempCommAmount4 + ((tempCommAmount4 * GlobalObject.commVat) / 100.0f)
                    totalCommAmount = totalCommAmount + tempCommAmount4

                    if (!GlobalObject.isCallComm) {
                        totalCommAmount = 0.0f
                    } else {
                        if (GlobalObject.currentComm == 0.0f) {
                            totalCommAmount = 0.0f
                        }

                    }
                    piChartData.add(PieChartRawDataModel(constByAmount4, constByAve4.toString()))

                }
                if ((constByAmount5 > 0) && (constByAve5 > 0.0f)) {
                    totalAmount = totalAmount + constByAmount5
                    totalByAmount5 = (constByAmount5 * constByAve5)
                    totalNetAmount5 = totalNetAmount5 + totalByAmount5
                    var tempCommAmount5 = (totalByAmount5 * GlobalObject.currentComm) / 100.0f
                    tempCommAmount5 = tempCommAmount5 + ((totalByAmount5 * GlobalObject.commTrading) / 100.0f)
                    tempCommAmount5 = tempCommAmount5 + ((totalByAmount5 * GlobalObject.commClearing) / 100.0f)
                    tempCommAmount5 = tempCommAmount5 + ((totalByAmount5 * GlobalObject.commOther) / 100.0f)
                    tempCommAmount5 = tempCommAmount5 + ((tempCommAmount5 * GlobalObject.commVat) / 100.0f)
                    totalCommAmount = totalCommAmount + tempCommAmount5

                    if (!GlobalObject.isCallComm) {
                        totalCommAmount = 0.0f
                    } else {
                        if (GlobalObject.currentComm == 0.0f) {
                            totalCommAmount = 0.0f
                        }

                    }
                    piChartData.add(PieChartRawDataModel(constByAmount5, constByAve5.toString()))
                }


                // Float divided by Int. When no lot counts, 0 / 0 gives NaN, which is handled
                // below; otherwise totalAmount is at least 1.
                val AverageCost = (totalNetAmount1 + totalNetAmount2 + totalNetAmount3 + totalNetAmount4 + totalNetAmount5 + totalCommAmount) / totalAmount
                // Total price shows the lot values only. Commission is shown separately and added
                // only into the average.
                _view!!.findViewById<AppCompatTextView>(R.id.tvTotalPrice).setText(HelperCustom.FormatNumber(totalNetAmount1 + totalNetAmount2 + totalNetAmount3 + totalNetAmount4 + totalNetAmount5))
                if (GlobalObject.isCallComm) {
                    _view!!.findViewById<AppCompatTextView>(R.id.tvTotalComm).setText(HelperCustom.FormatNumber(totalCommAmount))
                } else {
                    // Shows "-" when commission is off. The row's visibility is set separately in
                    // ShowCommPer from the "IsCalComm" preference.
                    _view!!.findViewById<AppCompatTextView>(R.id.tvTotalComm).setText("-")
                }

                _view!!.findViewById<AppCompatTextView>(R.id.tvCalAmount).setText(HelperCustom.FormatNumberNoDec(totalAmount))
                if (AverageCost.isNaN()) {
                    _view!!.findViewById<AppCompatTextView>(R.id.tvCalAVG).setText("0.00")
                } else {
                    _view!!.findViewById<AppCompatTextView>(R.id.tvCalAVG).setText(HelperCustom.FormatNumber(AverageCost))
                }

                // A single zero entry is passed when no lot counts, so RenderPieChart always
                // receives at least one item.
                if (piChartData.size <= 0) {
                    piChartData.add(PieChartRawDataModel(0, ""))

                }
                ChartManager.RenderPieChart(pieChart, parent, piChartData)

            } catch (ex: Exception) {
            }

        } catch (ex: Exception) {
        }
    }

    /**
     * Called by SetCommFragment after it stores the new rate in the preference and in
     * GlobalObject.currentComm. The label is refreshed and the totals are recomputed with that
     * rate.
     */
    override fun onSetCommComplete() {
        ShowCommPer()
        CalNewAVG()
    }

    /**
     * Sets the commission row's visibility from the "IsCalComm" preference and writes the rate
     * label. parseBoolean is true only for "true" in any letter case, so any other non-empty value
     * hides the row. An empty value leaves the layout's default. Only visibility changes here;
     * whether commission is added is decided by GlobalObject.isCallComm in CalNewAVG.
     */
    fun ShowCommPer() {

        try {
            var isShowComm = HelperCustom.GetPreference(parent.applicationContext, "IsCalComm")

            if (isShowComm != "") {
                try {

                    var flag = java.lang.Boolean.parseBoolean(isShowComm)
                    if (!flag) {
                        _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).visibility = View.GONE
                    } else {
                        _view!!.findViewById<LinearLayoutCompat>(R.id.dvCalComm).visibility = View.VISIBLE
                    }

                } catch (ex: Exception) {

                }

            }

            var currentCommPer = HelperCustom.GetPreference(parent.applicationContext, "CommPer")
            // Falls back to GlobalObject.startComm when no rate is stored. A stored "0.157" is
            // shown as "0.157 %".
            if (currentCommPer == "" || currentCommPer == null) {
                currentCommPer = GlobalObject.startComm
            }

            _view!!.findViewById<AppCompatTextView>(R.id.tvCommPercent).setText(currentCommPer + " %")
        } catch (ex: Exception) {

        }

    }


    companion object {


        /**
         * The bundle keys match the ones onCreate reads.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                CalAverageFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
