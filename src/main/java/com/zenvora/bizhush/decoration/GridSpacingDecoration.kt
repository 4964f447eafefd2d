/*
 * Gives each grid cell left, right and top offsets so that columns and rows are spaced evenly.
 */
package com.zenvora.bizhush.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps in a grid of [spanCount] columns: [horizontal] between columns, [vertical] between rows. */
class GridSpacingDecoration(private val spanCount: Int, private val horizontal: Int, private val vertical: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With 3 columns and horizontal 12, column 0 gets left/right 0/8, column 1 gets 4/4 and
        // column 2 gets 8/0, so each gap is 12.
        outRect.left = column * horizontal / spanCount
        outRect.right = horizontal - (column + 1) * horizontal / spanCount
        outRect.top = if (position >= spanCount) vertical else 0
    }
}
