/*
 * Keeps a nullable, mutable view reference bounded by the ITopView type.
 */
package com.cytedex.answer.base.kotlin

open class BasePresenterKt<V : ITopView> {
    var mView: V? = null
}
