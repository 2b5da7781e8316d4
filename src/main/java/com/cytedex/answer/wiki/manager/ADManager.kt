/*
 * Runs rewarded-video ads that grant IQ coins, through a lazily created singleton. A view starts
 * in checkPermission, which asks for location permissions first on API 23 and later. showJLVideo
 * then loads the video, and when it completes it lowers a per-day view count in preferences and
 * adds IQ through ScoreManager. initVideoDayCount refills that count to Constant.IQ_VIDEO_LIMIT on
 * a new server day, so App.sServerTime must be set before it runs. initSwitch fetches the ad
 * switch state, and getJLVideSwitch reads it.
 */
package com.cytedex.answer.wiki.manager

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import api.ttreward.Reward_API_TT

import c.c.a.a_2
import c.g.a.LogUtil

import com.dotools.umlibrary.UMPostUtils
import com.dtbus.ggs.KGSManager
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.Constant
import com.cytedex.answer.wiki.dialog.SignDialog
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.cytedex.answer.wiki.utils.TimeUtils
import com.tools.permissions.library.DOPermissions

class ADManager private constructor() {
    private val pers = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * When the permissions are missing, it requests them with code 11 and does not start a video
     * on this call. Below API 23 the video is shown directly.
     */
    fun checkPermission(act: AppCompatActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermissions(act, *pers)) {
                DOPermissions.getInstance().requestPermissions(act, "运行程序需要权限", 11, *pers)
            } else {
                showJLVideo(act)
            }
        } else {
            showJLVideo(act)
        }
    }

    /**
     * Both branches return the same status. The only difference is a log line when initSwitch has
     * not yet succeeded.
     */
    fun getJLVideSwitch(context: Context) = if (App.sIsADSwitchInit) {
        KGSManager.getKGStatus(KGSManager.REWARDVIDEO, context)
    } else {
        LogUtil.log("当前广告位开关未完成初始化")
        KGSManager.getKGStatus(KGSManager.REWARDVIDEO, context)
    }

    /**
     * Returns the full daily limit when no count has been stored yet.
     */
    fun getTodayGetIQVideoCount() = PreferencesUtil.getInt("video_day_count", Constant.IQ_VIDEO_LIMIT)

    fun initSwitch(context: Context) {
        // Channel name from the UMENG_CHANNEL manifest meta-data
        var metaData = ""
        // A value of any other type leaves metaData empty. A missing bundle or a failed lookup is
        // caught, only printed, and also leaves it empty.
        try {
            val ai: ApplicationInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
            val value: Any? = ai.metaData.get("UMENG_CHANNEL")
            if (value is Int) {
                metaData = ("" + ai.metaData.getInt("UMENG_CHANNEL"))
            } else if (value is String) {
                metaData = ai.metaData.getString("UMENG_CHANNEL") as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only onSucess changes state, so a failed or pending fetch leaves App.sIsADSwitchInit
        // false.
        KGSManager(context, context.packageName, metaData, a_2.a(context)).initSwitchState(object :KGSManager.Listener{
            override fun onResult() {
            }

            override fun onSucess() {
                App.sIsADSwitchInit = true
            }

            override fun onFailure() {
            }
        })
    }

    fun initVideoDayCount(){
        val timeVideo = PreferencesUtil.getLong("video_day",0L)
        // When the stored reset time is not on the same day as App.sServerTime, the count is
        // refilled and the current server time is stored. Later calls on that day then leave the
        // count alone.
        if(!TimeUtils.checkSameDay(App.sServerTime,timeVideo) ){
            saveTodayGetIQVideoCount(Constant.IQ_VIDEO_LIMIT)
            PreferencesUtil.saveValue("video_day",App.sServerTime.toLong())
            LogUtil.log("每天看视频IQ次数重置 30")
        }
    }

    fun preLoadVideo(act: AppCompatActivity) {
    }

    fun saveTodayGetIQVideoCount(count: Int) {
        PreferencesUtil.saveValue("video_day_count", count)
    }

    /*视频奖励发放*/
    fun showJLVideo(act: AppCompatActivity) {
        // Lets onClose show the reward dialog only if the video was watched to the end.
        var isShowJLVideoOk = false
        // A count of 0 returns before anything is loaded. The count is read once here and written
        // back as count - 1 on completion, e.g. 3 stored becomes 2.
        var count = getTodayGetIQVideoCount()
        if (count == 0) {
            LogUtil.log("每天看视频次数不够")
            return
        }
        Reward_API_TT.getInstance().LoadTTReward(
            act,
            "YOUR_TT_APP_ID",
            "YOUR_TT_REWARD_CODE_ID",
            "",
            "IQ", Constant.IQ_VIDEO,
            1, false,
            1,
            object : Reward_API_TT.TTRewardListener {
                override fun onVideoBarClick() {
                }

                override fun onLoaded() {
                }

                override fun onShow() {
                    LogUtil.log("showJLVideo")
                    UMPostUtils.onEvent(act, "moti_video_play")
                }

                override fun onVideoComplete() {
                    isShowJLVideoOk = true
                    // A view is charged only when it earns IQ. `count` was read before loading.
                    saveTodayGetIQVideoCount(count - 1)
                    ScoreManager.getInstance().addIQ(Constant.IQ_VIDEO)
                    UMPostUtils.onEvent(act, "moti_video_play_finish")
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?
                ) {
                }

                // Closing without a completed video shows nothing. After a completed video, the
                // success dialog appears 1000 ms later through a Handler bound to the calling
                // thread's Looper.
                override fun onClose() {
                    if(isShowJLVideoOk){
                        Handler().postDelayed({
                            LogUtil.log("SignDialog")
                            SignDialog(act,Constant.IQ_VIDEO,"获得IQ币成功!").show()
                        },1000)
                    }
                }

                override fun onSkippedVideo() {
                }

                override fun onError(code: Int, message: String?) {
                }
            })

    }

    companion object {
        @Volatile
        private var sManager: ADManager? = null
        /**
         * Double-checked locking. The volatile field lets the unlocked first check see a fully
         * built instance, and the lock ensures only one instance is created.
         */
        fun getInstance(): ADManager {
                if (sManager == null) {
                    synchronized(ADManager::class.java) {
                        if (sManager == null) {
                            sManager =
                                ADManager()
                        }
                    }
                }
                return sManager!!
            }
    }
}
