/*
 * Lets the user type feedback, reports it as an analytics event, then closes the screen. onCreate
 * focuses the text field, raises the keyboard after a delay and keeps a length counter in step
 * with the text. On submit it either sends the text, tagged with the device maker and model, or
 * asks for input and stays open.
 */
package com.cytedex.answer.wiki.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dotools.umlibrary.UMPostUtils
import com.cytedex.answer.wiki.R

class FeedbackActivity : BaseActivity() {

    fun getPhoneInfo(): String {
        // Joins Build.MANUFACTURER and Build.MODEL with a hyphen.
        val build = Build.MANUFACTURER + "-" + Build.MODEL
        return build
    }

    private fun postFeedback(feedbackStr: String) {
        val map: HashMap<String, String> = HashMap()
        // The single map entry under the key feedback holds the device info, a colon, then the
        // user's text.
        map["feedback"] = getPhoneInfo() + ":" + feedbackStr;
        UMPostUtils.onEventMap(this, "feedback", map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<ImageView>(R.id.back_img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        // Clearing this flag lets the window interact with the input method, so the soft keyboard
        // can appear for the field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        findViewById<EditText>(R.id.edit_feedback).isFocusable = true
        findViewById<EditText>(R.id.edit_feedback).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edit_feedback).requestFocus()
        // The keyboard request is posted to run 500 ms later on this thread's looper rather than
        // at once, so it runs after onCreate has returned and the field has taken focus.
        Handler().postDelayed(object :Runnable{
            override fun run() {
                val inputMethodManager =getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(findViewById<EditText>(R.id.edit_feedback), 0)
            }
        }, 500)
        findViewById<EditText>(R.id.edit_feedback).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only displays the length against 200; the limit is not enforced here.
                findViewById<TextView>(R.id.num_txt).text = "${s?.length}/200"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<Button>(R.id.submit_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val feedbackStr = findViewById<EditText>(R.id.edit_feedback).text.toString()
                // Only an empty string is rejected; whitespace-only text passes and is sent.
                if (!TextUtils.isEmpty(feedbackStr)) {
                    postFeedback(feedbackStr)
                    Toast.makeText(this@FeedbackActivity, "提交成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@FeedbackActivity, "请输入您的意见或建议", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
