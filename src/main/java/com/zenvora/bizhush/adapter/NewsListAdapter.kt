package com.zenvora.bizhush.adapter

import com.zenvora.bizhush.R

/** The guide list: cover, title, game and time. */
class NewsListAdapter : GonglueAdapter(R.layout.item_news)
