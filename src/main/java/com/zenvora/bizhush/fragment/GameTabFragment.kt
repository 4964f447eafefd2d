package com.zenvora.bizhush.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.zenvora.bizhush.IdRes
import com.zenvora.bizhush.R
import com.zenvora.bizhush.adapter.GameTabAdapter
import com.zenvora.bizhush.base.BaseFragment
import util.DensityUtil

/**
 * Hosts one GameInfoListFragment per game title; each child learns which game to load from its
 * "tag" argument.
 */
class GameTabFragment : BaseFragment() {

    private fun buildTab(title : String): QMUITab {
        val builder = requireView().findViewById<QMUITabSegment>(IdRes.tabSegment).tabBuilder()
        builder.setTypeface(null,Typeface.DEFAULT_BOLD)
        builder.setSelectedIconScale(1f)
        // Tab text sizes are given in sp and converted to pixels, 14 sp and 16 sp.
        builder.setTextSize(DensityUtil.sp2px(getActivity(),14), DensityUtil.sp2px(getActivity(),16))
        builder.setDynamicChangeIconColor(false)
        builder.setText(title)
        builder.setColor(Color.parseColor("#F5F5F5"), Color.parseColor("#F5F5F5"))
        builder.setDynamicChangeIconColor(false)
        builder.setAllowIconDrawOutside(false)
        return builder.build(getActivity())
    }

    private fun initTabs() {
        requireView().findViewById<QMUIViewPager>(IdRes.viewPager).setSwipeable(false)
        var mwpAdapters = ArrayList<Fragment>()

        // Titles and tags are paired by index, so both arrays must keep the same length and order.
        // GameInfoListFragment repeats these titles and indexes them by tag, so reordering here
        // means reordering there too.
        val titles = arrayOf("和平精英", "王者荣耀", "使命召唤","摩尔庄园")
        val tags = arrayOf(0,1,2,3)
        var tagIndex = 0;
        for (title in titles) {
            val itemTab: QMUITab = buildTab(title)
            requireView().findViewById<QMUITabSegment>(IdRes.tabSegment).addTab(itemTab)

            val fragment = GameInfoListFragment()
            val bundle = Bundle()
            bundle.putInt("tag", tags[tagIndex])
            fragment.setArguments(bundle)
            mwpAdapters.add(fragment)
            tagIndex++
        }
        // Fragments were added in title order, so page i shows the list for titles[i].
        requireView().findViewById<QMUIViewPager>(IdRes.viewPager).adapter = GameTabAdapter(childFragmentManager,mwpAdapters)
        requireView().findViewById<QMUITabSegment>(IdRes.tabSegment).setupWithViewPager(requireView().findViewById<QMUIViewPager>(IdRes.viewPager),false)
        requireView().findViewById<QMUITabSegment>(IdRes.tabSegment).notifyDataChanged()
    }

    override fun initView() {
        super.initView()
        initTabs()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ui
    }

    override fun initEvent() {
    }

    override fun initData() {
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
