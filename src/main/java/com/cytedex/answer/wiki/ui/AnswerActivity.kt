/*
 * Runs a timed quiz screen. Each unanswered question gets a 15-second countdown during which one
 * option may be picked, and the presenter behind AnswerContract judges the pick and keeps the
 * counts, IQ balance, collection flags and saved position. The activity holds the shown question
 * in mAnswerEntity and redraws from it through refreshUI and the option adapter, so every
 * navigation path (next, previous, jump by index) first replaces that entity, then the adapter
 * list, then refreshes. The flags isAnswerIng, isSelected and isBackIng are set by the timer, by
 * option clicks and by the back dialog. They decide which controls respond, and whether a miss is
 * recorded and a result dialog shown. Two popups show a status grid of all questions and the
 * explanation text, and analytics events are posted for clicks and once a day on destroy.
 */
package com.cytedex.answer.wiki.ui

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import c.g.a.LogUtil

import com.dotools.umlibrary.UMPostUtils
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.dialog.BackDialog
import com.cytedex.answer.wiki.dialog.WrongDialog
import com.cytedex.answer.wiki.dialog.YesDialog
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.mvp.contract.AnswerContract
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.cytedex.answer.wiki.utils.ScreenUtils
import com.cytedex.answer.wiki.utils.TimeUtils
import com.cytedex.answer.wiki.view.LimitSizeTextView
import com.tools.permissions.library.DOPermissions

import kotlinx.android.synthetic.main.activity_answer.*
import kotlinx.android.synthetic.main.item_answer_status.view.*

class AnswerActivity:BaseActivity(), AnswerContract.View, DOPermissions.DOPermissionsCallbacks {
    // Only assigned in setPresenter, so the non-null asserts below depend on the AnswerPresenter
    // constructor having called it.
    var mAnswerPresent: AnswerContract.Presenter?=null
    // Read once at creation from the presenter, and later reported as the finished count in the
    // daily analytics post.
    var mCurAnswerIndex=0
    // Whole seconds left at the latest timer tick, passed to selectAnswer with the pick; with 7400
    // ms left it is 7.
    var mCurAnswerTime=0
    // Kept as a field so grid item clicks and the close bar can dismiss the status popup.
    var curTotalWindow:PopupWindow?=null
    // True from the first timer tick until onFinish. While set, options accept clicks, but the
    // status popup and the explanation are blocked and navigation is disabled.
    var isAnswerIng=false
    // Set only when leaving through the back dialog, so excuteWrong skips its dialog and onStop
    // skips saving a pause index.
    var isBackIng=false
    // Marks that an option was picked, so the forced onFinish does not also treat the question as
    // timed out; each tick resets it to false.
    var isSelected=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer)
        AnswerPresenter(this,this)
        mCurAnswerIndex=mAnswerPresent?.getAnswerIngIndex()!!
        // The question is drawn only once the presenter reports its data loaded, using the index
        // read just above.
        mAnswerPresent?.initData(object : AnswerPresenter.CallBackPresenter{
            override fun onSuccess() {
                refreshAnswerIndex(mCurAnswerIndex)
            }
        })
        initView()
    }

    // Wires the buttons to the methods below and starts the first countdown.
    fun initView() {
        answer_select_list.layoutManager=LinearLayoutManager(this)
        answer_select_list.adapter=mSelectionAdapter
        // Starting the countdown is queued on the list view, so it runs on a later turn of the
        // main thread, after onCreate has set up the views.
        answer_select_list.post(object : Runnable{
            override fun run() {
                mCountTimer.start()
            }
        })
        // The countdown panel is shown first; onFinish swaps in the score panel.
        showTimeOrScoreLayout("time")
        next_btn.setOnClickListener { nextAnswer() }
        last_btn.setOnClickListener { lastAnswer() }
        analysis_btn.setOnClickListener {
            showAnalysisWindow()
            UMPostUtils.onEvent(this,"answer_page_answer_click")
        }
        // Ignored during the countdown, so the grid cannot jump away from a running question.
        cur_total_layout.setOnClickListener {
            if(!isAnswerIng){
                showCurTotalWindow()
            }
        }
        // Shares the confirmation path used by the system back key.
        back_btn.setOnClickListener {
            backLastPage()
        }
        collect_layout.setOnClickListener {
            excuteCollect(null)
        }
    }
    // Asks the presenter for the next question and handles three outcomes. A fresh question
    // restarts the countdown with the priced explanation label. An already answered one is shown
    // with its stored score and no timer. A refusal for lack of IQ goes to ScoreManager, while the
    // no-question case does nothing.
    @SuppressLint("SetTextI18n")
    fun nextAnswer() {
        mAnswerPresent?.nextAnswer(object : AnswerPresenter.AnswerCallBack{
            override fun can(entity: AnswerEntity) {
                mAnswerEntity=entity
                answer_content.text = mAnswerEntity.text
                // setSelectList does not notify the adapter, so refreshSelectionUI must follow for
                // the new options to appear.
                mSelectionAdapter.setSelectList(mAnswerEntity.selections as ArrayList<AnswerEntity.SelectionsBean>)
                analysis_btn.text="查看解析(IQ币-30)"
                refreshUI()
                refreshSelectionUI()
                mCountTimer.start()
            }

            override fun canot(type: AnswerPresenter.ANSWER_CANOT){
                if(type==AnswerPresenter.ANSWER_CANOT.NOANSWER){

                }else if(type==AnswerPresenter.ANSWER_CANOT.NOIQ){
                    ScoreManager.getInstance().logicDialogOrToast(this@AnswerActivity,"IQ币不足 无法进行答题")
                }
            }

            override fun haveAnswer(entity: AnswerEntity) {
                mAnswerEntity=entity
                answer_content.text = mAnswerEntity.text
                score_result_2.text="+"+mAnswerEntity.mysocre
                mSelectionAdapter.setSelectList(mAnswerEntity.selections as ArrayList<AnswerEntity.SelectionsBean>)
                refreshUI()
                refreshSelectionUI()
            }

        })
    }
    // Starts as an empty entity until the presenter supplies a question; the option adapter and
    // refreshUI read it on every redraw.
    var mAnswerEntity=AnswerEntity()
    var mSelectionAdapter= AnswerSelectAdapter()
    // Caches one option row's text, tick icon, cross icon and background layout.
    inner class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        lateinit var nameTxt:LimitSizeTextView
        lateinit var yesImg:ImageView
        lateinit var wrongImg:ImageView
        lateinit var layout:RelativeLayout
        init {
            nameTxt=itemView.findViewById(R.id.medal_name)
            yesImg=itemView.findViewById(R.id.img_yes)
            wrongImg=itemView.findViewById(R.id.img_wrong)
            layout=itemView.findViewById(R.id.selection_layout)
        }
    }

    inner class AnswerSelectAdapter: RecyclerView.Adapter<ViewHolder>(){
        /**
         * Replaced wholesale by setSelectList, which does not notify, so callers refresh
         * afterwards.
         */
        var list=ArrayList<AnswerEntity.SelectionsBean>()

        fun setSelectList(list:ArrayList<AnswerEntity.SelectionsBean>){
            this.list=list
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_answer_selection, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Each bind first resets the row to the plain background with both icons hidden, since
         * recycled rows keep their earlier state.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.nameTxt.setText(list.get(position).value+"、"+list.get(position).text)
            holder.layout.setBackgroundResource(R.drawable.answer_radius_bg)
            holder.wrongImg.visibility=View.INVISIBLE
            holder.yesImg.visibility=View.INVISIBLE
            // A result above -1 means the question is answered; elsewhere in this class 1 is shown
            // as correct and 0 as wrong.
            if(mAnswerEntity.result>-1){
                if(mAnswerEntity.selection!=null){
                    // The picked row turns green with a tick when correct, or yellow with a cross
                    // when not.
                    if (position==getIndexBySelect(mAnswerEntity.selection)){
                        if(mAnswerEntity.result==1){
                            holder.layout.setBackgroundResource(R.drawable.answer_green_bg)
                            holder.yesImg.visibility=View.VISIBLE
                        }else{
                            holder.layout.setBackgroundResource(R.drawable.answer_yellow_bg)
                            holder.wrongImg.visibility=View.VISIBLE
                        }
                    }
                }
                // The right answer's row is marked last, so it wins over the picked row; if B was
                // picked wrongly and the answer is C, B shows yellow and C green.
                if (position==getIndexBySelect(mAnswerEntity.answer)){
                    holder.layout.setBackgroundResource(R.drawable.answer_green_bg)
                    holder.yesImg.visibility=View.VISIBLE
                }
            }

            holder.layout.setOnClickListener {
                // Picks only count while the countdown runs.
                if(!isAnswerIng){
                    return@setOnClickListener
                }
                // The row stays unclickable until the presenter answers, so a quick second tap
                // cannot submit twice.
                holder.layout.isClickable=false
                // isSelected must be set before the forced onFinish; otherwise onFinish would call
                // timeOver and record a miss on top of the pick.
                isSelected=true
                mCountTimer.onFinish()
                mAnswerPresent?.selectAnswer(list.get(position).value,mCurAnswerTime,object :
                    AnswerContract.AnswerResult{
                    override fun wrong() {
                        excuteWrong(holder)
                        holder.layout.isClickable=true
                    }

                    override fun yes(score:Int) {
                        excuteYes(holder,score)
                        holder.layout.isClickable=true
                    }

                })
            }
        }

        /**
         * Maps an option letter to its row, from A as 0 through F as 5; any other string, such as
         * lowercase a, also gives 0.
         */
        fun getIndexBySelect(select:String):Int{
            return when(select){
                "A"->0
                "B"->1
                "C"->2
                "D"->3
                "E"->4
                "F"->5
                else -> 0

            }
        }
    }

    // Switches between the countdown panel and the score panel. INVISIBLE keeps both in the layout
    // so nothing shifts, and any other type leaves both unchanged.
    fun showTimeOrScoreLayout(type:String){
        when(type){
            "time"->{
                answer_time_layout.visibility=View.VISIBLE
                result_score_layout.visibility=View.INVISIBLE
            }
            "score"->{
                answer_time_layout.visibility=View.INVISIBLE
                result_score_layout.visibility=View.VISIBLE
            }
        }
    }
    override fun setPresenter(presenter: AnswerContract.Presenter?) {
        mAnswerPresent=presenter
    }

    // The IQ label is reread in case it changed while away, and the pause index saved by onStop is
    // cleared once the screen is back.
    override fun onResume() {
        super.onResume()
        iq_txt.text=mAnswerPresent?.getIQ().toString()
        mAnswerPresent?.clearAnswerIngPauseIndex()
    }

    // Redraws counters, position, IQ and the collect icon from the presenter and mAnswerEntity; it
    // does not touch the option rows.
    override fun refreshUI() {
        LogUtil.log("refreshUI: "+mAnswerEntity.text+"-对错："+mAnswerEntity.result+"-解析："+mAnswerEntity.isanalysis+"-收藏："+mAnswerEntity.iscollect)
        yes_txt.text=mAnswerPresent?.getYesNum().toString()
        wrong_txt.text=mAnswerPresent?.getWrongNum().toString()
        answer_num.text="#"+mAnswerPresent?.getAnswerNum().toString()
        iq_txt.text=mAnswerPresent?.getIQ().toString()
        // Shown as answered count over total, for example 12/50.
        cur_total_txt.text=mAnswerPresent?.getHaveAnswerNum().toString()+"/"+mAnswerPresent?.getTotal().toString()
        if(mAnswerEntity.iscollect==0){
            collect_img.setImageResource(R.drawable.ic_collect_normal)
        }else{
            collect_img.setImageResource(R.drawable.ic_collect_selected)
        }
        // The explanation is free once viewed or when answered correctly; otherwise the label
        // shows its IQ price.
        if(mAnswerEntity.isanalysis==1||mAnswerEntity.result==1){
            analysis_btn.text="查看解析"
        }else{
            analysis_btn.text="查看解析(IQ币-30)"
        }
    }

    // Builds the status popup anew on each call: counters, a collect toggle that updates both its
    // own icon and the main one, and a six-column grid of every question. The popup is 450 dp tall
    // and shown at the bottom of the screen.
    fun showCurTotalWindow() {
        val adapter= AnswerStatusAdapter()
        val  view = layoutInflater?.inflate(R.layout.pop_answer_status, null)
        val collect_layout=view?.findViewById<LinearLayout>(R.id.currenct_collect_layout)
        val wrong_txt=view?.findViewById<TextView>(R.id.curent_wrong_txt)
        val yes_txt=view?.findViewById<TextView>(R.id.curent_yes_txt)
        val total_txt=view?.findViewById<TextView>(R.id.curent_cur_total_txt)
        val collect_img=view?.findViewById<ImageView>(R.id.curent_collect_img)
        val closeLayout=view?.findViewById<LinearLayout>(R.id.down_layout)
        wrong_txt?.text=mAnswerPresent?.getWrongNum().toString()
        yes_txt?.text=mAnswerPresent?.getYesNum().toString()
        // Here the figure is the presenter's answering index over the total, not the answered
        // count used by refreshUI.
        total_txt?.text= mAnswerPresent?.getAnswerIngIndex()!!.toString()+"/"+mAnswerPresent?.getTotal().toString()
        collect_layout?.setOnClickListener {
            excuteCollect(collect_img)
        }

        if(mAnswerEntity.iscollect==0){
            collect_img?.setImageResource(R.drawable.ic_collect_normal)
        }else{
            collect_img?.setImageResource(R.drawable.ic_collect_selected)
        }

        closeLayout?.setOnClickListener {
            curTotalWindow?.dismiss()
        }

        val listview=view?.findViewById<RecyclerView>(R.id.grid_listview)
        listview?.layoutManager=GridLayoutManager(this,6)
        listview?.adapter=adapter
        adapter.notifyDataSetChanged()
        curTotalWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this,450f))
        curTotalWindow?.isFocusable = true
        curTotalWindow?.isOutsideTouchable = true
        curTotalWindow?.isFocusable = false
        // 点击其他地方消失
        curTotalWindow?.setBackgroundDrawable(ColorDrawable(0xB0000000.toInt()))

        curTotalWindow?.showAtLocation(analysis_btn, Gravity.BOTTOM, 0, 0)
    }

    // One cell per question in the presenter's total. A cell jumps to its question only if it lies
    // before the answering index, so unreached questions cannot be opened.
    inner class AnswerStatusAdapter: RecyclerView.Adapter<ViewAnswerHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewAnswerHolder {
            val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_answer_status, parent, false)
            return ViewAnswerHolder(view)
        }

        override fun getItemCount(): Int {
            return mAnswerPresent?.getTotal()!!
        }

        override fun onBindViewHolder(holder: ViewAnswerHolder, i: Int) {
            holder.answerNum.text = "${(i + 1)}"
            holder.answerNum.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // With answering index 5, cells labelled 1 to 5 (i from 0 to 4) respond and
                    // later cells do nothing.
                    if(i<mAnswerPresent?.getAnswerIngIndex()!!){
                        refreshAnswerIndex(i)
                        curTotalWindow?.dismiss()
                    }
                }
            })
            if(mAnswerPresent!=null&&mAnswerPresent?.getAnswerList()!=null){
                var answerList=mAnswerPresent?.getAnswerList()!!
                // Result 1 gives the correct background, 0 the wrong one, and anything else the
                // unanswered one.
                if(answerList[i].result==1){
                    holder.answerNum.setBackgroundResource(R.drawable.answer_yes_bg)
                }else if(answerList[i].result==0){
                    holder.answerNum.setBackgroundResource(R.drawable.answer_wrong_bg)
                }else{
                    holder.answerNum.setBackgroundResource(R.drawable.answer_no_bg)
                }
            }
        }

    }

    inner class ViewAnswerHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        var answerNum:TextView
        init {
            answerNum=itemView.answer_num
        }
    }

    // Rebinds every option row; needed after setSelectList or whenever mAnswerEntity changes.
    fun refreshSelectionUI() {
        mSelectionAdapter.notifyDataSetChanged()
    }

    /**
     * 显示解析界面
     */
    @SuppressLint("SetTextI18n")
    fun showAnalysisWindow() {
        // Blocked during the countdown, so the explanation cannot be read before picking.
        if(isAnswerIng){
            Toast.makeText(this,"正在答题中，无法查看解析",Toast.LENGTH_SHORT).show()
            return
        }
        // lookAnalysis decides whether the explanation may be shown; on false the IQ shortage goes
        // to ScoreManager and nothing opens.
        val isCanLook= mAnswerPresent?.lookAnalysis()!!
        if(!isCanLook){
            ScoreManager.getInstance().logicDialogOrToast(this,"IQ币不足 无法进行解析")
            return
        }
        // The IQ label is reread right after the check passes, and the button loses its price.
        iq_txt.text=mAnswerPresent?.getIQ().toString()
        analysis_btn.text="查看解析"
        var popupWindow:PopupWindow?=null
        val  view = layoutInflater?.inflate(R.layout.pop_analysis, null)
        val analysis_txt=view?.findViewById<TextView>(R.id.analysis_txt)
        val closeAnalysisImg=view?.findViewById<ImageView>(R.id.close_analysis_img)
        analysis_txt?.text=mAnswerEntity.explanation.text+"\n\n\n\n\n\n\n\n\n"
        // A 770 dp popup at the bottom of the screen; outside touches do not close it, only the
        // close image does.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this,770f))
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isFocusable = false
        popupWindow?.setBackgroundDrawable(ColorDrawable(0xB0000000.toInt()))

        popupWindow?.showAtLocation(analysis_btn, Gravity.BOTTOM, 0, 0)
        closeAnalysisImg?.setOnClickListener {
            popupWindow?.dismiss()
        }

    }

    // A 15-second countdown ticking every 200 ms, shared by all questions. start restarts it for
    // each fresh question, and it is stopped through onFinish.
    var mCountTimer: CountDownTimer = object : CountDownTimer(15000, 200) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            isAnswerIng=true
            isSelected=false
            mCurAnswerTime=(millisUntilFinished/1000).toInt()
            // Progress is six units per second left: 15000 ms gives 90, and 7400 ms gives 44.
            process_time.setProgress((millisUntilFinished * 6 / 1000).toInt())
            answer_time.text="${(millisUntilFinished/1000)}"
            last_btn.setImageResource(R.drawable.answer_last)
            next_btn.setImageResource(R.drawable.answer_next)
            // Navigation stays disabled for as long as ticks arrive.
            last_btn.isClickable=false
            next_btn.isClickable=false
            showTimeOrScoreLayout("time")
        }

        // Runs when time expires and is also called directly after a pick; isSelected tells the
        // two cases apart.
        override fun onFinish() {
            isAnswerIng=false
            last_btn.setImageResource(R.drawable.answer_last_black)
            next_btn.setImageResource(R.drawable.answer_next_black)
            last_btn.isClickable=true
            next_btn.isClickable=true
            if(!isSelected){
                timeOver()
            }
            showTimeOrScoreLayout("score")
            // cancel stops the pending ticks when onFinish was called by hand while the timer
            // still ran.
            cancel()
        }
    }

    override fun onBackPressed() {
        backLastPage()
    }

    // Marks the picked row correct and shows the prior score plus the gain; if App.sScore reads
    // 120 and score is 10, the label reads 110 + 10.
    fun excuteYes(holder:ViewHolder,score:Int) {
        analysis_btn.text="查看解析"
        score_result_2.text=(App.sScore-score).toString()+" + "+score
        refreshUI()
        mAnswerPresent?.saveNextAnswerIndex()
        holder.layout.setBackgroundResource(R.drawable.answer_green_bg)
        holder.yesImg.visibility=View.VISIBLE
        holder.wrongImg.visibility=View.INVISIBLE
        // The last question is reached when the shown index is at or past the list's final index.
        // With 50 questions that is index 49, and the dialog's next then closes the screen.
        val isEnd= mAnswerPresent?.getCurShowIndex()!!>=mAnswerPresent?.getAnswerList()!!.size-1
        YesDialog(this,isEnd,score, object :YesDialog.OnClick{
            override fun next() {
                if(!isEnd){
                    nextAnswer()
                    UMPostUtils.onEvent(this@AnswerActivity,"correct_pop_next_click")
                }else{
                    finish()
                }
            }

            override fun sure() {
                showAnalysisWindow()
                UMPostUtils.onEvent(this@AnswerActivity,"correct_pop_answer_click")
            }

        }).show()
        UMPostUtils.onEvent(this,"correct_pop_show")
    }

    // Shared by a wrong pick, a timeout and leaving mid-question. In the last two cases holder is
    // null, so no row is painted here and refreshSelectionUI redraws from mAnswerEntity instead.
    fun excuteWrong(holder:ViewHolder?) {
        score_result_2.text=(App.sScore).toString()+" + 0"
        refreshUI()
        refreshSelectionUI()
        mAnswerPresent?.saveNextAnswerIndex()
        if(holder!=null){
            holder.layout.setBackgroundResource(R.drawable.answer_yellow_bg)
            holder.yesImg.visibility=View.INVISIBLE
            holder.wrongImg.visibility=View.VISIBLE
        }
        // When leaving through the back dialog, the miss is still recorded but no dialog opens on
        // the finishing screen.
        if(isBackIng){
            return
        }
        val isEnd= mAnswerPresent?.getCurShowIndex()!!>=mAnswerPresent?.getAnswerList()!!.size-1

        WrongDialog(this,isEnd,object : WrongDialog.OnClick{
            override fun next() {
                if(!isEnd){
                    nextAnswer()
                    UMPostUtils.onEvent(this@AnswerActivity,"wrong_pop_next_click")
                }else{
                    finish()
                }
            }

            override fun sure() {
                showAnalysisWindow()
                UMPostUtils.onEvent(this@AnswerActivity,"wrong_pop_answer_click")
            }

        }).show()
        UMPostUtils.onEvent(this,"wrong_pop_show")
    }

    // Lets the presenter record the timeout before the shared wrong-answer path redraws.
    fun timeOver() {
        mAnswerPresent?.timeOver()
        excuteWrong(null)
        refreshSelectionUI()
    }

    // Steps back to the previous question through the presenter and shows it with its stored
    // score, without starting the countdown.
    @SuppressLint("SetTextI18n")
    fun lastAnswer() {
        mAnswerEntity=mAnswerPresent?.lastAnswer()!!
        answer_content.text = mAnswerEntity.text
        score_result_2.text="+"+mAnswerEntity.mysocre
        mSelectionAdapter.setSelectList(mAnswerEntity.selections as ArrayList<AnswerEntity.SelectionsBean>)
        refreshSelectionUI()
        refreshUI()
    }

    // Shows the question at index; used after data loads and by grid cells, and like lastAnswer it
    // never starts the timer.
    @SuppressLint("SetTextI18n")
    fun refreshAnswerIndex(index:Int){
        mAnswerEntity=mAnswerPresent?.getAnswerByIndex(index)!!
        answer_content.text = mAnswerEntity.text
        score_result_2.text="+"+mAnswerEntity.mysocre
        mSelectionAdapter.setSelectList(mAnswerEntity.selections as ArrayList<AnswerEntity.SelectionsBean>)
        refreshUI()
        refreshSelectionUI()
    }

    // Toggles the collected state based on the presenter's current flag. view is the popup icon
    // when called from the status popup and null otherwise. The entity flag is updated too, so
    // later refreshUI calls show the same state. If getCollect returns anything but 0 or 1,
    // nothing changes, but the click event is still posted.
    fun excuteCollect(view:ImageView?) {
        if(mAnswerPresent!=null&&mAnswerPresent?.getCollect()==0){
            mAnswerPresent?.addCollect()
            collect_img.setImageResource(R.drawable.ic_collect_selected)
            view?.setImageResource(R.drawable.ic_collect_selected)
            mAnswerEntity.iscollect=1
        }else if(mAnswerPresent!=null&&mAnswerPresent?.getCollect()==1){
            mAnswerPresent?.removeCollect()
            collect_img.setImageResource(R.drawable.ic_collect_normal)
            view?.setImageResource(R.drawable.ic_collect_normal)
            mAnswerEntity.iscollect=0
        }
        UMPostUtils.onEvent(this,"answer_page_favorites_click")
    }

    override fun onStop() {
        super.onStop()
        // A pause index is saved only when leaving mid-countdown by some route other than the back
        // dialog; onResume clears it.
        if(isAnswerIng&&!isBackIng){
            mAnswerPresent?.saveAnswerIngPauseIndex()
        }
    }
    // Mid-countdown, leaving needs confirmation, and confirming marks the question discontinued
    // and wrong before finishing; otherwise the screen closes at once.
    fun backLastPage(){
        if(isAnswerIng){
            BackDialog(this,object : BackDialog.OnClick{
                override fun sure() {
                    // Both flags change before excuteWrong: isBackIng suppresses its dialog, and
                    // the cleared isAnswerIng keeps onStop from saving a pause index.
                    isBackIng=true
                    isAnswerIng=false
                    mAnswerPresent?.answerDiscontinue()
                    excuteWrong(null)
                    finish()
                }

                override fun cannel() {
                }

            }).show()
            UMPostUtils.onEvent(this,"back_pop_show")
        }else{
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from reaching the views of the destroyed screen.
        mCountTimer.cancel()
        everyDayUmengPost()
    }

    // Posts counts at most once per day. The stored time and the current time are both in seconds,
    // and the new time is stored before the events are posted.
    fun everyDayUmengPost() {
        val lastDay= PreferencesUtil.getLong("last_umeng_time",0L)
        if(TimeUtils.checkSameDay(lastDay,System.currentTimeMillis()/1000)){
            LogUtil.log("今天已友盟上报过")
            return
        }
        LogUtil.log("执行每天一次友盟上报")
        PreferencesUtil.saveValue("last_umeng_time",System.currentTimeMillis()/1000)
        val map=HashMap<String,String>()
        // Uses the index read in onCreate.
        map.put("number",""+mCurAnswerIndex)
        UMPostUtils.onEventMap(this,"finished_num",map)
        val map1=HashMap<String,String>()
        map1.put("score",""+App.sScore)
        UMPostUtils.onEventMap(this,"score",map1)
        val map2=HashMap<String,String>()
        map2.put("number",""+App.sCurMedalList.size)
        UMPostUtils.onEventMap(this,"medal_gain",map2)
    }

    // Granted and denied both lead to the same offer to watch a video for IQ.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        ScoreManager.getInstance().showGetIQByVideoDialog(this,"IQ币已耗光","观看视频可获得80点")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ScoreManager.getInstance().showGetIQByVideoDialog(this,"IQ币已耗光","观看视频可获得80点")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to DOPermissions
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }



}
