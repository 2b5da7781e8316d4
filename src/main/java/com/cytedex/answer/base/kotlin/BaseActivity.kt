package com.cytedex.answer.base.kotlin

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import c.h.a.a.a.a_2

abstract class BaseActivity : AppCompatActivity(), ITopView {

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    fun onResultOk() {
    }

    /**
     * Order matters: the layout is set before initView, so views can be looked up there; initData
     * and initListener then run on initialised views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a_2.a().a(this)
        initContentView(savedInstanceState)
        initView(savedInstanceState)
        initData()
        initListener()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counterpart of the a_2 call in onCreate, made for every destroyed instance, so one
        // recreated on a configuration change or finished during onCreate leaves too.
        a_2.a().b(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 51541 with RESULT_OK reaches onResultOk; other results are ignored.
        if (requestCode == 51541) {
            if (resultCode == RESULT_OK) {
                onResultOk()
            }
        }
    }

    /**
     * 获取到布局Id,然后加载布局
     *
     * @param savedInstanceState savedInstanceState
     */
    protected open fun initContentView(savedInstanceState: Bundle?) {
        setContentView(getLayoutId())
    }

}
