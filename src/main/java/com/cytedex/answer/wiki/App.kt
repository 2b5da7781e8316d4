package com.cytedex.answer.wiki

import android.app.Application

import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.utils.PreferencesUtil

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

/**
 * Holds the state that the screens, presenters and managers share, and sets up at start what they
 * rely on: the preferences store and Logger's output.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        PreferencesUtil.init(this)
        Logger.addLogAdapter(AndroidLogAdapter())
    }

    companion object {
        var sIQ = 0
        var sScore = 0
        var sSignGoOnDay = 0
        var sLoginDay = 0
        /**
         * Server time in seconds, set by SignedManager.queryServerTime from the server's curTime.
         */
        @Volatile
        var sServerTime = 0
        var sIsADSwitchInit = false
        var sCollectList = ArrayList<AnswerEntity>()
        var sWrongList = ArrayList<AnswerEntity>()
        var sYesList = ArrayList<AnswerEntity>()
        var sHaveAnswerList = ArrayList<AnswerEntity>()
        /**
         * Indices of the medals earned, into MedalPresenter's parallel medal arrays.
         */
        var sCurMedalList = ArrayList<Int>()
    }
}
