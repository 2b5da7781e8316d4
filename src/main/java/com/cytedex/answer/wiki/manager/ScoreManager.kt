/*
 * Keeps the player's IQ coins and score in App fields, mirrored to preferences, through a lazily
 * created singleton. initIQ and initScore load the stored values into App. saveCurIQ, saveCurScore
 * and addIQ write to both at once. When IQ runs out, showGetIQByVideoDialog offers a rewarded
 * video, and its confirm path goes through ADManager.checkPermission to ADManager.showJLVideo.
 */
package com.cytedex.answer.wiki.manager

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dtbus.ggs.KGSManager
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.dialog.GetIQDialog
import com.cytedex.answer.wiki.utils.PreferencesUtil

import com.dotools.umlibrary.UMPostUtils

class ScoreManager private constructor() {

    fun addIQ(IQ: Int) {
        // Adds to the in-memory total and then persists it, so App.sIQ must already hold the
        // stored value from initIQ.
        App.sIQ += IQ
        saveCurIQ(App.sIQ)
    }

    fun everyDaySing() {

    }

    fun getCurIQ(): Int {
        // A fresh install starts with 100 IQ coins.
        return PreferencesUtil.getInt("iq", 100)
    }

    fun getCurScore(): Int {
        return PreferencesUtil.getInt("score", 0)
    }


    fun initIQ() {
        App.sIQ = getCurIQ()
    }

    fun initScore() {
        App.sScore = getCurScore()
    }

    fun logicDialogOrToast(act: AppCompatActivity, toastMsg: String) {
        if (KGSManager.getKGStatus(KGSManager.REWARDVIDEO, act)) {
            showGetIQByVideoDialog(act, "IQ币已耗光", "观看视频可获得80点")
        } else {
            Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show()
        }
    }

    fun saveCurIQ(curIQ: Int) {
        App.sIQ = curIQ
        PreferencesUtil.saveValue("iq", curIQ)
    }

    fun saveCurScore(curScore: Int) {
        App.sScore = curScore
        PreferencesUtil.saveValue("score", curScore)
    }


    fun showGetIQByVideoDialog(act: AppCompatActivity, title: String, content: String) {
        // Returns silently when the video switch is off. When today's views are used up, it shows
        // a long toast instead of the dialog.
        if (!ADManager.getInstance().getJLVideSwitch(act)) {
            return
        }
        if (ADManager.getInstance().getTodayGetIQVideoCount() == 0) {
            Toast.makeText(act, "今天观看视频得IQ币次数已用尽,明天再来吧!", Toast.LENGTH_LONG).show()
            return
        }
        GetIQDialog(act, title, content, object : GetIQDialog.OnClick {
            override fun sure() {
                UMPostUtils.onEvent(act, "video_pop_gain_click")
                ADManager.getInstance().checkPermission(act)
            }

            override fun cannel() {

            }

        }).show()
    }

    /**
     * Branches are tried in order, so a shared bound goes to the earlier range: 4 gives 2, 7 gives
     * 3 and 10 gives 4. Negative values and values above 15 give 0.
     */
    fun getScoreByTime(useTime: Int): Int {
        return when (useTime) {
            in 0..1 -> 1
            in 2..4 -> 2
            in 4..7 -> 3
            in 7..10 -> 4
            in 10..15 -> 5
            else -> 0
        }
    }

    companion object {
        @Volatile
        private var sManager: ScoreManager? = null
        fun getInstance(): ScoreManager {
                if (sManager == null) {
                    synchronized(ScoreManager::class.java) {
                        if (sManager == null) {
                            sManager =
                                ScoreManager()
                        }
                    }
                }
                return sManager!!
            }
    }
}
