/*
 * Declares onDetach, the one hook every implementing model must provide.
 */
package com.cytedex.answer.base.kotlin

/**
 * Model的基类
 */
interface ITopModel {

    fun onDetach()
}
