/*
 * Serves as a shared base activity with helpers that screens call directly. It keeps a launch
 * counter and an ad-pacing counter in HelperCustom string preferences. It can show an in-app
 * review prompt and a single reusable styled toast, hide the keyboard, and scroll a ScrollView so
 * an input field comes into view. The only instance state is the last toast, which each new
 * message cancels before replacing. IsWillShowAd reads GlobalObject.isInAdFree, so that flag must
 * be set before it is called.
 */
package com.branedex.investcal.Class

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.branedex.investcal.R
import com.google.android.play.core.review.ReviewManagerFactory

@Suppress("PrivatePropertyName", "unused")
open class BaseActivity : AppCompatActivity() {
    /**
     * Holds the most recent toast so a new message can cancel it instead of queuing behind it.
     */
    private var toast : Toast? = null

    /**
     * A missing count becomes 1, a number n becomes n+1, and text that fails to parse resets to 1;
     * for example, stored "4" becomes "5".
     */
    fun IncreaseInitCount() {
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
    }

    /**
     * Requests review info asynchronously, then launches the review flow on this activity; nothing
     * happens if the request fails.
     */
    fun PopupRatingDialog() {
        val manager = ReviewManagerFactory.create(applicationContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = request.result
                if (manager != null) {
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    // The toast shows when the flow completes, whether or not the user actually
                    // left a review.
                    flow.addOnCompleteListener { _ ->
                        showToastMessage("\u0e02\u0e2d\u0e1a\u0e04\u0e38\u0e13\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e23\u0e35\u0e27\u0e34\u0e27")
                    }
                }
            }
        }
    }

    /**
     * Without reward pacing, returns true exactly when the app is not ad-free. With isReward, a
     * persisted counter advances, and an ad is due only on multiples of
     * GlobalObject.adEveryChange; for example, stored "3" with adEveryChange 4 becomes "4" and
     * returns true, then "5" returns false.
     */
    fun IsWillShowAd(isReward: Boolean): Boolean
    {
        val isWillShowAd = !GlobalObject.isInAdFree
        if(isReward)
        {
            var countToAd = HelperCustom.GetPreference(applicationContext, "CountToAd")
            // A missing counter starts at 1 even while ad-free, but it only advances while ads are
            // allowed.
            if(countToAd.isNullOrEmpty())
            {
                HelperCustom.SetPreference(applicationContext, "CountToAd", "1")
                countToAd = "1"
            }
            if(isWillShowAd)
            {
                val addVal = (countToAd.toInt() + 1).toString()
                HelperCustom.SetPreference(applicationContext, "CountToAd", addVal)
                return addVal.toInt() % GlobalObject.adEveryChange == 0
            }
        }
        return isWillShowAd
    }

    fun showToastMessage(text: String){
        try{
            if(toast != null){
                toast!!.cancel()
            }
            toast = Toast.makeText(applicationContext, text, Toast.LENGTH_LONG)
            // The casts assume the default toast layout with a TextView first child; if the view
            // is null or shaped differently, the exception reaches the catch, which shows the same
            // text without the custom font.
            val layout = toast!!.view as LinearLayout
            val textView = layout.getChildAt(0) as TextView
            textView.typeface = ResourcesCompat.getFont(applicationContext, R.font.regular)
            toast!!.show()
        }
        catch(_: Exception){
            if(toast != null){
                toast!!.cancel()
            }
            toast = Toast.makeText(applicationContext, text, Toast.LENGTH_LONG)
            toast!!.show()
        }
    }

    /**
     * Flag 0 hides the keyboard unconditionally; the view only supplies the window token.
     */
    fun HideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Scrolls down, never up, just enough that the field's top sits 50 pixels above the visible
     * bottom. scrollBounds is a fresh Rect whose bottom is 0, so deltaY is the field's top in its
     * parent's coordinates minus the visible bottom; for example, top 900 and visible bottom 800
     * give 100, and less 50 scrolls by 50.
     */
    fun ScrollViewToTextError(et: AppCompatEditText, sv: ScrollView){
        val scrollBounds = Rect()
        val rectValue = Rect()
        val targetBounds = Rect()
        et.getHitRect(rectValue)
        sv.getDrawingRect(targetBounds)

        val deltaY = (rectValue.top + scrollBounds.bottom) - (targetBounds.bottom)
        val negativeDelta = deltaY - 50
        if (negativeDelta > 0) {
            sv.scrollBy(0, negativeDelta)
        }
    }

    /**
     * Uses the same arithmetic as ScrollViewToTextError, for a text view instead of an edit field.
     */
    fun ScrollViewToTextViewError(et: AppCompatTextView, sv: ScrollView){
        val scrollBounds = Rect()
        val rectValue = Rect()
        val targetBounds = Rect()
        et.getHitRect(rectValue)
        sv.getDrawingRect(targetBounds)

        val deltaY = (rectValue.top + scrollBounds.bottom) - (targetBounds.bottom)
        val negativeDelta = deltaY - 50
        if (negativeDelta > 0) {
            sv.scrollBy(0, negativeDelta)
        }
    }
}
