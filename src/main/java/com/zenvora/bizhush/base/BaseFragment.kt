package com.zenvora.bizhush.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Base of the app's fragments: the layout comes from getLayoutId(), initView(), initEvent() and
 * initData() run once the view exists, and onLazyLoad() once, when the fragment is first shown.
 */
abstract class BaseFragment : Fragment() {

    private var loading: QMUITipDialog? = null
    private var shown = false

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initEvent() {}

    open fun initData() {}

    open fun onLazyLoad() {}

    open fun onRetry() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            onLazyLoad()
        }
    }

    fun reloadData() = onRetry()

    /** The step after a detail screen opens, under this version's name. */
    fun afterOpenDetail() = reloadData()

    fun showLoading(text: String) {
        hideLoading()
        loading = QMUITipDialog.Builder(requireContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(text).create()
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
