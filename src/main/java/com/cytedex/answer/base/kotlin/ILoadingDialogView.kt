/*
 * Declares showing a loading dialog with a message and dismissing it.
 */
package com.cytedex.answer.base.kotlin

interface ILoadingDialogView {

    fun showLoadDialog(msg: String)

    fun dismissLoadDialog()

}
