/*
 * Shows a wiki list page as a three-column grid. onCreate() sets the title and wires the grid and
 * its tap handler. A background thread then fetches the page given in the url extra, turns each
 * entry link into a GonglueEntity and posts the list to the main thread. A tap opens that entry's
 * detail screen with its title and link.
 */
package com.zenvora.bizhush.activty

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zenvora.bizhush.R
import com.zenvora.bizhush.adapter.GonglueAdapter
import com.zenvora.bizhush.base.BaseActivity
import com.zenvora.bizhush.decoration.GridSpacingDecoration
import com.zenvora.bizhush.entity.GonglueEntity
import java.io.IOException
import org.jsoup.Jsoup
import util.DensityUtil

/** The whole list of the wiki page in the extra "url", under the extra "title"; a tap opens an entry. */
class WuqiListActivity : BaseActivity() {

    private val adapter = GonglueAdapter()

    override fun getLayoutId() = R.layout.activity_wuqi_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(intent.getStringExtra("title"))
        val list = findViewById<RecyclerView>(R.id.list1)
        list.layoutManager = GridLayoutManager(this, 3)
        list.addItemDecoration(GridSpacingDecoration(3, DensityUtil.dp2px(this, 12), DensityUtil.dp2px(this, 12)))
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position)
            WuqiDetailActivity.start(this, entity.title, entity.href)
        }
        // Without a url extra the grid stays empty and no fetch starts.
        val url = intent.getStringExtra("url") ?: return
        Thread {
            try {
                // The selectors assume the page's entries are "a.imgsxlist" links inside
                // "div.allmsg", each holding a span for the title and an img for the cover.
                val data = Jsoup.connect(url).get().select("div.allmsg").select("a.imgsxlist").map { element ->
                    GonglueEntity().apply {
                        title = element.select("a").select("span").text()
                        image = element.select("a").select("img").attr("src")
                        href = element.select("a").attr("href")
                    }
                }
                // The adapter may only be changed on the main thread, so the result is posted to
                // it.
                list.post { adapter.setList(data) }
            } catch (ex: IOException) {
                // A failed fetch is only logged, and the grid stays empty.
                ex.printStackTrace()
            }
        }.start()
    }
}
