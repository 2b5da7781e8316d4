/*
 * Declares the reads and writes on the answer table, each wrapped in an RxJava Completable or
 * Single, so nothing runs until a caller subscribes. The result column sorts the rows:
 * getWrongList and getWrongNum take result 0, getYesNum takes result 1, and getHaveList takes any
 * result of 0 or more.
 */
package com.cytedex.answer.wiki.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cytedex.answer.wiki.db.entity.AnswerEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Queries on the `answer` table; AnswerDao_Impl is their generated form.
 */
@Dao
public interface AnswerDao {
    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row instead of
     * failing, so this one call both adds and rewrites an answer.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable inserAnswer(AnswerEntity answerEntity);

    @Update
    Completable updateAnswer(AnswerEntity answerEntity);

    /**
     * If no row has this id, the Single fails with an error instead of emitting.
     */
    @Query("select * from answer where id=? ")
    Single<AnswerEntity> getAnswerById(int id);

    @Query("select * from answer")
    Single<List<AnswerEntity>> getAnswerList();

    @Query("select * from answer where iscollect=1")
    Single<List<AnswerEntity>> getCollectList();

    @Query("select * from answer where result=0")
    Single<List<AnswerEntity>> getWrongList();

    @Query("select * from answer where result>=0")
    Single<List<AnswerEntity>> getHaveList();

    @Query("select count(*) from answer where result = 0")
    Single<Integer> getWrongNum();

    @Query("select count(*) from answer where result = 1")
    Single<Integer> getYesNum();
}
