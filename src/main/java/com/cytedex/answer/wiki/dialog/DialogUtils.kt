/*
 * Shows the app-market dialog only when TimeUtils.checkSameDay says the last show, stored in
 * preferences as seconds, was not today, and only while show_market is true. The listener
 * callbacks write that flag: thumbs-up and complain set it false, the check box sets it to the
 * opposite of its state, and complain also opens FeedbackActivity.
 */
package com.cytedex.answer.wiki.dialog

import android.content.Context
import android.content.Intent
import com.dotools.privacy.AppMarketDialog
import com.cytedex.answer.wiki.ui.FeedbackActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.cytedex.answer.wiki.utils.TimeUtils

object DialogUtils {

    fun showAppMarketDialog(cxt: Context) {
        val lastTime =
                PreferencesUtil.getLong("show_market_lasttime", 0)
        // Seconds, not milliseconds, to match the unit saved in show_market_lasttime below; mixing
        // units would make the same-day check compare unlike values.
        val currentTime = System.currentTimeMillis() / 1000
        // Shows only when show_market is true (true if never saved) and lastTime is not today;
        // lastTime is 0 before the first show.
        if (PreferencesUtil.getBoolean("show_market", true)
                &&
                !TimeUtils.checkSameDay(
                        lastTime,
                        currentTime
                )
        ) {
            AppMarketDialog(
                    cxt,
                    object : AppMarketDialog.OnClickListener {
                        // Closing leaves show_market unchanged, so the dialog can return on a
                        // later day.
                        override fun onCloseClick() {
                        }

                        override fun onThumbUpClick() {
                            PreferencesUtil.saveValue(
                                    "show_market",
                                    false
                            )
                        }

                        override fun onComplainClick() {
                            PreferencesUtil.saveValue(
                                    "show_market",
                                    false
                            )
                            cxt.startActivity(Intent(cxt, FeedbackActivity::class.java))
                        }

                        // Checking the box stores false and unchecking it stores true, so the last
                        // toggle before closing decides.
                        override fun onCheckedClick(isChecked: Boolean) {
                            PreferencesUtil.saveValue(
                                    "show_market",
                                    !isChecked
                            )
                        }
                    }
            ).show()
            // Saved right after show() is called, whatever the user picks, from a fresh clock read
            // rather than currentTime.
            PreferencesUtil.saveValue(
                    "show_market_lasttime",
                    System.currentTimeMillis() / 1000
            )
        }
    }

}
