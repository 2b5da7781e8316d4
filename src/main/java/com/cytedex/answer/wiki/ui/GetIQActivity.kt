/*
 * Shows the screen for earning IQ coins: a rewarded-video button with today's remaining count, and
 * a row of seven day icons reflecting the sign-in streak in App.sSignGoOnDay. refreshUI reads the
 * remaining count and the video switch from ADManager. It runs in onCreate and again in onResume,
 * so the button state is rebuilt each time the activity returns to the foreground. Permission
 * results are forwarded to DOPermissions, and both of its callbacks call ADManager.showJLVideo.
 * Page views and button taps are logged through UMPostUtils.
 */
package com.cytedex.answer.wiki.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.dotools.umlibrary.UMPostUtils
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.manager.ADManager
import com.cytedex.answer.wiki.manager.ScoreManager
import com.tools.permissions.library.DOPermissions

open class GetIQActivity : AppCompatActivity(),
    DOPermissions.DOPermissionsCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_getiq)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        refreshUI()
        // setOnClickListener makes a view clickable, which undoes any isClickable = false just
        // applied by the refreshUI call above. The refreshUI in onResume, which always follows
        // onCreate, applies it again.
        findViewById<Button>(R.id.video_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UMPostUtils.onEvent(this@GetIQActivity, "iqb_page_iqb_get_click")
                // Passes this activity and two display strings to ScoreManager. The count on the
                // button is reread only when refreshUI runs again.
                ScoreManager.getInstance().showGetIQByVideoDialog(this@GetIQActivity, "看视频得体力", "观看视频 +80 IQ币")
            }
        })
        val sSignGoOnDay = App.sSignGoOnDay
        // A streak of zero or less leaves the day icons as the layout defines them.
        if (sSignGoOnDay > 0) {
            // The remainder is always 0–6. Days 1 up to the remainder get iq_off_ images and the
            // rest get iq_on_, while a remainder of 0 (streaks of 7, 14, …) sets all seven to
            // iq_off_. Example: a streak of 10 gives 10 % 7 = 3, so day_1 to day_3 use iq_off_ and
            // day_4 to day_7 use iq_on_.
            when (sSignGoOnDay % 7) {
                0, 7 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_off_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_off_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_off_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_off_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_off_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_off_7)
                }
                1 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_on_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_on_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_on_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_on_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_on_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_on_7)
                }
                2 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_off_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_on_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_on_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_on_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_on_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_on_7)
                }
                3 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_off_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_off_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_on_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_on_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_on_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_on_7)
                }
                4 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_off_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_off_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_off_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_on_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_on_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_on_7)
                }
                5 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_off_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_off_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_off_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_off_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_on_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_on_7)
                }
                6 -> {
                    findViewById<ImageView>(R.id.day_1).setImageResource(R.drawable.iq_off_1)
                    findViewById<ImageView>(R.id.day_2).setImageResource(R.drawable.iq_off_2)
                    findViewById<ImageView>(R.id.day_3).setImageResource(R.drawable.iq_off_3)
                    findViewById<ImageView>(R.id.day_4).setImageResource(R.drawable.iq_off_4)
                    findViewById<ImageView>(R.id.day_5).setImageResource(R.drawable.iq_off_5)
                    findViewById<ImageView>(R.id.day_6).setImageResource(R.drawable.iq_off_6)
                    findViewById<ImageView>(R.id.day_7).setImageResource(R.drawable.iq_on_7)
                }
            }
        }
        UMPostUtils.onEvent(this, "iqb_page_show")
    }

    /**
     * The button text always shows today's remaining count. Above zero, the button gets the gold
     * background and accepts taps; at zero, it gets the other background and ignores taps.
     */
    private fun refreshUI() {
        val videoTimes = ADManager.getInstance().getTodayGetIQVideoCount()
        findViewById<Button>(R.id.video_btn)?.apply {
            text = "剩余 $videoTimes 次"
        }
        if (videoTimes > 0) {
            findViewById<Button>(R.id.video_btn)?.apply {
                setBackgroundResource(R.drawable.gold_radius_bg)
            }
            findViewById<Button>(R.id.video_btn)?.apply {
                isClickable = true
            }
        } else {
            findViewById<Button>(R.id.video_btn)?.apply {
                setBackgroundResource(R.drawable.getiq_radius_bg)
            }
            findViewById<Button>(R.id.video_btn)?.apply {
                isClickable = false
            }

        }
        // When ADManager's video switch is off, the whole video section is hidden, whatever the
        // remaining count.
        if (!ADManager.getInstance().getJLVideSwitch(this)) {
            findViewById<RelativeLayout>(R.id.video_iq_layout).apply {
                visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.video_iq_layout).apply {
                visibility = View.VISIBLE
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to DOPermissions; this activity implements its
        // DOPermissionsCallbacks.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the button and section state whenever the activity comes back to the
        // foreground.
        refreshUI()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Granted and denied both call showJLVideo, so the video is requested whatever the
        // permission outcome.
        ADManager.getInstance().showJLVideo(this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Same action as on grant.
        ADManager.getInstance().showJLVideo(this)
    }
}
