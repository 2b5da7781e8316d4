package com.cytedex.answer.wiki

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytedex.answer.wiki.ui.AnswerActivity
import com.cytedex.answer.wiki.ui.MainActivity

import com.orhanobut.logger.Logger

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import timeserver.ServerTimeServer

import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What every test starts from: the app's shared state as at a fresh start, the io scheduler on
 * one thread that idle() can wait for, and the server setting pointed at a closed loopback port.
 * signInServer() points it at the server-time stand-in, whose answers wait until answerServer():
 * MainActivity's sign-in callback refreshes the home page, which must have been laid out by then.
 */
object TestSupport {
    private val io = Executors.newSingleThreadExecutor()
    private val heldRequests = LinkedBlockingQueue<Runnable>()
    private val server by lazy {
        ServerTimeServer.create(0).apply {
            executor = Executor { heldRequests.add(it) }
            start()
        }
    }
    private val closedPort by lazy { ServerSocket(0).use { it.localPort } }

    fun reset() {
        App.sIQ = 0
        App.sScore = 0
        App.sSignGoOnDay = 0
        App.sLoginDay = 0
        App.sServerTime = 0
        App.sIsADSwitchInit = false
        App.sCollectList = ArrayList()
        App.sWrongList = ArrayList()
        App.sYesList = ArrayList()
        App.sHaveAnswerList = ArrayList()
        App.sCurMedalList = ArrayList()
        Logger.clearLogAdapters()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        closeServer()
    }

    private fun closeServer() = System.setProperty("server.url", "http://127.0.0.1:$closedPort")

    /**
     * Points the next start at the stand-in; answerServer() lets it answer.
     */
    fun signInServer() {
        System.setProperty("server.url", "http://127.0.0.1:" + server.address.port)
    }

    /**
     * Lets the stand-in answer the request it holds; later starts find the server closed again.
     */
    fun answerServer() {
        heldRequests.poll(10, TimeUnit.SECONDS)!!.run()
        closeServer()
    }

    /**
     * Runs the main looper and the io thread until both have nothing left to do.
     */
    fun idle() {
        repeat(6) {
            io.submit {}.get()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Waits (on this thread) until the condition holds, running the main looper meanwhile, for
     * work that happens on other threads such as OkHttp's.
     */
    fun waitFor(condition: () -> Boolean) {
        var tries = 500
        while (!condition()) {
            check(--tries > 0) { "timed out" }
            Thread.sleep(20)
            idle()
        }
        idle()
    }

    /**
     * The texts of the visible TextViews (buttons included) under the view.
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lets the main looper's clock run on by the given time.
     */
    fun clock(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Opens the main screen; with the server closed, waits until its sign-in has failed.
     */
    fun launchMain(): MainActivity {
        ShadowToast.reset()
        val closed = System.getProperty("server.url")!!.endsWith(":$closedPort")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        if (closed) {
            waitFor { ShadowToast.showedToast("网络错误签到失败,请查看网络连接!") }
        }
        return main
    }

    /**
     * Taps the home page's start button and opens the answer screen it starts.
     */
    fun startAnswering(main: MainActivity = launchMain()): AnswerActivity {
        main.findViewById<View>(R.id.start_btn).performClick()
        answerController = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup()
        idle()
        return answerController.get()
    }

    lateinit var answerController: ActivityController<AnswerActivity>

    fun startedClass(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    fun dialogTexts() = ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    fun row(activity: Activity, list: Int, position: Int): View =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
