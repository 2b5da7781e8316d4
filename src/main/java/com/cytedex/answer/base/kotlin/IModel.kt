/*
 * Adds default methods that collect disposables and clear them on detach.
 */
package com.cytedex.answer.base.kotlin

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface IModel : ITopModel {

    val mDisposablePool: CompositeDisposable

    /**
     * clear disposes every added item yet leaves the pool reusable afterwards.
     */
    override fun onDetach() {
        mDisposablePool.clear()
    }

    fun addDisposable(disposable: Disposable) {
        mDisposablePool.add(disposable)
    }

}
