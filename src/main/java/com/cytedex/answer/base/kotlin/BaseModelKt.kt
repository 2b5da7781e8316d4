/*
 * Gives each model instance one CompositeDisposable, created only on first access.
 */
package com.cytedex.answer.base.kotlin

import io.reactivex.disposables.CompositeDisposable

open class BaseModelKt {

    val mDisposablePool: CompositeDisposable by lazy { CompositeDisposable() }

}
