/*
 * Builds a settings screen whose rows and text entries open other activities, such as feedback,
 * the app-store page, the privacy policy and the agreement. onCreateView inflates the layout and
 * stores each clickable view in a field. onActivityCreated, which the framework calls after
 * onCreateView, then attaches a listener to each stored view. Every listener makes its own view
 * unclickable, starts its target, and posts a task that makes the view clickable again after 2000
 * ms.
 */
package com.cytedex.answer.wiki.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dotools.privacy.AgreementActivity
import com.dotools.privacy.PrivacyPolicyActivity
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.ui.FeedbackActivity
import com.cytedex.answer.wiki.ui.my.CollectActivity
import com.cytedex.answer.wiki.ui.my.HaveAnswerActivity
import com.cytedex.answer.wiki.ui.my.WrongActivity

class SettingFragment : Fragment() {

    /**
     * Nullable because the views exist only after onCreateView assigns them, so every later use
     * goes through a safe call.
     */
    var feedbackLayout: RelativeLayout? = null
    var yinshiLayout: RelativeLayout? = null
    var appmarketLayout: RelativeLayout? = null
    var xieyiLayout: RelativeLayout? = null
    var haveLayout: RelativeLayout? = null
    var collectTxt: TextView? = null
    var wrongTxt: TextView? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_setting, container, false)
        feedbackLayout = root.findViewById(R.id.feedback_layout)
        yinshiLayout = root.findViewById(R.id.yinsi_layout)
        appmarketLayout = root.findViewById(R.id.appgood_layout)
        xieyiLayout = root.findViewById(R.id.xieyi_layout)
        haveLayout = root.findViewById(R.id.haveanswer_layout)
        collectTxt = root.findViewById(R.id.mine_txt)
        wrongTxt = root.findViewById(R.id.wrong_txt)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each entry is disabled for two seconds after a tap to prevent opening it twice.
        collectTxt?.setOnClickListener {
            collectTxt?.isClickable = false
            startActivity(Intent(requireContext(), CollectActivity::class.java))
            // Handler() binds to the current thread's looper, which is the main thread inside a
            // click callback, so the re-enable task runs on the UI thread.
            Handler().postDelayed({
                collectTxt?.isClickable = true
            }, 2000)
        }

        wrongTxt?.setOnClickListener {
            wrongTxt?.isClickable = false
            startActivity(Intent(requireContext(), WrongActivity::class.java))
            Handler().postDelayed({
                wrongTxt?.isClickable = true
            }, 2000)
        }

        feedbackLayout?.setOnClickListener {
            feedbackLayout?.isClickable = false
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            Handler().postDelayed({
                feedbackLayout?.isClickable = true
            }, 2000)
        }

        appmarketLayout?.setOnClickListener {
            appmarketLayout?.isClickable = false
            try {
                val str = "market://details?id=" + requireContext().packageName
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(str)
                // If no installed app handles the market scheme, startActivity throws, and the
                // catch shows a short toast instead of crashing.
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(context, "未找到应用商店", Toast.LENGTH_SHORT).show()
            }
            // This runs after the try/catch, so the row becomes clickable again whether or not a
            // store was found.
            Handler().postDelayed({
                appmarketLayout?.isClickable = true
            }, 2000)
        }

        yinshiLayout?.setOnClickListener {
            yinshiLayout?.isClickable = false
            // Unlike the entries above, this listener and the next two pass the host activity, not
            // requireContext(), as the intent's context.
            startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
            Handler().postDelayed({
                yinshiLayout?.isClickable = true
            }, 2000)
        }

        xieyiLayout?.setOnClickListener {
            xieyiLayout?.isClickable = false
            startActivity(Intent(activity, AgreementActivity::class.java))
            Handler().postDelayed({
                xieyiLayout?.isClickable = true
            }, 2000)
        }
        haveLayout?.setOnClickListener {
            haveLayout?.isClickable = false
            startActivity(Intent(activity, HaveAnswerActivity::class.java))
            // The task reads the field when it runs, so it acts on whatever view haveLayout holds
            // once the delay ends.
            Handler().postDelayed({
                haveLayout?.isClickable = true
            }, 2000)
        }

    }

}
