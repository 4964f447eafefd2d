package com.zenvora.bizhush.adapter

/** The horizontal news row: cover and title. */
class GonglueListAdapter : GonglueAdapter()
