/*
 * Shows the dialog after a correct answer, with the score gained and a fixed 30 IQ coins, and
 * renames the next button when mIsEnd is true. Every button dismisses the dialog first. next_btn
 * then calls OnClick.next, analysis_btn calls OnClick.sure, and close_btn only dismisses.
 */
package com.cytedex.answer.wiki.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.cytedex.answer.wiki.R

class YesDialog(context: Context, var mIsEnd: Boolean, var mScore: Int, onClick: OnClick) : Dialog(context) {
    var mOnClick: OnClick? = onClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_answer_yes)
        // Taps outside do not dismiss it, so the user must press one of the buttons.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.txt_2).apply {
            text = "总分 +"+mScore + ",IQ币+30"
        }
        if (mIsEnd){
            findViewById<TextView>(R.id.next_btn).apply {
                text = "恭喜您!全部答完"
            }
        }
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.next_btn).setOnClickListener {
            dismiss()
            mOnClick?.next()
        }
        findViewById<TextView>(R.id.analysis_btn).setOnClickListener {
            dismiss()
            mOnClick?.sure()
        }
    }

    interface OnClick {
        fun sure()
        fun next()
    }
}
