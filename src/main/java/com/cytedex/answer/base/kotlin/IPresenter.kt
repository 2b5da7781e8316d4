/*
 * Presenter marker typed by view and model, adding nothing beyond ITopPresenter's detachView hook.
 */
package com.cytedex.answer.base.kotlin

interface IPresenter<V : ITopView, M : Any> : ITopPresenter {
}
