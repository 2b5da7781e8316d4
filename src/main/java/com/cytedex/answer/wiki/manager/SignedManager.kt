/*
 * Runs the daily check-in. It fetches the server time over HTTP with OkHttp, counts logins,
 * updates the run of consecutive sign-in days and awards IQ by day, all stored in preferences.
 * everyDaySign drives the flow, and the order matters: loginLogic must read lastsing_time before
 * signLogic overwrites it. initVideoDayCount relies on the App.sServerTime that queryServerTime
 * sets. Callbacks run on OkHttp's background thread, not the main thread.
 */
package com.cytedex.answer.wiki.manager

import c.g.a.LogUtil

import com.google.gson.Gson
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.cytedex.answer.wiki.utils.TimeUtils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

class SignedManager private constructor() {
    private var okHttpClient: OkHttpClient = OkHttpClient()
    var mGson: Gson = Gson()

    var day1 = 1598976000
    var day2 = 1599062400
    var day3 = 1599148800
    var day4 = 1599235200
    var day5 = 1599321600
    var day6 = 1599408000
    var day7 = 1599494400

    fun everyDaySign(callback: SignCallBack) {
        queryServerTime(object : QueryCallback {
            override fun querySuccess(json: String) {
                val serverBean = mGson.fromJson(json, ServerTimeBean::class.java)
                // When the bean or its data is null, neither Success nor Error is called.
                if (serverBean != null && serverBean.data != null) {
                    loginLogic(serverBean.data!!.morningTime)
                    signLogic(serverBean.data!!.morningTime, callback)
                    ADManager.getInstance().initVideoDayCount()
                }
            }

            override fun queryError(msg: String) {
                callback.Error(msg)
            }
        })
    }

    /**
     * The reward repeats weekly: day 1 gives 80, day 2 gives 100, day 5 gives 150 and day 7 gives
     * 200. Day 9 works out as 9 % 7 = 2, so it gives 100.
     */
    fun getIQBySignTime(time: Int): Int {
        if (time == 0) {
            return 0
        }
        return when (time % 7) {
            0 -> 200
            7 -> 200
            1 -> 80
            3 -> 80
            4 -> 80
            6 -> 80
            2 -> 100
            5 -> 150
            else -> 0
        }
    }

    fun initSignDay() {
        App.sSignGoOnDay = PreferencesUtil.getInt("continue_time", 0)
    }

    fun loginLogic(serverTime: Int) {
        var lastSignTime = PreferencesUtil.getInt("lastsing_time", 0)
        var loginCount = PreferencesUtil.getInt("login_count", 0)
        // Counts a login only when the last sign-in was on another day. Once signLogic has stored
        // today's time, repeat calls that day add nothing.
        if (!TimeUtils.checkSameDay(serverTime, lastSignTime)) {
            PreferencesUtil.saveValue("login_count", ++loginCount)
        }
        App.sLoginDay = loginCount
        LogUtil.log("登录了 ${loginCount}天")
    }

    fun queryServerTime(queryCallback: QueryCallback?) {
        val request: Request = Request.Builder()
            .url(System.getProperty("server.url", "http://server.example") + "/UserService/ServerTime")
            .get()//默认就是GET请求，可以不写
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                queryCallback?.queryError(e.message.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body is thrown so it lands in the catch, which reports it through
                    // queryError.
                    val json = response.body?.string() ?: throw NullPointerException()
                    // If data is null, data!! throws, and the catch turns that into queryError.
                    // App.sServerTime is set before querySuccess, so its handlers see the new
                    // time.
                    mGson.fromJson(json, ServerTimeBean::class.java)?.let {
                        App.sServerTime = it.data!!.curTime
                    }
                    queryCallback?.querySuccess(json)
                } catch (e: Exception) {
                    LogUtil.log(e.message.toString())
                    queryCallback?.queryError(e.message.toString())
                }
            }
        })

    }

    fun signLogic(serverTime: Int, callback: SignCallBack) {
        var addIQ = 0
        val lastSignTime = PreferencesUtil.getInt("lastsing_time", 0)
        val continueTime = PreferencesUtil.getInt("continue_time", 0)
        // A first sign-in (stored 0) or a gap of more than one day starts the run again at 1 and
        // awards getIQBySignTime(1), which is 80.
        if ((lastSignTime == 0) || (TimeUtils.getBetweenDayNumber(
                serverTime,
                lastSignTime
            ) > 1)){
            PreferencesUtil.saveValue("lastsing_time", serverTime)
            PreferencesUtil.saveValue("continue_time", 1)
            if (TimeUtils.getBetweenDayNumber(serverTime, lastSignTime) > 1) {
                LogUtil.log("没有连续 重新签到1天")

            } else {
                LogUtil.log("签到1天")
            }
            addIQ = getIQBySignTime(1)
            callback.Success(1, addIQ)
        } else {
            // A sign-in on the same day reports Success(0, 0). Exactly one day later extends the
            // run, e.g. a stored 6 becomes 7 and awards 200. If neither case holds, no callback
            // fires and addIQ stays 0.
            when {
                TimeUtils.checkSameDay(lastSignTime, serverTime) -> {
                    LogUtil.log("已签到过")
                    callback.Success(0, 0)
                }
                (TimeUtils.getBetweenDayNumber(serverTime, lastSignTime) == 1) -> {
                    PreferencesUtil.saveValue("continue_time", continueTime + 1)
                    PreferencesUtil.saveValue("lastsing_time", serverTime)
                    LogUtil.log("连续签到 ${(continueTime + 1)} 天")
                    addIQ = getIQBySignTime(continueTime + 1)
                    callback.Success((continueTime + 1), addIQ)
                }
            }
        }
        // Runs on every path and saves App.sIQ plus the award. The award is 0 when the user has
        // already signed in today.
        ScoreManager.getInstance().saveCurIQ(App.sIQ + addIQ)
    }

    interface SignCallBack {
        fun Success(signDay: Int, addIq: Int)
        fun Error(msg: String)
    }

    interface QueryCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String)
    }

    companion object {
        @Volatile
        private var sManager: SignedManager? = null
        /**
         * Uses the same double-checked locking as the other managers: the volatile field and the
         * lock create a single instance.
         */
        fun getInstance(): SignedManager {
                if (sManager == null) {
                    synchronized(SignedManager::class.java) {
                        if (sManager == null) {
                            sManager =
                                SignedManager()
                        }
                    }
                }
                return sManager!!
            }
    }
}
