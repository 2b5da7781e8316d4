/*
 * Hosts three pages in a ViewPager kept in step with a bottom navigation bar, and runs the app's
 * start-up work. onCreate builds the pages, wires the bar, loads IQ, score, sign-in and medal
 * data, then asks SignedManager for the daily sign-in. A successful sign-in with a streak of at
 * least one may show a medal dialog, then shows a sign-in dialog and refreshes the home page. One
 * second after creation, a rating dialog may appear. Permission results go to DOPermissions, and
 * both the granted and the denied callback schedule the same IQ video dialog.
 */
package com.cytedex.answer.wiki.ui

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import c.g.a.LogUtil

import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.dialog.DialogUtils
import com.cytedex.answer.wiki.dialog.MedalDialog
import com.cytedex.answer.wiki.dialog.SignDialog
import com.cytedex.answer.wiki.manager.ADManager
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.manager.SignedManager
import com.cytedex.answer.wiki.mvp.presenter.MedalPresenter
import com.cytedex.answer.wiki.ui.main.HomeFragment
import com.cytedex.answer.wiki.ui.main.MainPagerAdapter
import com.cytedex.answer.wiki.ui.main.MedalFragment
import com.cytedex.answer.wiki.ui.main.SettingFragment
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.tools.permissions.library.DOPermissions

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {

    /**
     * ViewPager适配器
     */
    var mAdapter: MainPagerAdapter? = null
    // The order these fragments are passed to the adapter (home, medal, setting) fixes pager
    // positions 0, 1 and 2, which both navigation listeners rely on.
    var mHomeFragment = HomeFragment()
    var mMedalFragment = MedalFragment()
    var mSettingFragment = SettingFragment()
    // Shared with every MedalDialog this activity creates; its medal data is initialised in
    // onCreate before the sign-in callback can award medals through it.
    var mMedalPresenter = MedalPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Both init calls reach views through the synthetic home_vp and bottomView, so they must
        // come after setContentView.
        initFragmentView()
        initBaseView()
        // 初始化IQ
        ScoreManager.getInstance().initIQ()
        // 初始化积分
        ScoreManager.getInstance().initScore()
        // 初始化签到信息
        SignedManager.getInstance().initSignDay()
        //初始化勋章数据
        mMedalPresenter.initMedalData()
        // 每日签到
        SignedManager.getInstance().everyDaySign(object : SignedManager.SignCallBack {
            // Medal milestones are checked against App.sLoginDay, not the streak passed in here.
            override fun Success(sSignGoOnDay: Int, iq: Int) {
                if (sSignGoOnDay >= 1) {
                    App.sSignGoOnDay = sSignGoOnDay
                    // 显示签到弹窗
                    runOnUiThread {
                        //计算勋章
                        checkShowMedalDialog(App.sLoginDay)
                        // The medal dialog is created before the sign-in dialog, and the home page
                        // is refreshed only after both are shown.
                        SignDialog(this@MainActivity, iq, "连续签到 $sSignGoOnDay 天").show()
                        mHomeFragment.refreshUI()
                    }
                    //统计连续签到
                    UMPostUtils.onEvent(this@MainActivity, "continuous_signin_day")
                }
            }

            // Failure only shows a toast; no retry is scheduled.
            override fun Error(msg: String) {
                runOnUiThread {
                    Toast.makeText(this@MainActivity, "网络错误签到失败,请查看网络连接!", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // After 1000 ms the rating dialog is skipped while isFirstAgreement is still true (true
        // also when unset) or run_time is below 2, e.g. run_time 1 skips and 2 shows it.
        Handler().postDelayed({
            //应用市场评价
            if (PreferencesUtil.getBoolean("isFirstAgreement", true)) {
                return@postDelayed
            }
            if (PreferencesUtil.getInt("run_time", 0) < 2) {
                return@postDelayed
            }
            DialogUtils.showAppMarketDialog(this@MainActivity)
        }, 1000)

        ADManager.getInstance().initSwitch(this)
    }

    private fun isMainProcess(context: Context): Boolean {
        return packageName == getCurrentProcessName(context)
    }

    // Scans the running processes for this pid without breaking, so the last match wins; with no
    // match the initial value is returned.
    private fun getCurrentProcessName(context: Context): String {
        val pid = Process.myPid()
        var processName = ""
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }


    /**
     * 通过 id 选择界面
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home, R.id.navigation_medal, R.id.navigation_my -> return@OnNavigationItemSelectedListener true
            }
            false
        }

    /**
     * 初始化View
     */
    private fun initBaseView() {
        bottomView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        home_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the bar in step after a swipe; setting selectedItemId also goes through the
            // item-selected listener set below, and only the medal and settings pages send an
            // analytics event.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> bottomView.selectedItemId = R.id.navigation_home
                    1 -> {
                        bottomView.selectedItemId = R.id.navigation_medal
                        //统计勋章展示
                        UMPostUtils.onEvent(this@MainActivity, "medal_show")
                    }
                    2 -> {
                        bottomView.selectedItemId = R.id.navigation_my
                        //统计设置展示
                        UMPostUtils.onEvent(this@MainActivity, "settings_show")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The first child is the bar's menu view; long-click listeners that return true consume
        // the long press on each tab.
        val childAt = bottomView.getChildAt(0)
        childAt.findViewById<View>(R.id.navigation_home).setOnLongClickListener { true }
        childAt.findViewById<View>(R.id.navigation_medal).setOnLongClickListener { true }
        childAt.findViewById<View>(R.id.navigation_my).setOnLongClickListener { true }
        // Clearing the tint list lets the icons keep their own colours instead of the bar's tint.
        bottomView.itemIconTintList = null
        // This second listener replaces the one set at the top of this method; it maps each tab to
        // its page, refreshes the medal page when that tab is chosen, and returns true so the tab
        // is drawn as selected.
        bottomView.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.navigation_home -> home_vp.currentItem = 0
                    R.id.navigation_medal -> {
                        home_vp.currentItem = 1
                        mMedalFragment.refreshUI()
                    }
                    R.id.navigation_my -> home_vp.currentItem = 2
                }
                return true
            }
        })

    }

    /**
     * 初始化Fragment
     */
    private fun initFragmentView() {
        mAdapter = MainPagerAdapter(
            listOf(
                mHomeFragment,
                mMedalFragment,
                mSettingFragment
            ),
            supportFragmentManager
        )
        // With three pages, a limit of 3 keeps every fragment attached when switching tabs, so
        // refreshUI calls reach live views.
        home_vp.offscreenPageLimit = 3
        home_vp.adapter = mAdapter
    }

    /**
     * 展示勋章弹窗
     */
    fun checkShowMedalDialog(sLoginDay: Int) {
        // Maps login-day milestones to medal ids: 3→5, 7→6, 10→7, 15→8, 30→9; e.g. day 10 shows
        // medal 7 and records it, and any other day does nothing. Each dialog is shown before the
        // medal is added.
        when (sLoginDay) {
            3 -> {
                MedalDialog(this, 5, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(5)
            }
            7 -> {
                MedalDialog(this, 6, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(6)
            }
            10 -> {
                MedalDialog(this, 7, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(7)
            }
            15 -> {
                MedalDialog(this, 8, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(8)
            }
            30 -> {
                MedalDialog(this, 9, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(9)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results are also passed to DOPermissions, with this activity as the callbacks object, so
        // it can decide between onPermissionsGranted and onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance()
            .onRequestPermissionsResult(this@MainActivity, requestCode, permissions, grantResults)
    }

    // Both outcomes post the same dialog after 1000 ms, so what the user sees next does not depend
    // on the permission result.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.log("onPermissionsGranted")
        Handler().postDelayed({
            ScoreManager.getInstance()
                .showGetIQByVideoDialog(this@MainActivity, "IQ币已耗光", "观看视频可获得80点")
        }, 1000)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.log("onPermissionsDenied")
        Handler().postDelayed({
            ScoreManager.getInstance()
                .showGetIQByVideoDialog(this@MainActivity, "IQ币已耗光", "观看视频可获得80点")
        }, 1000)
    }
}
