/*
 * Groups the interfaces of one MVP screen over AnswerEntity lists. View exposes only refreshUI.
 * Presenter tracks a current index, answers, collects, analysis lookups, counts and scores. Model
 * loads and updates entities and reports asynchronously through CallBackModel. AnswerResult
 * carries the outcome of selectAnswer.
 */
package com.cytedex.answer.wiki.mvp.contract;

import com.cytedex.answer.wiki.db.entity.AnswerEntity;
import com.cytedex.answer.wiki.mvp.base.IBasePresenter;
import com.cytedex.answer.wiki.mvp.base.IBaseView;
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter;

import java.util.ArrayList;

public interface AnswerContract {
    interface View extends IBaseView<Presenter> {
        void refreshUI();
    }


    interface Presenter extends IBasePresenter {
        void setCurIndex(int showIndex);

        /**
         * Takes a callback type declared in the AnswerPresenter class rather than in this
         * contract, so the contract depends on that implementation class.
         */
        void initData(AnswerPresenter.CallBackPresenter callBack);

        void initHaveListData(CallBackModel callBackModel);

        /**
         * The outcome is reported through the listener: yes receives a time value, and wrong
         * receives nothing.
         */
        void selectAnswer(String answer, int time, AnswerResult listener);

        AnswerEntity lastAnswer();

        int getCurShowIndex();

        int getCurAnswerStatus();

        void nextAnswer(AnswerPresenter.AnswerCallBack listener);

        /**
         * Overloaded with and without an index, as are removeCollect and lookAnalysis, and the
         * contract doesn't say which entry the no-argument forms use.
         */
        void addCollect(int index);

        void addCollect();

        void removeCollect(int index);

        void removeCollect();

        int getScore();

        int getAnswerIngIndex();

        int getCollect();

        void timeOver();

        void saveAnswerIngPauseIndex();

        int getTotal();

        int getHaveAnswerNum();

        ArrayList<AnswerEntity> getAnswerList();

        int getAnswerNum();

        void checkShowMedalDialog();

        boolean isTimeOver();

        void clearAnswerIngPauseIndex();

        AnswerEntity getAnswerByIndex(int pos);

        boolean lookAnalysis(int index);

        boolean lookAnalysis();

        ArrayList<AnswerEntity> getCollectList();

        int getYesNum();

        int getWrongNum();

        void saveNextAnswerIndex();

        int getAnswerYesIndex();

        void answerDiscontinue();

        int getIQ();

        boolean checkEnoughIQ();

        boolean checkForceExit();
    }

    interface AnswerResult {
        void yes(int time);

        void wrong();
    }

    interface Model {
        void getAllAnswer(CallBackModel callBackModel);

        void getHaveList(CallBackModel callback);

        void getYesNum(CallBackModel callBackModel);

        void getWrongNum(CallBackModel callBackModel);

        void getWrongList(CallBackModel callback);

        void getCollectList(CallBackModel callback);

        /**
         * Both returns a list and takes a callback, so results can arrive either way.
         */
        ArrayList<AnswerEntity> initAnswerDataBase(CallBackModel callBackModel);

        void updateAnswer(AnswerEntity answerEntity);
    }

    interface CallBackModel {
        /**
         * The data is untyped, so each caller must cast it to what the specific Model method
         * delivers.
         */
        void success(Object data);

        void error(String message);
    }

}
