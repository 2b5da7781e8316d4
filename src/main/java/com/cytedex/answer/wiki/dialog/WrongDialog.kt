/*
 * Dialog with three actions: the close icon only dismisses, the analysis button dismisses then
 * calls sure, and the next button dismisses then calls next.
 */
package com.cytedex.answer.wiki.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.cytedex.answer.wiki.R

open class WrongDialog(context: Context, var mIsEnd: Boolean, onClick: OnClick) : Dialog(context) {
    var mOnClick: OnClick? = onClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_answer_wrong)
        setCanceledOnTouchOutside(false)
        // Only the next button's label changes when mIsEnd is true. Its click still dismisses and
        // calls next(), so the end case is left to the caller's handler.
        if (mIsEnd) {
            val btn = findViewById<TextView>(R.id.next_btn)
            btn.text = "恭喜您!全部答完"
        }
        //关闭
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.analysis_btn).setOnClickListener {
            dismiss()
            mOnClick?.sure()
        }
        //下一题
        findViewById<TextView>(R.id.next_btn).setOnClickListener {
            dismiss()
            mOnClick?.next()
        }
    }

    interface OnClick {
        fun sure()
        fun next()
    }
}
