package com.zenvora.bizhush.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.bizhush.R
import com.zenvora.bizhush.entity.GonglueEntity

/**
 * The wiki grids: each cell shows the entry's cover and title. A list may give its own item layout,
 * and desc and time show where that layout has them.
 */
open class GonglueAdapter(layoutResId: Int = R.layout.item_gonglue) :
    BaseQuickAdapter<GonglueEntity, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: GonglueEntity) {
        holder.setText(R.id.title, item.title)
        holder.getViewOrNull<TextView>(R.id.desc)?.text = item.desc
        holder.getViewOrNull<TextView>(R.id.timeStr)?.text = item.timeStr
        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.image))
    }
}
