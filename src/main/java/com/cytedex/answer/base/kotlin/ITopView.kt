package com.cytedex.answer.base.kotlin

import androidx.lifecycle.LifecycleOwner

/**
 * 顶层view定义一些基本方法,
 * v层继承它
 */

interface ITopView : LifecycleOwner {
    /**
     * 初始化控件监听
     */

    fun initListener()
}
