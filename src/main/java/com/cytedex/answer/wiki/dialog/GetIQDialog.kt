/*
 * Dialog showing a caller-given title and content, with a close text and a claim area. Each of
 * these dismisses the dialog before calling cannel or sure on the callback.
 */
package com.cytedex.answer.wiki.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dotools.umlibrary.UMPostUtils
import com.cytedex.answer.wiki.R

open class GetIQDialog(context: Context, var title: String, var content: String, callback: OnClick) : Dialog(context) {
    var callback: OnClick? = callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_getiq)
        setCanceledOnTouchOutside(false)
        //标题
        val titleTxt = findViewById<TextView>(R.id.title_txt)
        titleTxt.text = title
        //文字内容
        val contentTxt = findViewById<TextView>(R.id.content_txt)
        contentTxt.text = content
        // Logged from onCreate, which Dialog runs on the first show, so repeated show() calls on
        // one instance log it only once.
        UMPostUtils.onEvent(context, "iqb_run_out_pop_show")
        //关闭
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            dismiss()
            callback?.cannel()
        }
        //领取
        findViewById<ConstraintLayout>(R.id.getiq_layout).setOnClickListener {
            // The click event is sent before dismiss and the callback, so it is recorded even if
            // sure() throws.
            UMPostUtils.onEvent(context, "iqb_run_out_whatch_click")
            dismiss()
            callback?.sure()
        }
    }

    interface OnClick {
        fun cannel()
        fun sure()
    }
}
