/*
 * Loads question entities from an assets JSON file into a Room database, then reads counts and
 * filtered lists back out of it. Every method runs one DAO call on the RxJava IO scheduler and
 * hands the result to a CallBackModel on the Android main thread. Results therefore arrive after
 * the method has returned. All methods share the one database built when the model is constructed,
 * so queries see only rows that earlier inserts have stored.
 */
package com.cytedex.answer.wiki.mvp.model

import android.content.Context

import androidx.room.Room

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.cytedex.answer.wiki.db.database.AnswerDatabase
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.mvp.contract.AnswerContract
import com.cytedex.answer.wiki.mvp.contract.AnswerContract.CallBackModel
import com.cytedex.answer.wiki.utils.FileUtils

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.orhanobut.logger.Logger

import java.util.ArrayList

class AnswerModel ( context: Context) : AnswerContract.Model {

    private var mContext = context

    /**
     * Each AnswerModel builds its own Room instance over the same named database.
     */
    var mDb : AnswerDatabase = Room.databaseBuilder(mContext,
                AnswerDatabase::class.java, "answer_wiki")
            .build()

    var mGson = Gson()

    override fun initAnswerDataBase (callBack: CallBackModel? ) : ArrayList<AnswerEntity> {
        // The asset file is read and parsed on the calling thread, not on the IO scheduler.
        val assetsJson = FileUtils.readAssetsFile(mContext, "exercises.json")
        // The TypeToken keeps the generic element type, so Gson builds AnswerEntity objects rather
        // than untyped maps.
        val answerList = mGson.fromJson<ArrayList<AnswerEntity>>(assetsJson,
                object : TypeToken<ArrayList<AnswerEntity>>() {}.type)
        // Counts finished inserts. Every onComplete runs on the main thread, so the increments
        // never race. With 3 entities, only the third completion reaches 3 == size and calls
        // success once. With an empty list, no callback fires at all.
        var infoOk = 0
        for ( data in answerList ) {
            // Each entity is inserted by its own subscription, so the inserts can finish in any
            // order.
            mDb.answerDao().inserAnswer(data).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe( object  : CompletableObserver{

                        override fun onComplete() {
                            infoOk ++
                            if ( infoOk == answerList.size ) {
                                Logger.d("insert 成功:$infoOk")
                                callBack?.success(answerList)
                            }
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        // A failed insert keeps infoOk below the list size, so success never
                        // follows. Each failing row calls error separately.
                        override fun onError(e: Throwable) {
                            callBack?.error(e.message.toString())
                        }
                    })
        }

        // Returned before any insert has finished. Rows are only known to be stored once success
        // fires.
        return answerList
    }

    override fun updateAnswer(data: AnswerEntity?) {
        // Only a completed update is logged, showing the entity's text and selection. A failure
        // reaches the empty onError and is not reported.
        mDb.answerDao().updateAnswer(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe( object : CompletableObserver{
                    override fun onComplete() {
                        Logger.d("updateAnswer 执行成功！${data?.text} --- ${data?.selection}")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    override fun getYesNum(callBack: CallBackModel?) {
        val yesNum = mDb.answerDao().getYesNum()
        // The count arrives as an Int through success. A query error calls nothing.
        yesNum.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :SingleObserver<Int>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(t: Int) {
                callBack?.success(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun getAllAnswer(callBack: CallBackModel?) {
        val list = mDb.answerDao().getAnswerList()
        list.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :SingleObserver<List<AnswerEntity>>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(t: List<AnswerEntity>) {
                // An empty table goes to error with "size is zero". The other list queries here
                // pass an empty list straight to success instead.
                if ( t.isNotEmpty()) {
                    callBack?.success(t)
                } else {
                    callBack?.error("size is zero")
                }
            }

            // A query failure is only logged, and the callback is never called.
            override fun onError(e: Throwable) {
                Logger.d("get all answerlist error:" + e.message)
            }
        })
    }

    override fun getWrongList(callBack: CallBackModel?) {
        val wrongList = mDb.answerDao().getWrongList()
        // This method, getCollectList and getHaveList follow the same pattern. Any list, including
        // an empty one, reaches success, and errors are dropped.
        wrongList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( object : SingleObserver<List<AnswerEntity>>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(t: List<AnswerEntity>) {
                callBack?.success(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }
    override fun getWrongNum(callBack: CallBackModel?) {
        val wrongNum = mDb.answerDao().getWrongNum()
        // Same shape as getYesNum: an Int through success, with nothing on error.
        wrongNum.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( object : SingleObserver<Int>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(t: Int) {
                callBack?.success(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun getCollectList(callBack: CallBackModel?) {
        val llectList = mDb.answerDao().getCollectList()
        llectList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( object : SingleObserver<List<AnswerEntity>>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(t: List<AnswerEntity>) {
                callBack?.success(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    override fun getHaveList(callBack: CallBackModel?) {
        val haveList = mDb.answerDao().getHaveList()
        haveList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( object : SingleObserver<List<AnswerEntity>>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(t: List<AnswerEntity>) {
                callBack?.success(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }
}
