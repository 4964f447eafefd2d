/*
 * Drives the main screen under Robolectric against the local site server. Each test builds a fresh
 * main screen in the field initialisers, switches tabs or pages and waits with filled() until the
 * fetch threads fill the lists. It then checks counts, titles, links and the intents that taps
 * start. Further tests cover a site that stops answering, leaving the screen while pages are
 * pending, and the hot tab's grids with their whole list.
 */
package com.zenvora.bizhush.fragment

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.zenvora.bizhush.R
import com.zenvora.bizhush.activty.GonglueDetailActivity
import com.zenvora.bizhush.activty.LauncherActivity
import com.zenvora.bizhush.activty.WuqiDetailActivity
import com.zenvora.bizhush.activty.WuqiListActivity
import com.zenvora.bizhush.activty.ZixunDetailActivity
import com.zenvora.bizhush.filled
import com.zenvora.bizhush.fragment
import com.zenvora.bizhush.items
import com.zenvora.bizhush.mainScreen
import com.zenvora.bizhush.show
import com.zenvora.bizhush.tap
import com.zenvora.bizhush.title
import java.net.Socket
import java.time.Duration
import java.util.Vector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import site.SiteServer

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * mainScreen() starts the site server first, so the lists built here have pages to fetch.
     */
    private val main = mainScreen()
    private val games = main.fragment<GameTabFragment>()

    @Test
    fun eachGameTabShowsItsNewsAndGuides() {
        assertEquals(listOf(2, 4), listOf(main.findViewById<QMUITabSegment>(R.id.mainTabs),
            games.requireView().findViewById<QMUITabSegment>(R.id.tabSegment)).map { it.tabCount })
        val lists = (0..3).map { tag -> filled(games.show(tag), R.id.list1, R.id.list2).map { it.items() } }
        // Four tabs with two lists each give eight lists, and each is expected to hold two
        // entries.
        assertEquals(List(8) { 2 }, lists.flatten().map { it.size })
        // drop(2) keeps tabs 2 and 3, pairing each tab's first news title with its first guide
        // title.
        assertEquals(listOf("使命召唤新地图 枪械配装", "摩尔庄园新活动 种菜攻略"), lists.drop(2).map { "${it[0][0].title} ${it[1][0].title}" })
        // The two page shapes: the first news title and link; the first guide's title, link, cover, game and time.
        assertEquals(listOf(
            "和平精英新赛季 https://m.ali213.net/news/hpjy1.html | 跳伞技巧 https://m.ali213.net/hpjy/gl1.html https://m.ali213.net/img/cover.png 和平精英 12-01",
            "王者荣耀新英雄 https://m.ali213.net/wzry/n1.html | 打野入门 http://m.ali213.net/wzry/gl1.html http://m.ali213.net/img/cover.png 王者荣耀 12-01"),
            lists.take(2).map { (news, guides) -> with(news[0]) { "$title $href" } + with(guides[0]) { " | $title $href $image $desc $timeStr" } })
    }

    @Test
    fun tapsOpenTheNewsAndGuideDetails() {
        // Tapping position 1 rather than 0 shows that the tapped entry itself, not merely the
        // first, reaches the detail screen.
        val lists = filled(games.show(1), R.id.list1, R.id.list2)
        for ((list, screen) in lists.zip(listOf(ZixunDetailActivity::class.java, GonglueDetailActivity::class.java))) {
            list.tap(1)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val detail = Robolectric.buildActivity(screen, intent).setup().get()
            assertEquals(list.items()[1].title, title(detail.window.decorView))
            assertEquals(list.items()[1].href, shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun aSiteThatDoesNotAnswerLeavesTheListsEmpty() {
        // With the server stopped the fetches fail; the sleep and the idle give them time to
        // finish before the lists are checked.
        SiteServer.stop()
        val page = games.show(2)
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(0, 0), listOf(R.id.list1, R.id.list2).map { page.findViewById<RecyclerView>(it).items().size })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun leavingTheMainScreenBeforeItsPagesArriveDoesNotCrash() {
        val crashes = Vector<Throwable>()
        // Exceptions on the fetch threads reach the default handler; collecting them turns a crash
        // after destroy into a failed assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // A half-sent request holds the site stand-in's one worker, so the pages wait for it.
        Socket("127.0.0.1", 443).use {
            it.getOutputStream().write(22)
            Thread.sleep(500)
            // The activity is created and destroyed while its fetches are still blocked, so their
            // results arrive after its views are gone.
            Robolectric.buildActivity(LauncherActivity::class.java).setup().destroy()
        }
        // This wait lets the blocked fetches go on once the socket closes and run to their end.
        Thread.sleep(3000)
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun hotTabGridsKeepSixEntriesAndMoreOpensTheWholeList() {
        main.findViewById<QMUIViewPager>(R.id.mainPager).currentItem = 1
        val hot = main.fragment<HotWeaponFragment>().requireView()
        assertEquals("热门", title(hot))
        val grids = filled(hot, R.id.list1, R.id.list2, R.id.list3)
        // The first grid shows six entries while its whole list, checked below, holds seven.
        assertEquals(listOf(6, 2, 2), grids.map { it.items().size })
        grids[0].tap(5)
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(WuqiDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Kar98k https://m.ali213.net/wiki/hpjy/Kar98k.html", "${detail.getStringExtra("title")} ${detail.getStringExtra("url")}")

        // Tapping the first grid's header row opens the whole list under the row's title.
        hot.findViewById<View>(R.id.lnPoller1).performClick()
        val more = shadowOf(main).nextStartedActivity
        assertEquals("枪械图鉴 https://m.ali213.net/wiki/hpjy/hpjyqx/#detailin", "${more.getStringExtra("title")} ${more.getStringExtra("url")}")
        val list = Robolectric.buildActivity(WuqiListActivity::class.java, more).setup().get()
        assertEquals("枪械图鉴", title(list.window.decorView))
        val whole = filled(list.window.decorView, R.id.list1).single()
        assertEquals(7, whole.items().size)
        whole.tap(6)
        // Position 6, the seventh entry, lies beyond the six the hot grid shows.
        assertEquals("UMP45", shadowOf(list).nextStartedActivity.getStringExtra("title"))
    }
}
