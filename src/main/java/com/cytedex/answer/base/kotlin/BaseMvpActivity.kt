/*
 * Activity base that also marks itself as an MvpView, adding no members.
 */
package com.cytedex.answer.base.kotlin

abstract class BaseMvpActivity : BaseActivity(), MvpView {
}
