package util

import android.content.Context
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/** dp and sp to whole pixels. */
object DensityUtil {
    fun dp2px(context: Context?, value: Int) = QMUIDisplayHelper.dp2px(context, value)

    fun sp2px(context: Context?, value: Int) = QMUIDisplayHelper.sp2px(context, value)
}
