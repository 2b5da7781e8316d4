/*
 * Room database holding the single entity table, answer, at schema version 1; callers reach its
 * queries through answerDao.
 */
package com.cytedex.answer.wiki.db.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.cytedex.answer.wiki.db.dao.AnswerDao;
import com.cytedex.answer.wiki.db.entity.AnswerEntity;

/**
 * Room.databaseBuilder loads AnswerDatabase_Impl, its generated form, by name.
 */
@Database(entities = {AnswerEntity.class}, version = 1, exportSchema = false)
public abstract class AnswerDatabase extends RoomDatabase {
    public abstract AnswerDao answerDao();
}
