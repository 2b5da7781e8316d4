/*
 * Confirmation dialog with a transparent window background that touches outside it do not close.
 * Each of its two buttons dismisses it before calling the matching OnClick method.
 */
package com.cytedex.answer.wiki.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.cytedex.answer.wiki.R

open class BackDialog(context: Context, onClick: OnClick) : Dialog(context) {
    var mOnClick: OnClick? = onClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ColorDrawable(0) is fully transparent, so only the layout's own shapes show.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_answer_back)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.cannel_btn).setOnClickListener {
            dismiss()
            mOnClick?.cannel()
        }
        findViewById<TextView>(R.id.continue_btn).setOnClickListener {
            dismiss()
            mOnClick?.sure()
        }
    }

    interface OnClick {
        fun cannel()
        fun sure()
    }
}
