/*
 * Drives a quiz screen over a list of answer entities loaded through AnswerModel, tracking which
 * question is shown and the running counts of right and wrong answers. Answering goes through
 * selectAnswer, which scores the question, adjusts the shared IQ and score held in App and
 * ScoreManager, writes the entity back through the model, and may show a medal dialog. Progress is
 * kept in preferences: "answer_curindex" marks the next question to answer and
 * "answering_pause_index" marks that the screen was left mid-question. initData must succeed
 * before any index-based method, because the list is empty until then.
 */
package com.cytedex.answer.wiki.mvp.presenter

import android.content.Context

import c.g.a.LogUtil

import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.Constant
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.dialog.MedalDialog
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.mvp.contract.AnswerContract
import com.cytedex.answer.wiki.mvp.model.AnswerModel
import com.cytedex.answer.wiki.utils.PreferencesUtil

class AnswerPresenter(mView: AnswerContract.View, context: Context) : AnswerContract.Presenter {

    /**
     * Remembers which medals have been awarded, so checkShowMedalDialog shows each one at most
     * once.
     */
    var mMedalPresenter = MedalPresenter()
    var mAnswerList = ArrayList<AnswerEntity>()
    /**
     * Stays -1 only until init loads the saved in-progress index from preferences, which defaults
     * to 0.
     */
    var mCurAnswerIndex = -1
    /**
     * Loaded from the model in init and incremented by excuteYes; excuteWrong does the same for
     * wrongnum.
     */
    var yesnum = 0
    var wrongnum = 0
    /**
     * Set by timeOver() and cleared whenever lastAnswer or nextAnswer moves to another question.
     */
    var timeOver = false
    var mContext = context
    var answerModel: AnswerModel? = null

    init {
        //初始化view
        mView.setPresenter(this)
        //初始化model
        answerModel = AnswerModel(context)
        //收藏数据
        initCollectData()
        // These loaders fill the shared App lists and the two counters; a model error leaves the
        // earlier value in place.
        initWrongData()
        initYesNum()
        initWrongNum()
        // The current question starts at the saved in-progress index, so the screen reopens on the
        // question that has not been answered yet.
        mCurAnswerIndex = getAnswerIngIndex()
    }


    private fun initCollectData() {
        answerModel?.getCollectList(object : AnswerContract.CallBackModel {
            override fun success(o: Any?) {
                App.sCollectList = o as ArrayList<AnswerEntity>
            }

            override fun error(s: String?) {

            }

        })
    }

    private fun initWrongData() {
        answerModel?.getWrongList(object : AnswerContract.CallBackModel {
            override fun success(o: Any?) {
                App.sWrongList = o as ArrayList<AnswerEntity>
            }

            override fun error(s: String?) {
            }

        })
    }

    /**
     * There is no duplicate check, so calling this twice adds the same entity to App.sCollectList
     * twice.
     */
    override fun addCollect() {
        mAnswerList[mCurAnswerIndex].iscollect = 1
        App.sCollectList.add(mAnswerList[mCurAnswerIndex])
        answerModel?.updateAnswer(mAnswerList[mCurAnswerIndex])
    }

    override fun answerDiscontinue() {
        excuteWrong()
    }

    /**
     * 检测IQ是否足够
     */
    override fun checkEnoughIQ(): Boolean {
        // Reads the in-memory App.sIQ, whereas getIQ reads the value stored by ScoreManager.
        return App.sIQ >= Constant.IQ
    }

    /**
     * 检测是否强制退出
     */
    override fun checkForceExit(): Boolean {
        // The stored value only acts as a flag; the penalty falls on the question at
        // mCurAnswerIndex.
        var lastExitCurIndex = PreferencesUtil.getInt("answering_pause_index", -1)
        //根据上次强制被动退出的下标，更新当前应显示下标
        if (lastExitCurIndex > -1) {
            // The flag is cleared before the penalty so that a later call does not penalise the
            // same exit again.
            LogUtil.log("验证为强制退出，已执行强制退出的惩罚机制")
            //清除离开状态
            clearAnswerIngPauseIndex()
            //执行错误逻辑
            excuteWrong()
            //保存需要显示的下标
            saveNextAnswerIndex()
            return true
        }
        return false
    }

    /**
     * 检查是否显示勋章弹窗
     */
    override fun checkShowMedalDialog() {
        // Only the band holding the current score is checked, so a jump from 40 to 120 checks
        // medal 2 and never medal 1. Each medal shows at most once because it is recorded right
        // after its dialog.
        if (10 <= ScoreManager.getInstance().getCurScore() &&
                49 >= ScoreManager.getInstance().getCurScore()) {
            // Score bands map to medals as 10–49 to 0, 50–99 to 1, 100–199 to 2, 200–299 to 3 and
            // 300 or more to 4; a score below 10 shows nothing.
            if (!mMedalPresenter.checkInMedal(0)) {
                MedalDialog(mContext, 0, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(0)
            }
        } else if (50 <= ScoreManager.getInstance().getCurScore() &&
                99 >= ScoreManager.getInstance().getCurScore()) {
            if (!mMedalPresenter.checkInMedal(1)) {
                MedalDialog(mContext, 1, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(1)
            }
        } else if (100 <= ScoreManager.getInstance().getCurScore() &&
                199 >= ScoreManager.getInstance().getCurScore()) {
            if (!mMedalPresenter.checkInMedal(2)) {
                MedalDialog(mContext, 2, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(2)
            }
        } else if (200 <= ScoreManager.getInstance().getCurScore() &&
                299 >= ScoreManager.getInstance().getCurScore()) {
            if (!mMedalPresenter.checkInMedal(3)) {
                MedalDialog(mContext, 3, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(3)
            }
        } else if (ScoreManager.getInstance().getCurScore() >= 300) {
            if (!mMedalPresenter.checkInMedal(4)) {
                MedalDialog(mContext, 4, mMedalPresenter).show()
                mMedalPresenter.addCurMedal(4)
            }
        }
    }

    override fun clearAnswerIngPauseIndex() {
        LogUtil.log("清除离开状态")
        PreferencesUtil.saveValue("answering_pause_index", -1)
    }

    /**
     * 执行错误逻辑
     */
    fun excuteWrong() {
        // Marks the question wrong, adds it to the shared wrong list, counts it, and lowers IQ by
        // Constant.IQ with no lower bound. The lowered value is saved through ScoreManager and the
        // entity is written back.
        mAnswerList[mCurAnswerIndex].result = 0
        App.sWrongList.add(mAnswerList[mCurAnswerIndex])
        wrongnum++
        App.sIQ = App.sIQ - Constant.IQ
        saveIQ(App.sIQ)
        answerModel?.updateAnswer(mAnswerList[mCurAnswerIndex])
    }

    /**
     * 执行正确逻辑
     */
    fun excuteYes(time: Int): Int {
        // The score comes from the answer time through ScoreManager. saveScore records it on the
        // entity before updateAnswer, so the stored entity carries the score.
        mAnswerList[mCurAnswerIndex].result = 1
        App.sYesList.add(mAnswerList[mCurAnswerIndex])
        yesnum++
        var score = ScoreManager.getInstance().getScoreByTime(time)
        App.sIQ = App.sIQ + Constant.IQ
        saveScore(score)
        saveIQ(App.sIQ)
        answerModel?.updateAnswer(mAnswerList[mCurAnswerIndex])
        return score
    }

    override fun getAnswerByIndex(curIndex: Int): AnswerEntity {
        mCurAnswerIndex = curIndex
        // Also makes this the current question, so later calls such as getCollect and selectAnswer
        // act on it.
        return mAnswerList[curIndex]
    }

    /**
     * 获取进行中的答题下标
     */
    override fun getAnswerIngIndex(): Int {
        return PreferencesUtil.getInt("answer_curindex", 0)
    }

    override fun getAnswerList(): ArrayList<AnswerEntity> {
        return mAnswerList
    }

    override fun getAnswerNum(): Int {
        // Gives a one-based question number from the entity id, for example id 2015 becomes 2015 %
        // 1000 + 1 = 16.
        return mAnswerList[getCurShowIndex()].id % 1000 + 1
    }

    override fun getAnswerYesIndex(): Int {
        // Turns the correct letter into a zero-based option position, for example "C" becomes 2;
        // any other string falls back to 0.
        return when (mAnswerList[mCurAnswerIndex].answer) {
            "A" -> 0
            "B" -> 1
            "C" -> 2
            "D" -> 3
            "E" -> 4
            "F" -> 5
            "G" -> 6
            else -> 0
        }
    }

    override fun getCollect(): Int {
        return mAnswerList[mCurAnswerIndex].iscollect
    }

    /**
     * 获取收藏题目
     */
    override fun getCollectList(): java.util.ArrayList<AnswerEntity> {
        return App.sCollectList
    }

    override fun getCurAnswerStatus(): Int {
        return mAnswerList[mCurAnswerIndex].result
    }

    override fun getCurShowIndex(): Int {
        return mCurAnswerIndex
    }

    /**
     * 获取已答题数
     */
    override fun getHaveAnswerNum(): Int {
        return getYesNum() + wrongnum
    }

    /**
     * 获取IQ
     */
    override fun getIQ(): Int {
        return ScoreManager.getInstance().getCurIQ()
    }

    fun getIndexById(id: Int): Int {
        // lookAnalysis(id) uses this as a list position, so it relies on a question with id 1007
        // sitting at index 7.
        return id % 1000
    }

    /**
     * 获取积分
     */
    override fun getScore(): Int {
        return ScoreManager.getInstance().getCurScore()
    }

    //获取题目总数
    override fun getTotal(): Int {
        // An empty list gives 0, the same as the list size.
        return if (this.mAnswerList != null && this.mAnswerList?.size ?: 0 > 0) {
            this.mAnswerList?.size ?: 0
        } else {
            0
        }
    }

    override fun getWrongNum(): Int {
        return wrongnum
    }

    override fun getYesNum(): Int {
        return yesnum
    }

    override fun initData(callback: CallBackPresenter) {
        answerModel?.getAllAnswer(object : AnswerContract.CallBackModel {
            override fun success(o: Any?) {
                // On success the loaded list replaces mAnswerList. On error, the list built by
                // initAnswerDataBase(null) is used instead, and a null result throws rather than
                // calling back.
                mAnswerList = o as ArrayList<AnswerEntity>
                callback.onSuccess()
            }

            override fun error(s: String?) {
                val data = answerModel?.initAnswerDataBase(null)
                if (data != null) {
                    mAnswerList = data
                    callback.onSuccess()
                } else {
                    throw NullPointerException()
                }
            }

        })
    }

    /**
     * 获取已对题列表
     */
    override fun initHaveListData(callback: AnswerContract.CallBackModel) {
        answerModel?.getHaveList(callback)
    }

    fun initWrongNum() {
        answerModel?.getWrongNum(object : AnswerContract.CallBackModel {
            override fun success(o: Any?) {
                wrongnum = o as Int
            }

            override fun error(s: String?) {
            }

        })
    }

    fun initYesNum() {
        answerModel?.getYesNum(object : AnswerContract.CallBackModel {
            override fun success(o: Any?) {
                yesnum = o as Int
            }

            override fun error(s: String?) {
            }
        })
    }

    override fun isTimeOver(): Boolean {
        return timeOver
    }

    override fun lastAnswer(): AnswerEntity? {
        timeOver = false
        // Never goes below 0: from index 1, 0 or -1 the result is index 0.
        if (mCurAnswerIndex - 1 <= 0) {
            mCurAnswerIndex = 0
            return mAnswerList[mCurAnswerIndex]
        } else {
            mCurAnswerIndex -= 1
            return mAnswerList[mCurAnswerIndex]
        }
    }

    /**
     * 看解析
     */
    override fun lookAnalysis(): Boolean {
        //我的IQ是否足够观看解析
        if (checkEnoughIQ()) {
            if (mAnswerList[mCurAnswerIndex].isanalysis == 1) {
                return true
            } else {
                //未答对，扣除IQ并标记已看解析
                if (getCurAnswerStatus() < 1) {
                    ScoreManager.getInstance().saveCurIQ(App.sIQ - Constant.IQ)
                    mAnswerList[mCurAnswerIndex].isanalysis = 1
                }
                answerModel?.updateAnswer(mAnswerList[mCurAnswerIndex])
                return true
            }
        } else {
            //答对了或已看过解析的话，能继续观看解析
            if (getCurAnswerStatus() == 1 || mAnswerList[mCurAnswerIndex].isanalysis == 1) {
                return true
            } else {
                return false
            }
        }
    }

    override fun nextAnswer(callback: AnswerCallBack) {
        timeOver = false
        // Any index before the saved in-progress one is a review of an earlier question and
        // needs no IQ. Only stepping onto the in-progress question needs IQ of at least 30. Past
        // the end of the list the callback gets NOANSWER.
        if (mCurAnswerIndex + 1 < getAnswerIngIndex()) {
            // Example: with the in-progress index at 5, moving from 2 goes to 3 as a review.
            // Moving from 4 goes to the in-progress question 5 through can(), and only if IQ is
            // enough and 5 is less than the list size.
            mCurAnswerIndex += 1
            callback.haveAnswer(mAnswerList[mCurAnswerIndex])
        } else {
            if (!checkEnoughIQ()) {
                callback.canot(ANSWER_CANOT.NOIQ)
                return
            }
            if (getAnswerIngIndex() < mAnswerList.size) {
                // This jumps to the saved in-progress index, not to mCurAnswerIndex + 1.
                mCurAnswerIndex = getAnswerIngIndex()
                callback.can(mAnswerList[mCurAnswerIndex])
            } else {
                callback.canot(ANSWER_CANOT.NOANSWER)
            }
        }
    }

    override fun removeCollect() {
        mAnswerList[mCurAnswerIndex].iscollect = 0
        // Matching here depends on AnswerEntity equality, whereas removeCollect(id) matches by id.
        App.sCollectList.remove(mAnswerList[mCurAnswerIndex])
        answerModel?.updateAnswer(mAnswerList[mCurAnswerIndex])
    }

    /**
     * 保存进行中的答题下标
     */
    override fun saveAnswerIngPauseIndex() {
        LogUtil.log("保存离开状态：$mCurAnswerIndex")
        // A value of -1 means "not paused", so any saved index of 0 or more makes the next
        // checkForceExit apply the penalty.
        PreferencesUtil.saveValue("answering_pause_index", mCurAnswerIndex)
    }

    /**
     * 保存当前IQ
     */
    fun saveIQ(number: Int) {
        ScoreManager.getInstance().saveCurIQ(number)
    }

    /**
     * 保存下个应该答的题的下标
     */
    override fun saveNextAnswerIndex() {
        // getAnswerIngIndex reads this value back, and nextAnswer treats it as the line between
        // reviewing and answering new questions.
        PreferencesUtil.saveValue("answer_curindex", mCurAnswerIndex + 1)
    }

    /**
     * 保存积分
     */
    fun saveScore(mysocre: Int) {
        mAnswerList[mCurAnswerIndex].mysocre = mysocre
        // Scores add up in App.sScore, and the total is stored through ScoreManager, which is
        // where checkShowMedalDialog reads it.
        App.sScore += mysocre
        ScoreManager.getInstance().saveCurScore(App.sScore)
    }

    override fun selectAnswer(selection: String, time: Int, result: AnswerContract.AnswerResult?) {
        // The selection is stored first, so the write-back in excuteYes or excuteWrong saves it
        // whichever branch runs.
        mAnswerList[mCurAnswerIndex].selection = selection
        if (mAnswerList[mCurAnswerIndex].answer == selection) {
            var score = excuteYes(time)
            result?.yes(score)
            LogUtil.log("score:$score")
            //判断是否显示获得勋章
            checkShowMedalDialog()
        } else {
            excuteWrong()
            result?.wrong()
        }
    }

    override fun setCurIndex(curIndex: Int) {
        mCurAnswerIndex = curIndex
    }

    override fun timeOver() {
        timeOver = true
        // A timeout counts as a wrong answer with the same IQ penalty.
        excuteWrong()
    }

    override fun addCollect(id: Int) {
        for (i in 0 until mAnswerList.size) {
            if (mAnswerList[i].id == id) {
                mAnswerList[i].iscollect = 1
                App.sCollectList.add(mAnswerList[i])
                answerModel?.updateAnswer(mAnswerList[i])
                return
            }
        }
    }

    override fun removeCollect(id: Int) {
        for (i in 0 until mAnswerList.size) {
            if (mAnswerList[i].id == id) {
                mAnswerList[i].iscollect = 0
                // Only the first collected entry with this id is removed.
                for (j in 0 until App.sCollectList.size) {
                    if (App.sCollectList[j].id == mAnswerList[i].id) {
                        App.sCollectList.removeAt(j)
                        break
                    }
                }
                answerModel?.updateAnswer(mAnswerList[i])
                return
            }
        }
    }

    override fun lookAnalysis(id: Int): Boolean {
        // The list position comes from the id, not from mCurAnswerIndex, so this works for
        // questions other than the current one.
        var index = getIndexById(id)
        //我的IQ是否足够观看解析
        if (checkEnoughIQ()) {
            if (mAnswerList[index].isanalysis == 1) {
                return true
            } else {
                //未答对，扣除IQ并标记已看解析
                if (mAnswerList[index].result < 1) {
                    // Only an unanswered or wrong question costs IQ and is marked as viewed. A
                    // correct question is written back without the mark, because it stays viewable
                    // even when IQ is low.
                    ScoreManager.getInstance().saveCurIQ(App.sIQ - Constant.IQ)
                    mAnswerList[index].isanalysis = 1
                }
                answerModel?.updateAnswer(mAnswerList[index])
                return true
            }

        } else {
            if (mAnswerList[index].result == 1 || mAnswerList[index].isanalysis == 1) {//答对了或已看过解析的话，能继续观看解析
                return true
            }
            return false
        }
    }

    enum class ANSWER_CANOT {
        /**
         * NOIQ is reported when IQ is below Constant.IQ at the in-progress question, and NOANSWER
         * when the in-progress index is past the end of the list.
         */
        NOIQ, NOANSWER
    }

    interface CallBackPresenter {
        fun onSuccess()
    }

    interface AnswerCallBack {
        /**
         * can receives the in-progress question, while haveAnswer receives an earlier question
         * being reviewed.
         */
        fun can(answerEntity: AnswerEntity)
        fun canot(type: ANSWER_CANOT)
        fun haveAnswer(answerEntity: AnswerEntity)
    }

}
