/*
 * Static helpers for date text, number display, preferences, fragment navigation, view animation
 * and launching a browser, all reached through the companion object without an instance. Nothing
 * is cached between calls: each formatter, parser and preferences handle is built fresh inside the
 * call. GetPreference and SetPreference share one private preferences file, so a value stored by
 * one is read back by the other under the same key. Expand and Collapse are paired by layout
 * height: Collapse leaves the view gone with a shrunken height, and Expand measures and resets it.
 */
package com.branedex.investcal.Class

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.branedex.investcal.R
import java.net.InetAddress
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Enumeration
import java.util.Locale

class HelperCustom {

    public companion object {

        fun ReFormatDateString(sourceDate: String): String
        {
            // Expects three slash-separated fields, read as day, month and year, and adds one to
            // the middle field, so a middle field of 0 becomes 01; fewer than three fields throws
            // an index error and non-numeric fields throw NumberFormatException.
            var tmpDate = sourceDate.split("/")
            var outputDate = "${LeadingZero(tmpDate[2].toInt())}-${LeadingZero(tmpDate[1].toInt()+1)}-${LeadingZero(tmpDate[0].toInt())}T00:00:00.0000"
            return outputDate
        }

        fun ShowFragmentPopup(fragConndler : FragmentManager, targetFrag : Fragment)
        {
            // commit is asynchronous, so the new fragment is not attached when this method
            // returns; addToBackStack lets the back button pop it and restore the replaced
            // fragment.
            var transection1 = fragConndler.beginTransaction()
            transection1.setCustomAnimations(R.anim.slide_in_popup, R.anim.fade_out)
            transection1.replace(R.id.fragment_container, targetFrag)
            transection1.addToBackStack("Info1")
            transection1.commit()
        }

        fun StringToDateTime(_dateStr:String, _format:String): Date {
            val sdf = SimpleDateFormat(_format, Locale.ENGLISH)
            // A string that does not match the pattern throws ParseException rather than returning
            // null.
            return sdf.parse(_dateStr)!!
        }
        fun StringToDateTime(_dateStr:String): Date {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            return sdf.parse(_dateStr)!!
        }

        fun StringToTime(_dateStr:String): Date {
            // Unlike the overloads above, this pattern and DateToString use the device's default
            // locale.
            val sdf = SimpleDateFormat("HH:mm:ss")
            return sdf.parse(_dateStr)!!
        }

        fun DateToString(_date:Date, _format: String): String {
            val sdf = SimpleDateFormat(_format)
            return sdf.format(_date)
        }

        fun GetPreference(context: Context,_key: String): String
        {
            val sharedPref = context.getSharedPreferences("2131755145", Context.MODE_PRIVATE)
            // A missing key yields the empty-string default, so callers cannot tell an absent key
            // from a stored empty value.
            return sharedPref.getString(_key, "").toString()
        }

        fun SetPreference(context: Context, _key: String, _val: String)
        {
            val sharedPref = context.getSharedPreferences("2131755145", Context.MODE_PRIVATE).edit()
            sharedPref.putString(_key, _val)
            // apply updates memory at once and writes to disk in the background, so a
            // GetPreference right after sees the new value.
            sharedPref.apply()
        }

        // ---- Run action after each change of the text, from a hardware or soft keyboard or from code ----
        fun OnTextChanged(textBox: EditText, action: () -> Unit)
        {
            // Each call registers another watcher, so calling twice on the same box runs the
            // action twice per change; the action gets no text and must read textBox itself, and
            // if it changes the text it triggers itself again.
            textBox.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = action()
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        // ---- Add Leading zero ----
        fun LeadingZero(data: Int):String
        {
            // Pads only single digits, so 7 gives "07" while 12 stays "12".
            if (data < 10)
            {
                return "0$data"
            }
            return data.toString()
        }

        // ---- Valid Email Pattern ----
        fun IsValidEmail(target: CharSequence?): Boolean
        {
            val parseTarget = target.toString().trim()
            // A null target becomes the text "null", which is not blank, so the null case is
            // rejected by the isEmpty check below instead.
            if (parseTarget.isNullOrBlank())
            {
                return false
            }
            return if (TextUtils.isEmpty(target))
            {
                false
            } else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }

        //---- Get Local IP Address ----
        fun GetLocalIpAddress(): String
        {
            try
            {
                val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements())
                {
                    val networkInterface = en.nextElement()
                    val enUrl: Enumeration<InetAddress> = networkInterface.getInetAddresses()
                    while (enUrl.hasMoreElements())
                    {
                        val inetAddress: InetAddress = enUrl.nextElement()
                        // Returns the first non-loopback address in interface enumeration order,
                        // which may be IPv4 or IPv6; any exception or no match falls through to
                        // the empty string.
                        if (!inetAddress.isLoopbackAddress())
                        {
                            return inetAddress.getHostAddress().toString()
                        }
                    }
                }
            } catch (e: Exception)
            {
            }
            return ""
        }

        //---- Format number display ----
        fun FormatNumber(number:Int):String
        {
            // Uses the default locale's grouping and decimal symbols and half-even rounding:
            // 1234.5 gives "1,234.50".
            val formatter = DecimalFormat("#,##0.00")
            return formatter.format(number)
        }
        fun FormatNumber(number:Float):String
        {
            val formatter = DecimalFormat("#,##0.00")
            return formatter.format(number)
        }
        fun FormatNumber4Dec(number:Float):String
        {
            // Three decimals are always shown and a fourth only when non-zero: 1.5 gives "1.500",
            // 1.23456 gives "1.2346".
            val formatter = DecimalFormat("#,##0.000#")
            return formatter.format(number)
        }
        fun FormatNumberNoDec(number:Int):String
        {
            val formatter = DecimalFormat("#,##0")
            return formatter.format(number)
        }
        fun FormatNumberNoDec(number:Float):String
        {
            // Half-even rounding drops the fraction: 2.5 gives "2", 3.5 gives "4".
            val formatter = DecimalFormat("#,##0")
            return formatter.format(number)
        }

        //---- Open URL in external browser (Chrome preferred) ----
        fun openWebExternal(url:String, cContext: Context)
        {
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            // Needed when cContext is not an Activity, since starting an activity from other
            // contexts requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage("com.android.chrome")
            try {
                cContext.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                // Chrome browser presumably not installed so allow user to choose instead
                intent.setPackage(null)
                // If no app at all handles the URL, this second call throws
                // ActivityNotFoundException to the caller.
                cContext.startActivity(intent)
            }
        }

        //---- Get Month Text (January, February etc.) ----
        fun GetMonthText(month:Int):String
        {
            var monthPic = month
            // Negative months clamp to the first label, and indexes above 11 fall to the first
            // label through the catch below, so only 0 to 11 map one-to-one.
            if (monthPic < 0)
            {
                monthPic = 0
            }
            val PointMonth : Array<String> = arrayOf("ม.ค.","ก.พ.","มี.ค.","เม.ย.","พ.ค.","มิ.ย.","ก.ค.","ส.ค.","ก.ย.","ต.ค.","พ.ย.","ธ.ค.")
            return try {
                PointMonth[monthPic]
            } catch (e :Exception)
            {
                PointMonth[0]
            }
        }


        //---- Animate Expand ----
        fun Expand(v: View) {
            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val targetHeight = v.measuredHeight

            // Starts at 1 pixel instead of the full height so the view grows from closed once made
            // visible.
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE
            val a: Animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    v.layoutParams.height =
                        if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Expansion speed of 1dp/ms
            a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(a)
        }

        //---- Animate Collapse ----
        fun Collapse(v: View) {
            // Uses the height from the last layout pass, so a view not yet laid out gives 0 and a
            // zero-length animation.
            val initialHeight = v.measuredHeight
            val a: Animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    if (interpolatedTime == 1f) {
                        // Height is left at its last shrunken value; Expand measures again and
                        // resets it.
                        v.visibility = View.GONE
                    } else {
                        v.layoutParams.height =
                            initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Collapse speed of 1dp/ms
            a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(a)
        }

        //---- Rotate Image ----
        fun RotateImage(imageView: ImageView, angel: Float)
        {
            // Sets an absolute angle in degrees around the view's pivot rather than adding to the
            // current rotation.
            imageView.rotation = angel
        }

        fun FloatToString(f: Float) : String
        {
            return ""
        }
    }

}
