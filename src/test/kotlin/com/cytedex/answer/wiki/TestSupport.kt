package com.cytedex.answer.wiki

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.orhanobut.logger.Logger

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import org.robolectric.Shadows.shadowOf

import timeserver.ServerTimeServer

import java.net.ServerSocket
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
        System.setProperty("server.url", "http://127.0.0.1:$closedPort")
    }

    fun signInServer() {
        System.setProperty("server.url", "http://127.0.0.1:" + server.address.port)
    }

    /**
     * Lets the stand-in answer the request it holds, and waits for the app to take the answer.
     */
    fun answerServer() {
        heldRequests.poll(10, TimeUnit.SECONDS)!!.run()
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
}
