package com.cytedex.answer.base.kotlin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 限制表示层，ui层行为
 */
interface ITopPresenter : LifecycleObserver {

    /**
     * 每一个p层这里都实现注解
     * 这个是公用的界面销毁后调用的方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun detachView()
}
