/*
 * Tracks which of ten medals the user has earned and builds the texts shown about them. A medal is
 * an index 0–9 into parallel arrays of names, descriptions, thresholds and images: 0–4 are score
 * medals, 5–9 sign-in medals. Earned indices live in the shared App.sCurMedalList, which
 * initMedalData loads from preferences and addCurMedal appends to and saves. initMedalData must
 * run before the list is read; otherwise readers see whatever App.sCurMedalList held before.
 */
package com.cytedex.answer.wiki.mvp.presenter

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger.e

import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.mvp.contract.MedalContract
import com.cytedex.answer.wiki.utils.PreferencesUtil

class MedalPresenter : MedalContract.Presenter {



    /**
     * Linear scan of the earned list. The value is a medal index, not a threshold.
     */
    override fun checkInMedal(value: Int): Boolean {
        for (i in App.sCurMedalList) {
            if (i == value) {
                return true
            }
        }
        return false
    }

    var mGson: Gson = Gson()
    var medalNames = arrayOf("菜鸟入门", "若有所思", "学而不惑", "侃侃而谈", "王者无敌", "三天打鱼", "七日来复","十全十美","十五月圆","满月无敌")
    var medalContent = arrayOf("累计得分达到10", "累计得分达到50", "累计得分达到100", "累计得分达到200", "累计得分达到300","累计签到3天", "累计签到7天", "累计签到10天", "累计签到15天","累计签到30天")
    /**
     * These thresholds line up with medalNames and medalContent: points for indices 0–4 and
     * sign-in days for 5–9. For example, index 2 means 100 points and index 6 means 7 days.
     */
    var medalValue = arrayOf(10,50,100,200,300,3,7,10,15,30)

    override fun initMedalData() {
        // The key must match the one addCurMedal writes, or saved medals are not found. When
        // nothing is saved, App.sCurMedalList is left untouched.
        val listStr = PreferencesUtil.getString("mdeal_list")
        if (!TextUtils.isEmpty(listStr)) {
            App.sCurMedalList = mGson.fromJson(listStr, object : TypeToken<ArrayList<Int>>() {}.type)
            e("初始化奖章成功，共 ${App.sCurMedalList.size} 个   :$listStr")
        }
    }



    override fun getCurMedals(): ArrayList<Int> {
        return App.sCurMedalList
    }

    /**
     * Builds a new array on each call, in the same index order as medalNames.
     */
    override fun getMedalImgs(): Array<Int> {
        return arrayOf(
            R.drawable.medal_cainiao,
            R.drawable.medal_ruoyousuoshi,
            R.drawable.medal_xueerbuhuo,
            R.drawable.medal_kankan,
            R.drawable.medal_wangzhe,
            R.drawable.medal_santian,
            R.drawable.medal_7,
            R.drawable.medal_shiquan,
            R.drawable.medal_15,
            R.drawable.medal_30)
    }

    override fun getMedalImg(index: Int): Int {
        return getMedalImgs()[index]
    }

    override fun getMedalStrs(): Array<String> {
        return medalNames
    }

    /**
     * Appends without a duplicate check, then rewrites the whole list to preferences as JSON.
     */
    override fun addCurMedal(index: Int) {
        App.sCurMedalList.add(index)
        val jsonList = mGson.toJson(App.sCurMedalList)
        PreferencesUtil.saveValue("mdeal_list", jsonList)
    }


    override fun getMedalStr(index: Int): String {
        return getMedalStrs()[index]
    }




    override fun getMedalContent(index: Int): String {
        return medalContent[index]
    }

    /**
     * Returns the last score medal (index ≤ 4) in list order, or -1 when none is earned, so the
     * next candidate starts at 0.
     */
    fun getLastScoreMedalIndex(): Int {
        var index = -1
        for (i in App.sCurMedalList) {
            if (i <= 4) {
                index = i
            }
        }
        return index
    }

    fun getLastSignMedalIndex(): Int {
        // Starting at 4 makes the next candidate 5, the first sign-in medal, when none is earned.
        var index = 4
        for (i in App.sCurMedalList) {
            if (i >= 5) {
                index = i
            }
        }
        return index
    }

    fun getNextScoreMedalContent(): String {
        val nextIndex = getLastScoreMedalIndex() + 1
        // Example: last score medal 1 and App.sScore 70 give next index 2, so 100 - 70 = 30 more
        // points are needed. A next index of 5 means every score medal is held.
        return if (nextIndex < 5) {
            "再得" + (medalValue[nextIndex] - App.sScore) + "分，获得" +medalNames[nextIndex] + "奖章"
        } else {
            "您已获得分数的全部奖章"
        }
    }

    fun getNextSignMedalContent(): String {
        val nextIndex = getLastSignMedalIndex() + 1
        // Same scheme for sign-ins; a next index of 10 means all sign-in medals are held.
        return if (nextIndex < medalNames.size) {
            "再签到" + (medalValue[nextIndex] - App.sSignGoOnDay) + "天，获得" + medalNames[nextIndex] + "奖章"
        } else {
            "您已获得签到的全部奖章"
        }
    }
}
