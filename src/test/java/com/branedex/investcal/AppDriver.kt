package com.branedex.investcal

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.branedex.investcal.Screen.MainScreenActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** Runs the app as a user does: the launcher activity, its timer, then the main screen it opens. */
object AppDriver {
    private lateinit var controller: ActivityController<MainScreenActivity>

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A date as the launch stores FirstRun. */
    fun daysAgo(days: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, -days)
        return SimpleDateFormat("yyyyMMdd").format(c.time)
    }

    /** Starts the launcher activity that the manifest names and the screen it hands over to. */
    @Suppress("UNCHECKED_CAST")
    fun launch(): MainScreenActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        idle(400)
        val intent = shadowOf(splash).nextStartedActivity
        controller = Robolectric.buildActivity(MainScreenActivity::class.java, intent).setup()
        idle()
        return controller.get()
    }

    /** Turns the device: the main screen is destroyed and re-created from its saved state. */
    fun rotate(): MainScreenActivity {
        controller.recreate()
        idle()
        return controller.get()
    }

    fun openTab(main: MainScreenActivity, itemId: Int): Fragment {
        main.findViewById<BottomNavigationView>(R.id.navview).selectedItemId = itemId
        idle()
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    }

    /** Types into a field key by key, as a keyboard does. */
    fun type(root: View, id: Int, text: String) {
        val field = root.findViewById<EditText>(id)
        field.requestFocus()
        for (c in text) {
            val code = if (c == '.') KeyEvent.KEYCODE_PERIOD else KeyEvent.KEYCODE_0 + (c - '0')
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
    }

    /** Enters text as a soft keyboard does, through the field's input connection and with no key events. */
    fun softType(root: View, id: Int, text: String) {
        val field = root.findViewById<EditText>(id)
        field.requestFocus()
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
    }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }
}
