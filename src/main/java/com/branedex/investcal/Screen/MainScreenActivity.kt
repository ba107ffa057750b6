/*
 * Hosts the calculator screens behind a bottom navigation bar. onCreate attaches the selection
 * listener and shows the average calculator first. Each tab selection builds a new fragment and
 * passes it to ChangeFragmentScreen, which swaps it into fragment_container under a fixed tag.
 */
package com.branedex.investcal.Screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.branedex.investcal.Class.BaseActivity
import com.branedex.investcal.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainScreenActivity : BaseActivity() {

    /**
     * Returning true for the four known ids lets the bar mark that tab as selected. Returning
     * false for any other id leaves the current selection unchanged.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->

            when (item.itemId) {
                R.id.navigation_calavg -> {
                    ChangeFragmentScreen(CalAverageFragment(), "CalAVG")
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_calrr -> {
                    ChangeFragmentScreen(CalRiskRewardFragment(), "CalRR")
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_calprofit -> {
                    ChangeFragmentScreen(CalProfitFragment(), "CalProfit")
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_setting -> {
                    ChangeFragmentScreen(SettingFragment(), "Setting")
                    return@OnNavigationItemSelectedListener true
                }
                else -> {
                    println("Other")
                    return@OnNavigationItemSelectedListener false
                }
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_screen)

        // nav menu
        val navView: BottomNavigationView = findViewById(R.id.navview)
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)


        // Show Default Fragment
        ChangeFragmentScreen(CalAverageFragment(), "CalAVG")

    }


    /**
     * Each call replaces whatever fragment is in the container. Because nothing is added to the
     * back stack, Back does not return to the previous tab. The tag lets findFragmentByTag locate
     * the fragment later.
     */
    fun ChangeFragmentScreen(fragment: Fragment, name: String) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        // This call must come before replace, because custom animations apply only to operations
        // added after them in the same transaction.
        ft.setCustomAnimations(R.anim.slide_in_popup, R.anim.fade_out)
        ft.replace(R.id.fragment_container, fragment, name)
        ft.commit()
    }
}
