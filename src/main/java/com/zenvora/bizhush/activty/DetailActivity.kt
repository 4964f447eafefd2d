/*
 * Opens and fills the detail screens. Each subclass's start() passes its own class to the shared
 * start(), which puts the title and link in the extras "title" and "url". onCreate() then reads
 * them back into the top bar and the WebView. The subclasses add no behaviour of their own, only a
 * distinct screen class.
 */
package com.zenvora.bizhush.activty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zenvora.bizhush.R
import com.zenvora.bizhush.base.BaseActivity

/** The detail screens' shared code: the item's title in the top bar and its page in a WebView. */
open class DetailActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call must come first: BaseActivity sets the layout here, and before that
        // findViewById finds no top bar or WebView.
        super.onCreate(savedInstanceState)
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(intent.getStringExtra("title"))
        // A missing url extra loads an empty string instead of passing null.
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun start(context: Context, screen: Class<out DetailActivity>, title: String, href: String) {
            context.startActivity(Intent(context, screen).putExtra("title", title).putExtra("url", href))
        }
    }
}

/** A news article. */
class ZixunDetailActivity : DetailActivity() {
    companion object {
        fun start(context: Context, title: String, href: String) = start(context, ZixunDetailActivity::class.java, title, href)
    }
}

/** A guide. */
class GonglueDetailActivity : DetailActivity() {
    companion object {
        fun start(context: Context, title: String, href: String) = start(context, GonglueDetailActivity::class.java, title, href)
    }
}

/** A weapon wiki entry. */
class WuqiDetailActivity : DetailActivity() {
    companion object {
        fun start(context: Context, title: String, href: String) = start(context, WuqiDetailActivity::class.java, title, href)
    }
}
