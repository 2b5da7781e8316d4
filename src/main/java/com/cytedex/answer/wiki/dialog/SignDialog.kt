/*
 * Info dialog showing a caller message and an IQ coin gain. It closes by its button or by back,
 * not by an outside touch.
 */
package com.cytedex.answer.wiki.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.cytedex.answer.wiki.R

open class SignDialog(context: Context, var iq: Int,var msg:String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_sign)
        setCanceledOnTouchOutside(false)
        //签到文字
        val day_txt = findViewById<TextView>(R.id.day_txt)
        day_txt.text = msg
        val iq_txt = findViewById<TextView>(R.id.iq_txt)
        // Builds the label by plain concatenation with no number formatting, e.g. iq 30 gives "+
        // 30 IQ币".
        iq_txt.text = "+ " + iq + " IQ币"
        findViewById<Button>(R.id.know_btn).setOnClickListener {
            dismiss()
        }
    }

}
