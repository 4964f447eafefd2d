/*
 * Scrapes article lists from remote HTML pages with Jsoup and shows them in two RecyclerViews: a
 * horizontal news strip and a vertical guide list. initView builds both adapters and their click
 * handlers, then calls loadData with the "tag" argument, which starts a worker thread. The tag
 * picks which two pages to fetch and which two of the four parser methods read them. Each parser
 * appends GonglueEntity items to a list the caller supplies, and the filled lists are handed to
 * the adapters on the main thread by posting to list2.
 */
package com.zenvora.bizhush.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenvora.bizhush.IdRes
import com.zenvora.bizhush.R
import com.zenvora.bizhush.activty.GonglueDetailActivity
import com.zenvora.bizhush.activty.ZixunDetailActivity
import com.zenvora.bizhush.adapter.GonglueListAdapter
import com.zenvora.bizhush.adapter.NewsListAdapter
import com.zenvora.bizhush.base.BaseFragment
import com.zenvora.bizhush.decoration.GridSpacingDecoration
import com.zenvora.bizhush.entity.GonglueEntity
import org.jsoup.Jsoup
import util.DensityUtil
import java.io.IOException

/**
 * 文章信息列表
 */
class GameInfoListFragment : BaseFragment() {

    /**
     * Backs the horizontal list1 and receives the news lists; lateinit because initView creates
     * it, and initView must run before loadData posts results.
     */
    private lateinit var adapter1 : GonglueListAdapter
    /**
     * Backs the vertical list2 and receives the guide lists built by parseOdayList or
     * parseGonglueList.
     */
    private lateinit var adapter2 : NewsListAdapter

    /**
     * Reads each div.com-list-l-one inside div.com-list-l, taking the title from span text and the
     * image and link from the first image anchor. It blocks on the network, and an IOException
     * propagates to loadData.
     */
    private fun parseNewsList(url : String,list : MutableList<GonglueEntity>) {
        var doc = Jsoup.connect(url).get()
        var vids = doc.select("div.com-list-l").select("div.com-list-l-one")
        for (element in vids) {
            //新建实体对象
            val item = GonglueEntity()

            //获取标题
            item.title = element.select("div.com-list-l-one-con").select("span").text()

            //获取封面图
            item.image = element.select("div.com-list-l-one-img").select("a").select("img").attr("src")
            if (!item.image.startsWith("http")) {
                item.image = "http:"+item.image;
            }
            // The link is stored exactly as found, without the prefixing done in parseNewsBox or
            // parseGonglueList.
            item.href = element.select("div.com-list-l-one-img").select("a").attr("href")
            list.add(item)
        }
    }

    /**
     * Same flow as parseNewsList for a different page layout. Here the title comes from the
     * heading anchor's text.
     */
    private fun parseNewsBox(url : String,list : MutableList<GonglueEntity>) {
        var doc = Jsoup.connect(url).get()
        var vids = doc.select("div.newslist_body_info_box").select("div.newslist_body_info_des")
        for (element in vids) {
            //新建实体对象
            val item = GonglueEntity()
            //获取标题
            item.title = element.select("div.newslist_body_info_t").select("a").text()

            //获取封面图
            item.image = element.select("div.newslist_body_info_img").select("a").select("img").attr("src")
            if (!item.image.startsWith("http")) {
                item.image = "http:"+item.image;
            }

            // The site root is always prepended, so the page's hrefs are taken to be root-relative
            // paths.
            item.href = "https://m.ali213.net" + element.select("div.newslist_body_info_img").select("a").attr("href")
            list.add(item)
        }
    }

    /**
     * Reads each li of the news ul. The title is the image's alt attribute, not visible text, and
     * timeStr is the em text under the item's bottom div.
     */
    private fun parseOdayList(url : String,title : String,list : MutableList<GonglueEntity>) {
        var doc = Jsoup.connect(url).get()
        var vids = doc.select("ul.oday_con_info_newslist_ul").select("li.oday_con_info_newslist_li")
        for (element in vids) {
            //新建实体对象
            val item = GonglueEntity()

            //获取标题
            item.title = element.select("div.oday_con_info_newslist_left").select("a").select("img").attr("alt")

            //获取封面图
            item.image = element.select("div.oday_con_info_newslist_left").select("a").select("img").attr("src")
            if (!item.image.startsWith("http")) {
                item.image = "http:"+item.image;
            }

            // Every item from one call gets the same desc, the game title chosen in loadData.
            item.desc = title;

            item.href = element.select("div.oday_con_info_newslist_left").select("a").attr("href")
            item.timeStr = element.select("div.oday_con_info_newslist_b").select("em").text()
            list.add(item)
        }
    }

    /**
     * Like parseOdayList for the guide-page layout, but it also adds a scheme to protocol-relative
     * links. timeStr takes the whole text of the info div.
     */
    private fun parseGonglueList(url : String,title : String,list : MutableList<GonglueEntity>) {
        var doc = Jsoup.connect(url).get()
        var vids = doc.select("div.com-list-l").select("div.com-list-l-onegl")
        for (element in vids) {
            //新建实体对象
            val item = GonglueEntity()

            //获取标题
            item.title = element.select("div.com-list-l-onegl-tit2").select("a").text()

            //获取封面图
            item.image = element.select("div.com-list-l-onegl-pic2").select("a").select("img").attr("src")
            if (!item.image.startsWith("http")) {
                item.image = "http:"+item.image;
            }
            item.desc = title;
            item.href = element.select("div.com-list-l-onegl-pic2").select("a").attr("href")
            if (!item.href.startsWith("http")) {
                item.href = "http:"+item.href;
            }
            item.timeStr = element.select("div.com-list-l-onegl-info2").text()
            list.add(item)
        }
    }


    /**
     * Tags 0 and 3 use parseNewsBox with parseOdayList, and tags 1 and 2 use parseNewsList with
     * parseGonglueList. A tag outside 0..3 matches no branch, so both lists are posted empty.
     */
    private fun loadData(tag : Int) {
        /**
         * 展示loading
         */
        showLoading("")

        // Jsoup's get() does blocking network I/O, which Android forbids on the main thread, so
        // all parsing runs inside this runnable.
        val runnable: Runnable = object : Runnable {
            override fun run() {
                try {
                    // Fresh lists on every load; setList replaces the adapters' previous content
                    // with them.
                    var listNews = ArrayList<GonglueEntity>()
                    var listGonglue = ArrayList<GonglueEntity>()
                    // Only indexed inside the branches, so titles[tag] is reached only for tags
                    // 0..3.
                    val titles = arrayOf("和平精英", "王者荣耀", "使命召唤","摩尔庄园")
                    when (tag) {
                        0 -> {
                            // If the first fetch throws, the second is skipped and neither list
                            // reaches the adapters.
                            parseNewsBox("https://m.ali213.net/article/113165/",listNews)
                            parseOdayList("https://m.ali213.net/hpjy/hottag/",titles[tag],listGonglue)
                        }
                        1 -> {
                            parseNewsList("https://m.ali213.net/wzry/news.html",listNews)
                            parseGonglueList("https://m.ali213.net/wzry/gonglue.html",titles[tag],listGonglue)
                        }
                        2 -> {
                            parseNewsList("https://m.ali213.net/smzh/news.html",listNews)
                            parseGonglueList("https://m.ali213.net/smzh/gonglue.html",titles[tag],listGonglue)
                        }
                        3 -> {
                            parseNewsBox("https://m.ali213.net/article/134933/",listNews)
                            parseOdayList("https://m.ali213.net/mezy/hottag/",titles[tag],listGonglue)
                        }
                    }

                    /**
                     * 更新界面
                     */
                    view?.findViewById<RecyclerView>(IdRes.list2)?.post(object :
                        Runnable {
                        override fun run() {
                            // Runs on the main thread through the view's post, which adapter
                            // updates require.
                            adapter1.setList(listNews)
                            adapter2.setList(listGonglue)
                        }
                    })

                    // Loading is hidden two seconds after the lists are posted, not when rendering
                    // finishes.
                    view?.findViewById<RecyclerView>(IdRes.list2)?.postDelayed(object:Runnable{
                        override fun run() {
                            hideLoading()
                        }
                    },2000L)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    // On failure the lists are dropped, and only the loading indicator is cleared,
                    // on the main thread.
                    view?.post { hideLoading() }
                }
            }
        }
        val myThread = Thread(runnable)
        myThread.start()
    }

    override fun initView() {
        super.initView()

        adapter1 = GonglueListAdapter()
        var list1 = requireView().findViewById<RecyclerView>(IdRes.list1)
        list1.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list1.adapter = adapter1
        // Keeps up to four off-screen item views for the horizontal strip.
        list1.setItemViewCacheSize(4)
        adapter1.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem reads from the adapter's current list, the one last set by loadData.
                val item = adapter1.getItem(position)
                ZixunDetailActivity.start(requireContext(),item.title,item.href)
                // Called after opening a detail screen from either list.
                afterOpenDetail()
            }
        })

        adapter2 = NewsListAdapter()
        var list2 = requireView().findViewById<RecyclerView>(IdRes.list2);
        // A GridLayoutManager with a span count of 1 gives a single column, matching
        // GridSpacingDecoration's span of 1 with 12dp spacing.
        list2.layoutManager = GridLayoutManager(activity,1)
        requireView().findViewById<RecyclerView>(IdRes.list2).addItemDecoration(GridSpacingDecoration(1,
            DensityUtil.dp2px(activity,12),DensityUtil.dp2px(activity,12)))
        list2.adapter = adapter2
        adapter2.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter2.getItem(position)
                // Guide items open GonglueDetailActivity, while news items open
                // ZixunDetailActivity.
                GonglueDetailActivity.start(requireContext(),item.title,item.href)
                afterOpenDetail()
            }
        })

        // GameTabFragment passes tags 0 to 3, one per tab. If there are no arguments, tag 0 is
        // used.
        loadData(arguments?.getInt("tag") ?: 0);
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_single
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
