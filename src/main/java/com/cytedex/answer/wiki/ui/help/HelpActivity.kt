/*
 * Shows a three-page help carousel of images and, only when it should be seen, lets the user
 * continue to MainActivity with a start button. onCreate inflates the layout, sets up the Banner
 * through initBannerView, then updates a launch counter kept per day in preferences. If this is
 * not the first launch of the day, or the help has been shown before, it opens MainActivity at
 * once and finishes. Page-selection callbacks swap the caption and the three point images, and
 * show the start button on the last page.
 */
package com.cytedex.answer.wiki.ui.help

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.ui.BaseActivity
import com.cytedex.answer.wiki.ui.MainActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.cytedex.answer.wiki.utils.TimeUtils
import com.to.aboomy.banner.Banner
import com.to.aboomy.banner.IndicatorView
import com.to.aboomy.banner.HolderCreator
import com.to.aboomy.banner.ScaleInTransformer

class HelpActivity : BaseActivity() {

    private var mBanner : Banner ?= null

    /**
     * Builds each carousel page as a stretched ImageView, with Glide loading the page's data, here
     * a drawable resource id from the list given to setPages.
     */
    inner class ImageHolderCreator : HolderCreator {
        override fun createView(context: Context, position: Int, data: Any): View {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(imageView).asDrawable().load(data).into(imageView)
            imageView.setOnClickListener {

            }
            return imageView
        }
    }

    private fun initBannerView() {
        mBanner = findViewById(R.id.banner)
        // Pages turn by themselves every 1500 ms once auto play is enabled below.
        mBanner?.setAutoTurningTime(1500)

        val list = ArrayList<Int>()
        list.add(R.drawable.help1)
        list.add(R.drawable.help2)
        list.add(R.drawable.help3)

        IndicatorView(this)
            .setIndicatorColor(Color.DKGRAY)
            .setIndicatorSelectorColor(Color.WHITE)

        mBanner?.setHolderCreator(ImageHolderCreator())?.setAutoPlay(true)?.setPageTransformer(true, ScaleInTransformer())
            ?.setPages(list)

        mBanner?.setOuterPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Positions 0 to 2 match the three drawables in list order. No branch hides the start
            // button again, so once page 2 has been selected it stays visible.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        findViewById<TextView>(R.id.text).text = "你是答题狂人?"
                        findViewById<ImageView>(R.id.point_1).setImageResource(R.drawable.help_point_selected)
                        findViewById<ImageView>(R.id.point_2).setImageResource(R.drawable.help_point_normal)
                        findViewById<ImageView>(R.id.point_3).setImageResource(R.drawable.help_point_normal)
                    }
                    1 -> {
                        findViewById<TextView>(R.id.text).text = "智慧&勇敢的挑战"
                        findViewById<ImageView>(R.id.point_1).setImageResource(R.drawable.help_point_normal)
                        findViewById<ImageView>(R.id.point_2).setImageResource(R.drawable.help_point_selected)
                        findViewById<ImageView>(R.id.point_3).setImageResource(R.drawable.help_point_normal)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.text).text = "永无止境的向前冲"
                        findViewById<ImageView>(R.id.point_1).setImageResource(R.drawable.help_point_normal)
                        findViewById<ImageView>(R.id.point_2).setImageResource(R.drawable.help_point_normal)
                        findViewById<ImageView>(R.id.point_3).setImageResource(R.drawable.help_point_selected)
                        findViewById<Button>(R.id.start_btn).visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        initBannerView()
        // Launch times are stored in seconds, matching the currentTimeMillis / 1000 values
        // compared and saved below.
        var lastRuntime = PreferencesUtil.getLong("last_runtime", 0)
        val count = PreferencesUtil.getInt("run_time", 0)
        // A launch on a new day resets the counter to 1. Otherwise it goes up by one, so a second
        // launch on the same day, with a stored count of 1, gives 2.
        val runTime = if (!TimeUtils.checkSameDay(lastRuntime, System.currentTimeMillis() / 1000)) {
            PreferencesUtil.saveValue("run_time", 1)
            1
        } else {
            count + 1
        }
        // Saves the counter for every launch, so the day's count is stored even when the redirect
        // below happens.
        PreferencesUtil.saveValue("run_time", runTime)
        PreferencesUtil.saveValue("last_runtime", System.currentTimeMillis() / 1000)
        // finish() does not return from onCreate, so the flag and the button listener below are
        // still set on the redirecting path.
        if (runTime > 1 || PreferencesUtil.getBoolean("is_show_help")) {
            startActivity(Intent(this@HelpActivity, MainActivity::class.java))
            finish()
        }
        // Once set, this flag sends every later launch straight to MainActivity, even on a new
        // day.
        PreferencesUtil.saveValue("is_show_help", true)
        findViewById<Button>(R.id.start_btn).setOnClickListener {
            startActivity(Intent(this@HelpActivity, MainActivity::class.java))
            finish()
        }
    }

}
