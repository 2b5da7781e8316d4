/*
 * Pairs a medal view, which only redraws through refreshUI, with a presenter that maps a medal
 * index to its string, content and Int image value and keeps a list of current medals.
 */
package com.cytedex.answer.wiki.mvp.contract

import com.cytedex.answer.wiki.mvp.base.IBasePresenter
import com.cytedex.answer.wiki.mvp.base.IBaseView

import java.util.ArrayList

interface MedalContract {

    interface View : IBaseView<Presenter> {

        fun refreshUI ()
    }

    interface Presenter : IBasePresenter {

        fun addCurMedal ( index: Int ) //增加当前勋章

        fun getCurMedals (): ArrayList<Int>

        fun getMedalStr ( index: Int ) : String

        fun getMedalContent ( index: Int ) : String

        fun getMedalImg ( index: Int ) : Int

        fun initMedalData ()

        fun checkInMedal ( medal: Int ) : Boolean

        fun getMedalStrs () : Array<String>

        fun getMedalImgs () : Array< Int>
    }
}
