/*
 * Dialog showing a medal's title, description and image, all fetched from the presenter by mIndex,
 * with a close button as its only action.
 */
package com.cytedex.answer.wiki.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dotools.umlibrary.UMPostUtils
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.mvp.contract.MedalContract

open class MedalDialog(context: Context, var mIndex: Int, presenter: MedalContract.Presenter) : Dialog(context) {
    var mPresenter: MedalContract.Presenter? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_medal)
        setCanceledOnTouchOutside(false)
        //勋章内容
        val content = findViewById<TextView>(R.id.medal_content)
        // With a null presenter the ?. call yields null, and the text shows empty.
        content.text = mPresenter?.getMedalContent(mIndex)
        //勋章文字
        val title = findViewById<TextView>(R.id.medal_title)
        title.text = mPresenter?.getMedalStr(mIndex)
        //图片
        val img = findViewById<ImageView>(R.id.medal_img)
        img.setImageResource(mPresenter?.getMedalImg(mIndex)!!)
        //关闭
        findViewById<TextView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The init block runs at construction, so the show event is logged when the object is built,
     * even if it is never shown; onCreate, by contrast, runs only on the first show.
     */
    init {
        //领取
        UMPostUtils.onEvent(context, "medal_gain_pop_show")
    }
}
