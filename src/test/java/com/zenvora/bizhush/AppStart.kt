package com.zenvora.bizhush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.zenvora.bizhush.activty.LauncherActivity
import com.zenvora.bizhush.activty.StartActivity
import com.zenvora.bizhush.adapter.GonglueAdapter
import com.zenvora.bizhush.fragment.GameTabFragment
import com.zenvora.bizhush.fragment.HotWeaponFragment
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import site.SiteServer

/**
 * The README's start: runs the app from StartActivity with the site stand-in, prints what each
 * screen shows and saves the main screen as target/main-screen.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        SiteServer.start()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        println("Start screen: " + start.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).text())
        val main = Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        println("Main screen tabs: " + main.findViewById<QMUITabSegment>(R.id.mainTabs).tabs())
        val games = main.fragment<GameTabFragment>()
        println("Game tabs: " + games.requireView().findViewById<QMUITabSegment>(R.id.tabSegment).tabs())
        for (tag in 0..3) {
            val (news, guides) = filled(games.show(tag), R.id.list1, R.id.list2)
            println("  tab $tag news: ${news.titles()}\n  tab $tag guides: ${guides.titles()}")
            if (tag == 0) save(main.window.decorView)
        }
        main.findViewById<QMUIViewPager>(R.id.mainPager).currentItem = 1
        val hot = main.fragment<HotWeaponFragment>().requireView()
        println("Hot tab: " + title(hot))
        val grids = filled(hot, R.id.list1, R.id.list2, R.id.list3)
        for ((row, grid) in listOf(R.id.lnPoller1, R.id.lnPoller2, R.id.lnPoller3).zip(grids)) {
            println("  " + hot.findViewById<ViewGroup>(row).getChildAt(0).text() + ": " + grid.titles())
        }
    }

    /** Saves [root] once the covers have had time to load. */
    private fun save(root: View) {
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun View.text() = (this as TextView).text

    private fun QMUITabSegment.tabs() = (0 until tabCount).map { getTab(it).text }

    private fun RecyclerView.titles() = items().map { it.title }
}

/** The app's main screen, with the site stand-in answering. */
fun mainScreen(): LauncherActivity {
    SiteServer.start()
    return Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
}

inline fun <reified T> FragmentActivity.fragment() = supportFragmentManager.fragments.filterIsInstance<T>().single()

/** Shows the game tab [tag]; its page's view. */
fun GameTabFragment.show(tag: Int): View {
    requireView().findViewById<QMUIViewPager>(R.id.viewPager).currentItem = tag
    return childFragmentManager.fragments.single { it.requireArguments().getInt("tag") == tag }.requireView()
}

/** Lets the fetch threads and the main looper run until [done], for ten seconds at most. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** The lists [ids] under [root], once all of them are filled. */
fun filled(root: View, vararg ids: Int): List<RecyclerView> {
    val lists = ids.map { root.findViewById<RecyclerView>(it) }
    waitFor { lists.all { it.adapter!!.itemCount > 0 } }
    return lists
}

/** The title in the top bar under [screen]. */
fun title(screen: View) = screen.findViewById<QMUITopBarLayout>(R.id.topbar).topBar.title.toString()

fun RecyclerView.items() = (adapter as GonglueAdapter).data

fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()
