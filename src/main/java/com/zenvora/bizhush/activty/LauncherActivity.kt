/*
 * Builds the main screen from a pager of two fragments, the game tabs and then the hot tab, and a
 * tab bar with one label per page in the same order, bound to that pager.
 */
package com.zenvora.bizhush.activty

import android.os.Bundle
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.zenvora.bizhush.R
import com.zenvora.bizhush.adapter.GameTabAdapter
import com.zenvora.bizhush.base.BaseActivity
import com.zenvora.bizhush.fragment.GameTabFragment
import com.zenvora.bizhush.fragment.HotWeaponFragment

/** The main screen: the game tabs and the hot tab, switched by a bottom tab bar. */
class LauncherActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = findViewById<QMUIViewPager>(R.id.mainPager)
        pager.adapter = GameTabAdapter(supportFragmentManager, listOf(GameTabFragment(), HotWeaponFragment()))
        val tabs = findViewById<QMUITabSegment>(R.id.mainTabs)
        for (label in intArrayOf(R.string.tab_home, R.string.tab_hot)) {
            tabs.addTab(tabs.tabBuilder().setText(getString(label)).build(this))
        }
        // The tabs are added by hand, so the tab bar is told not to take titles from the adapter;
        // notifyDataChanged() then draws them.
        tabs.setupWithViewPager(pager, false)
        tabs.notifyDataChanged()
    }
}
