package com.branedex.investcal

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, its host here, and tells what it shows:
 * `mvn -q test -Dtest=StartApp`. Not a test of the suite (its name is not one surefire runs).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val main = AppDriver.launch()
        val shown = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val tab = main.findViewById<BottomNavigationView>(R.id.navview).let { it.menu.findItem(it.selectedItemId) }
        println("Started the launcher activity; after its timer the app shows ${main.javaClass.simpleName}")
        println("with the tab \"${tab.title}\": ${shown.javaClass.simpleName}")
    }
}
