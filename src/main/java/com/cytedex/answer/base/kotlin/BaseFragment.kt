/*
 * Base fragment that keeps its inflated root view in a weak reference and returns that same view
 * from later onCreateView calls while it is still reachable, detaching it from its old parent
 * first. Arguments are read in onCreate through initArgs. Then initView, initData and initListener
 * run in that order from onViewCreated, once for each freshly inflated view.
 */
package com.cytedex.answer.base.kotlin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

abstract class BaseFragment : Fragment(), ITopView {

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun initArgs(savedInstanceState: Bundle?)

    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    protected abstract fun initData()

    fun onResultOk() {
    }

    private var viewRef: WeakReference<View>? = null

    private var isInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArgs(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val viewNullOrNot = viewRef?.get() == null

        // A cached view may still be attached to a former container, and a view can have only one
        // parent, so adding it again unremoved would throw; it is removed first.
        return if (!viewNullOrNot) {
            val parent: ViewGroup? = viewRef?.get()?.parent as? ViewGroup
            parent?.removeView(viewRef?.get())
            viewRef?.get()
        } else {
            // A newly inflated view needs setup again, so the flag is cleared before onViewCreated
            // checks it.
            isInitialized = false
            viewRef = WeakReference(inflater.inflate(getLayoutId(), container, false))
            return viewRef?.get()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 当被add到container,并且没有view的初始化时才进行view的初始化
        if (!isInitialized) {
            // If the weakly held view has been collected, nothing runs and the flag stays false.
            val rootView = viewRef!!.get()
            if (rootView != null) {
                initView(rootView, savedInstanceState)
                initData()
                initListener()
                isInitialized = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 54541) {
            if (resultCode == Activity.RESULT_OK) {
                onResultOk()
            }
        }
    }

    /**
     * 子类如果需要在view创建完成后初始化一些数据，复写这个
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
