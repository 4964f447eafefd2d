/*
 * Loads three preview lists from web pages on a background thread and shows each in its own
 * three-column grid. The page for each list is fetched and parsed with Jsoup into GonglueEntity
 * items (title, image, href), and all three adapters are filled at once on the UI thread through a
 * post on the first RecyclerView. initView must run before the fetch: it creates the lateinit
 * adapters, wires the grids and click handlers, and only then starts fetchGuideLists. Tapping an
 * item opens WuqiDetailActivity with that item's title and href, and tapping a section header
 * opens WuqiListActivity for the same page the preview came from.
 */
package com.zenvora.bizhush.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.zenvora.bizhush.R
import com.zenvora.bizhush.activty.WuqiDetailActivity
import com.zenvora.bizhush.activty.WuqiListActivity
import com.zenvora.bizhush.adapter.GonglueAdapter
import com.zenvora.bizhush.base.BaseFragment
import com.zenvora.bizhush.decoration.GridSpacingDecoration
import com.zenvora.bizhush.entity.GonglueEntity
import java.io.IOException
import org.jetbrains.anko.support.v4.startActivity
import org.jsoup.Jsoup

class HotWeaponFragment: BaseFragment() {

    /**
     * Set in initView and read later from the fetch thread's posted block, so they must be
     * assigned before fetchGuideLists runs.
     */
    private lateinit var adapter1: GonglueAdapter
    private lateinit var adapter2: GonglueAdapter
    private lateinit var adapter3: GonglueAdapter

    /**
     * Runs all three fetches in order on one thread, so any IOException abandons every list and
     * none of them is shown.
     */
    private fun fetchGuideLists() {
        showLoading("")
        Thread {
            try {
                // Each list keeps at most six entries
                val data1 = mutableListOf<GonglueEntity>()
                // get() blocks on the network, which is why this runs off the main thread; a
                // failed request throws IOException into the catch below.
                val doc1 = Jsoup.connect("https://m.ali213.net/wiki/hpjy/hpjyqx/#detailin").get()
                // Matches anchors with class imgsxlist inside div.allmsg elements; each match
                // becomes one entry.
                val forumLink1 = doc1.select("div.allmsg").select("a.imgsxlist")
                for (element in forumLink1) {
                    val gonglueEntity = GonglueEntity()
                    // Jsoup's text() and attr() return an empty string when no span, img or href
                    // is present, so such entries keep blank fields instead of failing.
                    val title = element.select("a").select("span").text()
                    gonglueEntity.title = title
                    val imgSrc = element.select("a").select("img").attr("src")
                    gonglueEntity.image = imgSrc
                    val href = element.select("a").attr("href")
                    gonglueEntity.href = href

                    data1.add(gonglueEntity)
                    // The check runs after the add, so the sixth entry is kept before the loop
                    // stops; a page with fewer matches gives a shorter list, and none gives an
                    // empty one.
                    if (data1.size > 5) break
                }

                val data2 = mutableListOf<GonglueEntity>()
                val doc2 = Jsoup.connect("https://m.ali213.net/wiki/hpjy/hpjyzj/#detailin").get()
                val forumLink2 = doc2.select("div.allmsg").select("a.imgsxlist")
                for (element in forumLink2) {
                    val gonglueEntity = GonglueEntity()
                    val title = element.select("a").select("span").text()
                    gonglueEntity.title = title
                    val imgSrc = element.select("a").select("img").attr("src")
                    gonglueEntity.image = imgSrc
                    val href = element.select("a").attr("href")
                    gonglueEntity.href = href

                    data2.add(gonglueEntity)
                    if (data2.size > 5) break
                }

                val data3 = mutableListOf<GonglueEntity>()
                val doc3 = Jsoup.connect("https://m.ali213.net/wiki/hpjy/hpjypj/#detailin").get()
                val forumLink3 = doc3.select("div.allmsg").select("a.imgsxlist")
                for (element in forumLink3) {
                    val gonglueEntity = GonglueEntity()
                    val title = element.select("a").select("span").text()
                    gonglueEntity.title = title
                    val imgSrc = element.select("a").select("img").attr("src")
                    gonglueEntity.image = imgSrc
                    val href = element.select("a").attr("href")
                    gonglueEntity.href = href

                    data3.add(gonglueEntity)
                    if (data3.size > 5) break
                }

                // If the fragment's view is gone by now, view is null, nothing is posted and the
                // fetched data is dropped; post hands setList to the UI thread.
                view?.findViewById<RecyclerView>(R.id.list1)?.post {
                    adapter1.setList(data1)
                    adapter2.setList(data2)
                    adapter3.setList(data3)
                }

                // Queued behind the setList block on the same view, so the loading indicator stays
                // up for at least two seconds after the data is handed over.
                view?.findViewById<RecyclerView>(R.id.list1)?.postDelayed({
                    hideLoading()
                }, 2000)
            } catch (ex: IOException) {
                ex.printStackTrace()
                // Hides the loader on the UI thread after a network failure; nothing is posted if
                // the view no longer exists.
                view?.post { hideLoading() }
            }
        }.start()
    }

    override fun getLayoutId() = R.layout.fragment_tab2

    override fun initView() {
        super.initView()

        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("热门")

        adapter1 = GonglueAdapter()
        requireView().findViewById<RecyclerView>(R.id.list1).apply {
            // Three columns, matching the span count given to the spacing decoration.
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 3)
        }
        // Span count 3 plus a 12dp value converted to pixels twice; the same setup is repeated for
        // list2 and list3.
        requireView().findViewById<RecyclerView>(R.id.list1).addItemDecoration(GridSpacingDecoration(
            3, QMUIDisplayHelper.dp2px(activity, 12), QMUIDisplayHelper.dp2px(activity,
            12)))
        requireView().findViewById<RecyclerView>(R.id.list1).adapter = adapter1

        adapter2 = GonglueAdapter()
        requireView().findViewById<RecyclerView>(R.id.list2).apply {
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.list2).addItemDecoration(GridSpacingDecoration(
            3, QMUIDisplayHelper.dp2px(activity, 12), QMUIDisplayHelper.dp2px(activity,
            12)))
        requireView().findViewById<RecyclerView>(R.id.list2).adapter = adapter2

        adapter3 = GonglueAdapter()
        requireView().findViewById<RecyclerView>(R.id.list3).apply {
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.list3).addItemDecoration(GridSpacingDecoration(
            3, QMUIDisplayHelper.dp2px(activity, 12), QMUIDisplayHelper.dp2px(activity,
            12)))
        requireView().findViewById<RecyclerView>(R.id.list3).adapter = adapter3

        adapter1.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The item is read from adapter1 itself rather than from the callback's
                        // adapter argument; reloadData is called right after the detail screen is
                        // started.
                        val entity = adapter1.getItem(position)
                        WuqiDetailActivity.start(requireContext(), entity.title, entity.href)
                        reloadData()

            }
        })

        adapter2.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = adapter2.getItem(position)
                WuqiDetailActivity.start(requireContext(), entity.title, entity.href)
                reloadData()
            }
        })

        adapter3.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = adapter3.getItem(position)
                WuqiDetailActivity.start(requireContext(), entity.title, entity.href)
                reloadData()
            }
        })

        // Each header passes the same page address used to fetch its preview list, so the full
        // list matches the six-item preview above it.
        requireView().findViewById<LinearLayout>(R.id.lnPoller1).setOnClickListener {
            startActivity<WuqiListActivity>(
                "title" to "枪械图鉴",
                "url" to "https://m.ali213.net/wiki/hpjy/hpjyqx/#detailin"
            )
        }

        requireView().findViewById<LinearLayout>(R.id.lnPoller2).setOnClickListener {
            startActivity<WuqiListActivity>(
                "title" to "载具大全",
                "url" to "https://m.ali213.net/wiki/hpjy/hpjyzj/#detailin"
            )
        }

        requireView().findViewById<LinearLayout>(R.id.lnPoller3).setOnClickListener {
            startActivity<WuqiListActivity>(
                "title" to "配件大全",
                "url" to "https://m.ali213.net/wiki/hpjy/hpjypj/#detailin"
            )
        }

        // Started last so that all three adapters exist before the background thread's posted
        // block calls setList.
        fetchGuideLists()
    }

    override fun onLazyLoad() {
        requireView().findViewById<RecyclerView>(R.id.list1).post { }
    }

    override fun onRetry() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
