/*
 * Shows one quiz question at a time and lets the user step through a list of questions. Each
 * question has its options, score, counters and a favourite toggle, and the user can open an
 * explanation popup or a numbered grid of all questions. onCreate reads the start index from the
 * intent, builds the views, then asks the presenter to load data. The presenter's success callback
 * picks the question list by the intent's "type" extra and calls refreshUI. The activity, its two
 * inner adapters and the popups all share mCurIndex and mAnswerEntityList, so every navigation
 * path changes the index and then calls refreshUI.
 */
package com.cytedex.answer.wiki.ui

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.mvp.contract.AnswerContract
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.utils.ScreenUtils
import com.cytedex.answer.wiki.view.LimitSizeTextView
import com.tools.permissions.library.DOPermissions

class AnswerInfoActivity : BaseActivity(), AnswerContract.View, DOPermissions.DOPermissionsCallbacks {

    /**
     * Position of the shown question in mAnswerEntityList; refreshUI, the option adapter and the
     * favourite toggle all read it, so it must stay a valid index into that list.
     */
    var mCurIndex = 0
    /**
     * Starts empty and is replaced in initData by one of the App lists; the reference is shared,
     * so flag changes made here (iscollect, isanalysis) land on the same entry objects App holds.
     */
    var mAnswerEntityList = ArrayList<AnswerEntity>()
    var mSelectionAdapter = AnswerSelectAdapter()
    /**
     * Only assigned through setPresenter; calls made with ?. do nothing while it is null, but the
     * !! uses in refreshUI, showAnalysisWindow and the status adapter need it set.
     */
    var mAnswerPresent: AnswerContract.Presenter? = null
    /**
     * Each popup field holds the window created last, so close buttons and grid taps can dismiss
     * it; every show call replaces the reference.
     */
    var analysisWindows: PopupWindow? = null
    var totalWindows: PopupWindow? = null

    override fun setPresenter(presenter: AnswerContract.Presenter?) {
        this.mAnswerPresent = presenter
    }

    /**
     * Redraws the main screen from the entry at mCurIndex and the presenter's counters, so it
     * needs a non-empty list and a valid index. The question number is the id modulo 1000 plus
     * one, so id 1005 shows as "#6".
     */
    override fun refreshUI() {
        findViewById<LimitSizeTextView>(R.id.answer_content).text = mAnswerEntityList[mCurIndex].text
        findViewById<TextView>(R.id.score_result_2).text = mAnswerEntityList[mCurIndex].mysocre.toString()
        findViewById<TextView>(R.id.answer_num).text = "#" + ((mAnswerEntityList[mCurIndex].id % 1000 + 1))
        findViewById<TextView>(R.id.cur_total_txt).text = mAnswerPresent?.getAnswerIngIndex()!!.toString() + "/" + mAnswerPresent?.getTotal()
        // Only the wrong and correct counters are null-checked, so the layout may omit those two
        // views but must contain all the others used here.
        if (findViewById<TextView>(R.id.wrong_txt) != null) {
            findViewById<TextView>(R.id.wrong_txt).text = mAnswerPresent?.getWrongNum().toString()
        }
        if (findViewById<TextView>(R.id.yes_txt) != null) {
            findViewById<TextView>(R.id.yes_txt).text = mAnswerPresent?.getYesNum().toString()
        }
        findViewById<TextView>(R.id.iq_txt).text = mAnswerPresent?.getIQ().toString()
        // Any iscollect value other than 0 or 1 leaves the favourite label and icon as they were.
        when (mAnswerEntityList[mCurIndex].iscollect) {
            0 -> {
                findViewById<TextView>(R.id.collect_txt).text = "收藏"
                findViewById<ImageView>(R.id.collect_img).setImageResource(R.drawable.ic_collect_normal)
            }
            1 -> {
                findViewById<TextView>(R.id.collect_txt).text = "已收藏"
                findViewById<ImageView>(R.id.collect_img).setImageResource(R.drawable.ic_collect_selected)
            }
        }
        // The cost label shows only while the explanation is unopened and the answer is not marked
        // correct. For example, isanalysis 0 with result 0 shows the cost, while result 1 or
        // isanalysis 1 shows the plain label.
        if (mAnswerEntityList[mCurIndex].isanalysis != 1 && mAnswerEntityList[mCurIndex].result != 1) {
            findViewById<Button>(R.id.analysis_btn).text = "查看解析(IQ币-30)"
        } else {
            findViewById<Button>(R.id.analysis_btn).text = "查看解析"
        }
        // Hands the option list to the adapter and rebinds every row, since each row's marking
        // depends on the current question.
        mSelectionAdapter.setlist(mAnswerEntityList[mCurIndex].selections)
        mSelectionAdapter.notifyDataSetChanged()
    }


    /**
     * Wires the option list and all buttons. The time panel is shown and then swapped for the
     * score panel, so the score panel is the one left visible.
     */
    @SuppressLint("SetTextI18n")
    fun initView() {
        findViewById<RecyclerView>(R.id.answer_select_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.answer_select_list).adapter = mSelectionAdapter
        showTimeOrScoreLayout("time")
        findViewById<ImageView>(R.id.next_btn).setOnClickListener {
            nextAnswer()
        }
        findViewById<ImageView>(R.id.last_btn).setOnClickListener {
            lastAnswer()
        }
        findViewById<Button>(R.id.analysis_btn).setOnClickListener {
            showAnalysisWindow()
        }
        findViewById<LinearLayout>(R.id.cur_total_layout).setOnClickListener {
            showCurTotalWindow()
        }
        findViewById<LinearLayout>(R.id.collect_layout).setOnClickListener {
            excuteCollect(null)
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        showTimeOrScoreLayout("score")
    }

    /**
     * Reads the list type up front. The list is chosen only inside the presenter's success
     * callback, so refreshUI runs after data has loaded.
     */
    fun initData() {
        val fromType = intent?.getStringExtra("type")
        mAnswerPresent?.initData(object : AnswerPresenter.CallBackPresenter {
            override fun onSuccess() {
                // "collect", "wrong" and "haveanswer" each swap in the matching App list; any
                // other or missing type keeps the current list. The adapter list set here is set
                // again by refreshUI below.
                fromType?.let {
                    when (fromType) {
                        "collect" -> {
                            mAnswerEntityList = App.sCollectList
                            App.sCollectList?.let {
                                // The size check keeps an empty shared list from being indexed
                                // here; mCurIndex comes from the intent and is assumed to fit the
                                // list.
                                if (App.sCollectList.size > 0) {
                                    val selectList = App.sCollectList[mCurIndex].selections
                                    mSelectionAdapter.setlist(selectList)
                                }
                            }
                        }
                        "wrong" -> {
                            mAnswerEntityList = App.sWrongList
                            App.sWrongList?.let {
                                if (App.sWrongList.size > 0) {
                                    val selectList = App.sWrongList[mCurIndex].selections
                                    mSelectionAdapter.setlist(selectList)
                                }
                            }
                        }
                        "haveanswer" -> {
                            mAnswerEntityList = App.sHaveAnswerList
                            App.sHaveAnswerList?.let {
                                if (App.sHaveAnswerList.size > 0) {
                                    val selectList = App.sHaveAnswerList[mCurIndex].selections
                                    mSelectionAdapter.setlist(selectList)
                                }
                            }
                        }
                        else -> {}
                    }
                }
                refreshUI()
            }
        })
    }

    /**
     * mCurIndex is read from the intent before initView and initData, so the first redraw shows
     * the requested question; with no "index" extra it starts at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer)
        AnswerPresenter(this,this)
        mCurIndex = intent?.getIntExtra("index", 0)!!
        initView()
        initData()
    }

    /**
     * Builds a new bottom popup, 450dp high, holding the counters, a favourite toggle for the
     * current question and a six-column grid of every question the presenter lists. A new window
     * and adapter are created on each call.
     */
    @SuppressLint("SetTextI18n")
    fun showCurTotalWindow() {
        val adapter = AnswerStatusAdapter()
        val popupView: View? = layoutInflater?.inflate(R.layout.pop_answer_status, null)
        val listView = popupView?.findViewById<RecyclerView>(R.id.grid_listview)
        val currenctCollectLayout = popupView?.findViewById<LinearLayout>(R.id.currenct_collect_layout)
        val curentWrongTxt = popupView?.findViewById<TextView>(R.id.curent_wrong_txt)
        val curentYesTxt = popupView?.findViewById<TextView>(R.id.curent_yes_txt)
        val curentCurTotalTxt = popupView?.findViewById<TextView>(R.id.curent_cur_total_txt)
        val curentCollectImg = popupView?.findViewById<ImageView>(R.id.curent_collect_img)
        val downLayout = popupView?.findViewById<LinearLayout>(R.id.down_layout)
        if (curentWrongTxt != null) {
            curentWrongTxt.text = mAnswerPresent?.getWrongNum().toString()
        }
        if (curentYesTxt != null) {
            curentYesTxt.text = mAnswerPresent?.getYesNum().toString()
        }
        if (curentCurTotalTxt != null) {
            curentCurTotalTxt.text = mAnswerPresent?.getAnswerIngIndex()!!.toString() + "/" + mAnswerPresent?.getTotal()
        }
        if (currenctCollectLayout != null) {
            // Passes the popup's own icon so excuteCollect updates it together with the main bar.
            currenctCollectLayout.setOnClickListener {
                excuteCollect(curentCollectImg)
            }
        }
        if (mAnswerEntityList[mCurIndex].iscollect == 0) {
            curentCollectImg?.setImageResource(R.drawable.ic_collect_normal)
        } else {
            curentCollectImg?.setImageResource(R.drawable.ic_collect_selected)
        }
        if (downLayout != null) {
            downLayout.setOnClickListener {
                totalWindows?.dismiss()
            }
        }
        listView?.layoutManager = GridLayoutManager(this, 6)
        listView?.adapter = adapter
        adapter.notifyDataSetChanged()
        totalWindows = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 450f))
        // isFocusable is set twice and the later false takes effect. Outside touches are allowed,
        // and the down strip also dismisses the window.
        totalWindows?.apply {
            isFocusable = true
            isOutsideTouchable = true
            isFocusable = false
            setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
            showAtLocation(findViewById<Button>(R.id.analysis_btn), Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Asks the presenter whether the explanation for this id may be viewed. On false it shows the
     * not-enough-coins message and returns, leaving isanalysis untouched.
     */
    fun showAnalysisWindow() {
        val isAnalysis = mAnswerPresent?.lookAnalysis(mAnswerEntityList[mCurIndex].id)!!
        if (!isAnalysis) {
            ScoreManager.getInstance().logicDialogOrToast(this, "IQ币不足 无法进行解析")
            return
        }
        // Marking the entry and redrawing before the popup opens makes the button drop its cost
        // label for this question.
        mAnswerEntityList[mCurIndex].isanalysis = 1
        refreshUI()
        val popupView: View? = layoutInflater?.inflate(R.layout.pop_analysis, null)
        val analysisTxt = popupView?.findViewById<TextView>(R.id.analysis_txt)
        val closeAnalysisImg = popupView?.findViewById<ImageView>(R.id.close_analysis_img)
        if (analysisTxt != null) {
            // Nine trailing newlines pad the end of the explanation text inside the popup.
            analysisTxt.text = mAnswerEntityList[mCurIndex].explanation.text+"\n\n\n\n\n\n\n\n\n"
        }
        // 770dp high, and outside touches do not dismiss it, so the close icon wired below is how
        // it is closed.
        analysisWindows = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 770f))
        analysisWindows?.apply {
            isFocusable = true
            isOutsideTouchable = false
            isFocusable = false
            setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
            showAtLocation(findViewById<Button>(R.id.analysis_btn), Gravity.BOTTOM, 100, 0)
        }
        closeAnalysisImg?.setOnClickListener {
            analysisWindows?.dismiss()
        }
    }

    /**
     * Steps back one question, or shows a toast at index 0 without changing anything.
     */
    fun lastAnswer() {
        if (mCurIndex - 1 >= 0) {
            mCurIndex -= 1
            refreshUI()
        } else {
            Toast.makeText(this, "已是第一题", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Steps forward while a next entry exists; at the last index it only shows a toast.
     */
    fun nextAnswer() {
        if (mCurIndex + 1 < mAnswerEntityList.size) {
            mCurIndex += 1
            refreshUI()
        } else {
            Toast.makeText(this, "已是最后一题", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * INVISIBLE keeps the hidden panel's space in the layout; strings other than "time" and
     * "score" change nothing.
     */
    fun showTimeOrScoreLayout(type: String) {
        when (type) {
            "time" -> {
                findViewById<RelativeLayout>(R.id.answer_time_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.result_score_layout).visibility = View.INVISIBLE
            }
            "score" -> {
                findViewById<RelativeLayout>(R.id.answer_time_layout).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.result_score_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Grid cells follow the presenter's answer list, not mAnswerEntityList; entries in the two
     * lists are matched by id.
     */
    inner class AnswerStatusAdapter() :
        RecyclerView.Adapter<ViewAnswerStatusHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewAnswerStatusHolder {
            val root: View = LayoutInflater.from(parent.context).inflate(R.layout.item_answer_status, parent, false)
            return ViewAnswerStatusHolder(root)
        }

        override fun onBindViewHolder(holder: ViewAnswerStatusHolder, position: Int) {
            holder.answerNum.text = (position + 1).toString()
            // Only questions with result above -1 respond to a tap. The matching entry's index
            // becomes mCurIndex and the popup closes. If no entry has that id, the index and popup
            // stay, but refreshUI still runs.
            holder.answerNum.setOnClickListener {
                if (mAnswerPresent!!.getAnswerList()!![position].result > -1) {
                    for (j in mAnswerEntityList.indices) {
                        if (mAnswerPresent!!.getAnswerList()!![position].id == mAnswerEntityList[j].id) {
                            mCurIndex = j
                            totalWindows?.dismiss()
                            break
                        }
                    }
                    refreshUI()
                }
            }

            // The background is reset first because holders are recycled. A cell is coloured only
            // when its id also appears in mAnswerEntityList: result 1 as correct, 0 as wrong,
            // anything else left on the default.
            holder.answerNum.setBackgroundResource(R.drawable.answer_no_bg)
            for (i in mAnswerEntityList.indices) {
                if (mAnswerEntityList[i].id == mAnswerPresent!!.getAnswerList()!![position].id) {
                    if (mAnswerPresent!!.getAnswerList()!![position].result == 1) {
                        holder.answerNum.setBackgroundResource(R.drawable.answer_yes_bg)
                    }
                    else if (mAnswerPresent!!.getAnswerList()!![position].result == 0) {
                        holder.answerNum.setBackgroundResource(R.drawable.answer_wrong_bg)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mAnswerPresent!!.getAnswerList()!!.size
        }
    }

    inner class ViewAnswerStatusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var answerNum = itemView.findViewById<TextView>(R.id.answer_num)
    }


    /**
     * Toggles the current question's favourite flag between 0 and 1 and tells the presenter to add
     * or remove it by id. It then updates the main label and icon plus the optional popup icon;
     * any other flag value is left alone.
     */
    fun excuteCollect(image: ImageView?) {
        if (mAnswerEntityList[mCurIndex].iscollect == 0) {
            mAnswerEntityList[mCurIndex].iscollect = 1
            mAnswerPresent?.addCollect(mAnswerEntityList[mCurIndex].id)
            findViewById<TextView>(R.id.collect_txt).text = "已收藏"
            findViewById<ImageView>(R.id.collect_img).setImageResource(R.drawable.ic_collect_selected)
            image?.setImageResource(R.drawable.ic_collect_selected)
        } else {
            if (mAnswerEntityList[mCurIndex].iscollect == 1) {
                mAnswerEntityList[mCurIndex].iscollect = 0
                mAnswerPresent?.removeCollect(mAnswerEntityList[mCurIndex].id)
                findViewById<TextView>(R.id.collect_txt).text = "收藏"
                findViewById<ImageView>(R.id.collect_img).setImageResource(R.drawable.ic_collect_normal)
                image?.setImageResource(R.drawable.ic_collect_normal)
            }
        }
    }


    /**
     * Rows are the current question's options; each bind compares the row position with the letter
     * indexes from getIndexBySelect.
     */
    inner class AnswerSelectAdapter() :
        RecyclerView.Adapter<ViewHolder>() {
        var list: java.util.ArrayList<AnswerEntity.SelectionsBean> = java.util.ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_answer_selection, parent, false)
            return ViewHolder(root)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.nameTxt.text = list[position].value + "、" + list[position].text
            // Every bind resets the background and both icons first, since a recycled holder may
            // carry marks from another row or question.
            holder.layout.setBackgroundResource(R.drawable.answer_radius_bg)
            holder.wrongImg.visibility = View.INVISIBLE
            holder.yesImg.visibility = View.INVISIBLE
            // The user's chosen row gets the green background and yes icon when result is 1,
            // otherwise the yellow background and wrong icon.
            if (mAnswerEntityList[mCurIndex].selection != null){
                val selection = mAnswerEntityList[mCurIndex].selection
                if (position == getIndexBySelect(selection)) {
                    if (mAnswerEntityList[mCurIndex].result == 1) {
                        holder.layout.setBackgroundResource(R.drawable.answer_green_bg)
                        holder.yesImg.visibility = View.VISIBLE
                    } else {
                        holder.layout.setBackgroundResource(R.drawable.answer_yellow_bg)
                        holder.wrongImg.visibility = View.VISIBLE
                    }
                }
            }
            // The correct option is marked last, so it wins over the chosen-row marking. For
            // example, answer "B", selection "D" and result 0 give row 1 green and row 3 yellow.
            val answer = mAnswerEntityList[mCurIndex].answer
            if (position == getIndexBySelect(answer)) {
                holder.layout.setBackgroundResource(R.drawable.answer_green_bg)
                holder.yesImg.visibility = View.VISIBLE
            }

        }

        /**
         * The incoming list must be a java.util.ArrayList for the cast to succeed, and the adapter
         * keeps that same list object.
         */
        fun setlist(list: List<AnswerEntity.SelectionsBean>) {
            this.list = list as java.util.ArrayList<AnswerEntity.SelectionsBean>
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Maps "A" to "F" onto rows 0 to 5; any other string, including lowercase letters, gives
         * 0.
         */
        fun getIndexBySelect(select: String): Int {
            var index = 0
            when (select) {
                "A" -> index = 0
                "B" -> index = 1
                "C" -> index = 2
                "D" -> index = 3
                "E" -> index = 4
                "F" -> index = 5
            }
            return index
        }

    }

    /**
     * Holder for one option row: its text, yes and wrong icons, and the background container.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameTxt: TextView = itemView.findViewById(R.id.medal_name)
        var yesImg: ImageView = itemView.findViewById(R.id.img_yes)
        var wrongImg: ImageView = itemView.findViewById(R.id.img_wrong)
        var layout: RelativeLayout = itemView.findViewById(R.id.selection_layout)

    }


    /**
     * Passes the system result on to the DOPermissions singleton along with this activity, which
     * implements its callbacks.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance().onRequestPermissionsResult(
            this@AnswerInfoActivity,
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Denial shows the dialog offering IQ coins for watching a video.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ScoreManager.getInstance().showGetIQByVideoDialog(
            this,
            "IQ币已耗光",
            "观看视频可获得80点"
        )

    }

    /**
     * Shows the same dialog as the denied case, so the permission outcome does not change what the
     * user sees.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        ScoreManager.getInstance().showGetIQByVideoDialog(
            this,
            "IQ币已耗光",
            "观看视频可获得80点"
        )
    }
}
