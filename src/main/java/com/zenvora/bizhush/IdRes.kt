package com.zenvora.bizhush

/** View ids under the names the game tab fragments use: the same values as R.id. */
object IdRes {
    val tabSegment = R.id.tabSegment
    val viewPager = R.id.viewPager
    val list1 = R.id.list1
    val list2 = R.id.list2
}
