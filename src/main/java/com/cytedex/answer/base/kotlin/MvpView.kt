/*
 * Empty marker interface with no members, implemented by BaseMvpActivity.
 */
package com.cytedex.answer.base.kotlin

interface MvpView {
}
