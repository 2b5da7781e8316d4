/*
 * Concrete Room form of AnswerDatabase. It builds the SQLite open helper that creates the answer
 * table, watches that table for changes, and hands out one AnswerDao_Impl, created on first use.
 * On create it writes the schema and an identity hash into room_master_table. On open it keeps the
 * database, then starts invalidation tracking, then runs the builder's callbacks.
 */
package com.cytedex.answer.wiki.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cytedex.answer.wiki.db.dao.AnswerDao;
import com.cytedex.answer.wiki.db.dao.AnswerDao_Impl;

/**
 * Room implementation of AnswerDatabase: one table, `answer`, with the 21 columns AnswerDao_Impl
 * binds, keyed by id.
 */
public final class AnswerDatabase_Impl extends AnswerDatabase {
  /**
   * volatile so that the unlocked first check in answerDao sees a fully built instance that
   * another thread published.
   */
  private volatile AnswerDao _answerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version; RoomOpenHelper compares the stored
    // identity hash with the strings passed after the delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answer` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `level` INTEGER NOT NULL, `style` INTEGER NOT NULL, `text` TEXT, `image` TEXT, `audio` TEXT, `video` TEXT, `answer` TEXT, `subject_id` INTEGER NOT NULL, `iscollect` INTEGER NOT NULL, `select` TEXT, `result` INTEGER NOT NULL, `myscore` INTEGER NOT NULL, `isanalysis` INTEGER NOT NULL, `selections` TEXT, `explanation_id` INTEGER, `explanation_text` TEXT, `explanation_image` TEXT, `explanation_audio` TEXT, `explanation_video` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1f0c7e5d3b24c8e9f6a0b1c2d3e4f50')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `answer`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, then invalidation tracking is set up on it, and only
        // then do user onOpen callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }
    }, "a1f0c7e5d3b24c8e9f6a0b1c2d3e4f50", "5d0e7b3c9a1f4e2d8c6b0a9f7e5d3c1b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the answer table is watched, so observers of queries on it are told when it changes.
    return new InvalidationTracker(this, "answer");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `answer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint and a VACUUM shrink the file. VACUUM runs only
      // when no outer transaction is still open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnswerDao answerDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check under the lock stops two threads from each creating one.
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }
}
