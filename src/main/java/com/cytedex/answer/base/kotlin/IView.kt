/*
 * View contract typed by its presenter, adding nothing to ITopView.
 */
package com.cytedex.answer.base.kotlin

interface IView<P : ITopPresenter> : ITopView {

}
