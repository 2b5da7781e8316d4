/*
 * Maps AnswerEntity objects to and from rows of the `answer` table through Room, and exposes each
 * operation as an RxJava Completable or Single whose database work runs only when it is
 * subscribed. Writes go through two adapters built once in the constructor; each binds the
 * entity's fields, its selections value (via SelectionsConverters) and its flattened explanation
 * bean into numbered statement parameters. Reads prepare a pooled RoomSQLiteQuery when the method
 * is called, then on subscription run it, look up column indexes by name and rebuild entities row
 * by row. The rebuild uses the same converter, and it turns five all-NULL explanation columns back
 * into a null bean. The two count queries return a single integer instead of rows.
 */
package com.cytedex.answer.wiki.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytedex.answer.wiki.db.entity.AnswerEntity;
import com.cytedex.answer.wiki.db.entity.SelectionsConverters;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements AnswerDao against one RoomDatabase. Every method returns a fresh reactive wrapper, so
 * nothing touches the database until a subscriber arrives, and each new subscription runs the work
 * again.
 */
public final class AnswerDao_Impl implements AnswerDao {
  /**
   * Database that every adapter and query runs against: the write methods open transactions on it,
   * and the read methods pass it to DBUtil.query.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with the INSERT OR REPLACE statement built below. It is created once per
   * DAO and reused for every inserAnswer call.
   */
  private final EntityInsertionAdapter<AnswerEntity> __insertionAdapterOfAnswerEntity;

  /**
   * One converter instance is shared by both adapters and all readers, so the same mapping is used
   * in both directions. Whatever objectToString writes into the `selections` column must be
   * readable by stringToObject, or stored answers will not round-trip.
   */
  private final SelectionsConverters __selectionsConverters = new SelectionsConverters();

  /**
   * Rewrites an existing row, matched by id, with the UPDATE OR ABORT statement built below.
   */
  private final EntityDeletionOrUpdateAdapter<AnswerEntity> __updateAdapterOfAnswerEntity;

  /**
   * Builds both adapters as anonymous subclasses bound to the given database. Their bind methods
   * read the outer __selectionsConverters field, which is set by its field initializer before this
   * constructor body runs.
   */
  public AnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswerEntity = new EntityInsertionAdapter<AnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert whose id clashes with an existing row removes that row and
        // writes the new one, so inserting the same id twice leaves one row holding the second
        // entity's values instead of failing. The 21 columns and 21 placeholders fix the bind
        // indices below, so adding a column means changing this list, the placeholder count and
        // every bind index together. `select` is back-quoted because it is an SQL keyword.
        return "INSERT OR REPLACE INTO `answer` (`id`,`type`,`level`,`style`,`text`,`image`,`audio`,`video`,`answer`,`subject_id`,`iscollect`,`select`,`result`,`myscore`,`isanalysis`,`selections`,`explanation_id`,`explanation_text`,`explanation_image`,`explanation_audio`,`explanation_video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswerEntity value) {
        // Parameter indices start at 1 and follow the column order above. Numeric fields are bound
        // directly with no null check.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.level);
        stmt.bindLong(4, value.style);
        // bindString cannot take null, so each string field is checked first and SQL NULL is bound
        // in its place when it is missing.
        if (value.text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.text);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        if (value.audio == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.audio);
        }
        if (value.video == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.video);
        }
        if (value.answer == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.answer);
        }
        // subject_id, iscollect, result, myscore and isanalysis are bound as integers. The read
        // queries later filter on iscollect and result by exact numeric value.
        stmt.bindLong(10, value.subject_id);
        stmt.bindLong(11, value.iscollect);
        // The field selection goes into the column `select` (index 12), which is a different
        // column from `selections` at index 16.
        if (value.selection == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.selection);
        }
        stmt.bindLong(13, value.result);
        // The field mysocre is written to the column `myscore`, and the readers map it back the
        // same way.
        stmt.bindLong(14, value.mysocre);
        stmt.bindLong(15, value.isanalysis);
        // selections is stored as text produced by the shared converter. When the converter
        // returns null, NULL is stored.
        final String _tmp = __selectionsConverters.objectToString(value.selections);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        // The explanation bean is flattened into the five explanation_* columns. When the bean is
        // present, its id is always bound as a number, even 0. That is what lets the readers tell
        // a present bean with empty strings from an absent one: a bean with id 0 and all strings
        // null still reads back as a bean, because explanation_id is 0, not NULL.
        if (value.explanation != null) {
          stmt.bindLong(17, value.explanation.id);
          if (value.explanation.text == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, value.explanation.text);
          }
          if (value.explanation.image == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, value.explanation.image);
          }
          if (value.explanation.audio == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, value.explanation.audio);
          }
          if (value.explanation.video == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, value.explanation.video);
          }
        } else {
          // A null explanation writes NULL into all five columns. The readers treat that all-NULL
          // set as a null bean, so a missing explanation round-trips as null.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    this.__updateAdapterOfAnswerEntity = new EntityDeletionOrUpdateAdapter<AnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats all 21 columns in the insert's order, and the 22nd placeholder is
        // the WHERE key. OR ABORT makes a constraint violation fail the statement with an
        // exception. If no row has the given id, the statement changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `answer` SET `id` = ?,`type` = ?,`level` = ?,`style` = ?,`text` = ?,`image` = ?,`audio` = ?,`video` = ?,`answer` = ?,`subject_id` = ?,`iscollect` = ?,`select` = ?,`result` = ?,`myscore` = ?,`isanalysis` = ?,`selections` = ?,`explanation_id` = ?,`explanation_text` = ?,`explanation_image` = ?,`explanation_audio` = ?,`explanation_video` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswerEntity value) {
        // Parameters 1 to 21 are bound exactly as in the insertion adapter. Keep the two bind
        // methods in step whenever a column is added or renamed.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.level);
        stmt.bindLong(4, value.style);
        if (value.text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.text);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        if (value.audio == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.audio);
        }
        if (value.video == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.video);
        }
        if (value.answer == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.answer);
        }
        stmt.bindLong(10, value.subject_id);
        stmt.bindLong(11, value.iscollect);
        if (value.selection == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.selection);
        }
        stmt.bindLong(13, value.result);
        stmt.bindLong(14, value.mysocre);
        stmt.bindLong(15, value.isanalysis);
        // Same converter call as on insert, so an updated row stores selections in the same text
        // form.
        final String _tmp = __selectionsConverters.objectToString(value.selections);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        // Same flattening rule as on insert: setting explanation to null in an update clears all
        // five explanation columns.
        if (value.explanation != null) {
          stmt.bindLong(17, value.explanation.id);
          if (value.explanation.text == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, value.explanation.text);
          }
          if (value.explanation.image == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, value.explanation.image);
          }
          if (value.explanation.audio == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, value.explanation.audio);
          }
          if (value.explanation.video == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, value.explanation.video);
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // Parameter 22 is the WHERE key, bound from the same id as parameter 1. The matched row
        // therefore keeps its id, and an entity whose id is not in the table updates nothing.
        stmt.bindLong(22, value.id);
      }
    };
  }

  /**
   * Returns a Completable that inserts, or replaces, the entity each time it is subscribed. It
   * completes with no value, or fails with the database error.
   */
  @Override
  public Completable inserAnswer(final AnswerEntity answerEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert runs inside its own transaction. If it throws, setTransactionSuccessful is
        // skipped, endTransaction in the finally block rolls the write back, and the exception
        // reaches the subscriber through onError.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAnswerEntity.insert(answerEntity);
          // This must come after the insert and before endTransaction. Without it, endTransaction
          // would roll back even an insert that succeeded.
          __db.setTransactionSuccessful();
          // Callable<Void> must return something, and null is the only Void value. Completable
          // ignores it.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns a Completable that rewrites the row with the entity's id each time it is subscribed.
   */
  @Override
  public Completable updateAnswer(final AnswerEntity answerEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows changed, but the count is dropped here. For example,
          // updating an entity with id 42 when no row 42 exists changes 0 rows and still completes
          // normally.
          __updateAdapterOfAnswerEntity.handle(answerEntity);
          // As in inserAnswer, marking success before endTransaction is what commits the update.
          // Skipping it on an exception lets the finally block roll back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns a Single holding the row whose id equals the argument. It fails with
   * EmptyResultSetException when no row matches.
   */
  @Override
  public Single<AnswerEntity> getAnswerById(int id) {
    final String _sql = "select * from answer where id=? ";
    // Takes a pooled query sized for one argument and binds the id now, once. Every later
    // subscription to the returned Single reruns the query with this same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The SQL has a single ? placeholder, so the only argument goes at index 1.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<AnswerEntity>() {
      @Override
      public AnswerEntity call() throws Exception {
        // The query runs only when the Single is subscribed, and it runs on the subscribing
        // thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With select * the column positions are not fixed by this code, so each column index is
          // looked up by name once before any row is read. A renamed or missing column throws
          // IllegalArgumentException here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfIscollect = CursorUtil.getColumnIndexOrThrow(_cursor, "iscollect");
          // The `select` column feeds the field selection. The `selections` column below goes
          // through the converter.
          final int _cursorIndexOfSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMysocre = CursorUtil.getColumnIndexOrThrow(_cursor, "myscore");
          final int _cursorIndexOfIsanalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "isanalysis");
          final int _cursorIndexOfSelections = CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
          final int _cursorIndexOfExplanationBeanId = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_id");
          final int _cursorIndexOfExplanationBeanText = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_text");
          final int _cursorIndexOfExplanationBeanImage = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_image");
          final int _cursorIndexOfExplanationBeanAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_audio");
          final int _cursorIndexOfExplanationBeanVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_video");
          final AnswerEntity _result;
          // Only the first row is read; any further rows are ignored. With no rows at all, the
          // result stays null and triggers the exception below.
          if(_cursor.moveToFirst()) {
            final AnswerEntity.ExplanationBean _tmpExplanation;
            final boolean _tmp;
            // The bean is null only when all five explanation columns are NULL. If any one holds a
            // value, a bean is built. For example, explanation_id 7 with the other four NULL gives
            // a bean with id 7 and null text, image, audio and video.
            _tmp = _cursor.isNull(_cursorIndexOfExplanationBeanId) && _cursor.isNull(_cursorIndexOfExplanationBeanText) && _cursor.isNull(_cursorIndexOfExplanationBeanImage) && _cursor.isNull(_cursorIndexOfExplanationBeanAudio) && _cursor.isNull(_cursorIndexOfExplanationBeanVideo);
            if (_tmp) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation= new AnswerEntity.ExplanationBean();
              _tmpExplanation.id = _cursor.getInt(_cursorIndexOfExplanationBeanId);
              _tmpExplanation.text = _cursor.getString(_cursorIndexOfExplanationBeanText);
              _tmpExplanation.image = _cursor.getString(_cursorIndexOfExplanationBeanImage);
              _tmpExplanation.audio = _cursor.getString(_cursorIndexOfExplanationBeanAudio);
              _tmpExplanation.video = _cursor.getString(_cursorIndexOfExplanationBeanVideo);
            }
            _result = new AnswerEntity();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.type = _cursor.getInt(_cursorIndexOfType);
            _result.level = _cursor.getInt(_cursorIndexOfLevel);
            _result.style = _cursor.getInt(_cursorIndexOfStyle);
            _result.text = _cursor.getString(_cursorIndexOfText);
            _result.image = _cursor.getString(_cursorIndexOfImage);
            _result.audio = _cursor.getString(_cursorIndexOfAudio);
            _result.video = _cursor.getString(_cursorIndexOfVideo);
            _result.answer = _cursor.getString(_cursorIndexOfAnswer);
            _result.subject_id = _cursor.getInt(_cursorIndexOfSubjectId);
            _result.iscollect = _cursor.getInt(_cursorIndexOfIscollect);
            _result.selection = _cursor.getString(_cursorIndexOfSelection);
            _result.result = _cursor.getInt(_cursorIndexOfResult);
            _result.mysocre = _cursor.getInt(_cursorIndexOfMysocre);
            _result.isanalysis = _cursor.getInt(_cursorIndexOfIsanalysis);
            final String _tmpSelections;
            _tmpSelections = _cursor.getString(_cursorIndexOfSelections);
            // The stored selections text is turned back into the field's type by the same
            // converter that wrote it.
            _result.selections = __selectionsConverters.stringToObject(_tmpSelections);
            _result.explanation = _tmpExplanation;
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so a missing row becomes an error instead.
          // getAnswerById(99) on a table without id 99 ends in onError with this exception, which
          // names the SQL.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in the finally block, whether the row was mapped or an exception
          // was thrown.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this callable is garbage collected, not
      // after each run, because the Single may be subscribed again and still needs its bound id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single holding every row of the table, mapped the same way as in getAnswerById.
   */
  @Override
  public Single<List<AnswerEntity>> getAnswerList() {
    final String _sql = "select * from answer";
    // The SQL takes no arguments, so the pooled query is acquired with size 0 and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AnswerEntity>>() {
      @Override
      public List<AnswerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfIscollect = CursorUtil.getColumnIndexOrThrow(_cursor, "iscollect");
          final int _cursorIndexOfSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMysocre = CursorUtil.getColumnIndexOrThrow(_cursor, "myscore");
          final int _cursorIndexOfIsanalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "isanalysis");
          final int _cursorIndexOfSelections = CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
          final int _cursorIndexOfExplanationBeanId = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_id");
          final int _cursorIndexOfExplanationBeanText = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_text");
          final int _cursorIndexOfExplanationBeanImage = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_image");
          final int _cursorIndexOfExplanationBeanAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_audio");
          final int _cursorIndexOfExplanationBeanVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_video");
          // The list is presized to the cursor's row count, so filling it does not resize it.
          final List<AnswerEntity> _result = new ArrayList<AnswerEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row in turn. An
          // empty table yields an empty list, not the exception that getAnswerById raises.
          while(_cursor.moveToNext()) {
            final AnswerEntity _item;
            final AnswerEntity.ExplanationBean _tmpExplanation;
            final boolean _tmp;
            // Same all-NULL rule as in getAnswerById: the bean stays null only when all five
            // explanation columns are NULL.
            _tmp = _cursor.isNull(_cursorIndexOfExplanationBeanId) && _cursor.isNull(_cursorIndexOfExplanationBeanText) && _cursor.isNull(_cursorIndexOfExplanationBeanImage) && _cursor.isNull(_cursorIndexOfExplanationBeanAudio) && _cursor.isNull(_cursorIndexOfExplanationBeanVideo);
            if (_tmp) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation= new AnswerEntity.ExplanationBean();
              _tmpExplanation.id = _cursor.getInt(_cursorIndexOfExplanationBeanId);
              _tmpExplanation.text = _cursor.getString(_cursorIndexOfExplanationBeanText);
              _tmpExplanation.image = _cursor.getString(_cursorIndexOfExplanationBeanImage);
              _tmpExplanation.audio = _cursor.getString(_cursorIndexOfExplanationBeanAudio);
              _tmpExplanation.video = _cursor.getString(_cursorIndexOfExplanationBeanVideo);
            }
            _item = new AnswerEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.level = _cursor.getInt(_cursorIndexOfLevel);
            _item.style = _cursor.getInt(_cursorIndexOfStyle);
            _item.text = _cursor.getString(_cursorIndexOfText);
            _item.image = _cursor.getString(_cursorIndexOfImage);
            _item.audio = _cursor.getString(_cursorIndexOfAudio);
            _item.video = _cursor.getString(_cursorIndexOfVideo);
            _item.answer = _cursor.getString(_cursorIndexOfAnswer);
            _item.subject_id = _cursor.getInt(_cursorIndexOfSubjectId);
            _item.iscollect = _cursor.getInt(_cursorIndexOfIscollect);
            _item.selection = _cursor.getString(_cursorIndexOfSelection);
            _item.result = _cursor.getInt(_cursorIndexOfResult);
            _item.mysocre = _cursor.getInt(_cursorIndexOfMysocre);
            _item.isanalysis = _cursor.getInt(_cursorIndexOfIsanalysis);
            final String _tmpSelections;
            _tmpSelections = _cursor.getString(_cursorIndexOfSelections);
            // Each row's selections text is converted separately, so every entity gets its own
            // value.
            _item.selections = __selectionsConverters.stringToObject(_tmpSelections);
            _item.explanation = _tmpExplanation;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws. Entities already added are
          // discarded along with the list.
          _cursor.close();
        }
      }

      // As in getAnswerById, the pooled statement is released only at garbage collection, so the
      // Single can be subscribed again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single holding the rows whose iscollect is exactly 1. Rows with any other value,
   * such as 0 or 2, are left out. An empty match gives an empty list.
   */
  @Override
  public Single<List<AnswerEntity>> getCollectList() {
    final String _sql = "select * from answer where iscollect=1";
    // No arguments: the filter value 1 is written into the SQL itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AnswerEntity>>() {
      @Override
      public List<AnswerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfIscollect = CursorUtil.getColumnIndexOrThrow(_cursor, "iscollect");
          final int _cursorIndexOfSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMysocre = CursorUtil.getColumnIndexOrThrow(_cursor, "myscore");
          final int _cursorIndexOfIsanalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "isanalysis");
          final int _cursorIndexOfSelections = CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
          final int _cursorIndexOfExplanationBeanId = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_id");
          final int _cursorIndexOfExplanationBeanText = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_text");
          final int _cursorIndexOfExplanationBeanImage = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_image");
          final int _cursorIndexOfExplanationBeanAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_audio");
          final int _cursorIndexOfExplanationBeanVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_video");
          final List<AnswerEntity> _result = new ArrayList<AnswerEntity>(_cursor.getCount());
          // The row mapping is identical in all four list readers. A column change must be made in
          // every copy, along with the two adapters.
          while(_cursor.moveToNext()) {
            final AnswerEntity _item;
            final AnswerEntity.ExplanationBean _tmpExplanation;
            final boolean _tmp;
            // An entity saved with a null explanation comes back here with explanation null too.
            _tmp = _cursor.isNull(_cursorIndexOfExplanationBeanId) && _cursor.isNull(_cursorIndexOfExplanationBeanText) && _cursor.isNull(_cursorIndexOfExplanationBeanImage) && _cursor.isNull(_cursorIndexOfExplanationBeanAudio) && _cursor.isNull(_cursorIndexOfExplanationBeanVideo);
            if (_tmp) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation= new AnswerEntity.ExplanationBean();
              _tmpExplanation.id = _cursor.getInt(_cursorIndexOfExplanationBeanId);
              _tmpExplanation.text = _cursor.getString(_cursorIndexOfExplanationBeanText);
              _tmpExplanation.image = _cursor.getString(_cursorIndexOfExplanationBeanImage);
              _tmpExplanation.audio = _cursor.getString(_cursorIndexOfExplanationBeanAudio);
              _tmpExplanation.video = _cursor.getString(_cursorIndexOfExplanationBeanVideo);
            }
            _item = new AnswerEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.level = _cursor.getInt(_cursorIndexOfLevel);
            _item.style = _cursor.getInt(_cursorIndexOfStyle);
            _item.text = _cursor.getString(_cursorIndexOfText);
            _item.image = _cursor.getString(_cursorIndexOfImage);
            _item.audio = _cursor.getString(_cursorIndexOfAudio);
            _item.video = _cursor.getString(_cursorIndexOfVideo);
            _item.answer = _cursor.getString(_cursorIndexOfAnswer);
            _item.subject_id = _cursor.getInt(_cursorIndexOfSubjectId);
            _item.iscollect = _cursor.getInt(_cursorIndexOfIscollect);
            _item.selection = _cursor.getString(_cursorIndexOfSelection);
            _item.result = _cursor.getInt(_cursorIndexOfResult);
            _item.mysocre = _cursor.getInt(_cursorIndexOfMysocre);
            _item.isanalysis = _cursor.getInt(_cursorIndexOfIsanalysis);
            final String _tmpSelections;
            _tmpSelections = _cursor.getString(_cursorIndexOfSelections);
            _item.selections = __selectionsConverters.stringToObject(_tmpSelections);
            _item.explanation = _tmpExplanation;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single holding the rows whose result is exactly 0. getWrongNum counts the same set
   * of rows.
   */
  @Override
  public Single<List<AnswerEntity>> getWrongList() {
    final String _sql = "select * from answer where result=0";
    // No arguments: the 0 filter is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AnswerEntity>>() {
      @Override
      public List<AnswerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfIscollect = CursorUtil.getColumnIndexOrThrow(_cursor, "iscollect");
          final int _cursorIndexOfSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMysocre = CursorUtil.getColumnIndexOrThrow(_cursor, "myscore");
          final int _cursorIndexOfIsanalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "isanalysis");
          final int _cursorIndexOfSelections = CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
          final int _cursorIndexOfExplanationBeanId = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_id");
          final int _cursorIndexOfExplanationBeanText = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_text");
          final int _cursorIndexOfExplanationBeanImage = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_image");
          final int _cursorIndexOfExplanationBeanAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_audio");
          final int _cursorIndexOfExplanationBeanVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_video");
          final List<AnswerEntity> _result = new ArrayList<AnswerEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AnswerEntity _item;
            final AnswerEntity.ExplanationBean _tmpExplanation;
            final boolean _tmp;
            // Same explanation rule as the other readers: any non-NULL explanation column produces
            // a bean.
            _tmp = _cursor.isNull(_cursorIndexOfExplanationBeanId) && _cursor.isNull(_cursorIndexOfExplanationBeanText) && _cursor.isNull(_cursorIndexOfExplanationBeanImage) && _cursor.isNull(_cursorIndexOfExplanationBeanAudio) && _cursor.isNull(_cursorIndexOfExplanationBeanVideo);
            if (_tmp) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation= new AnswerEntity.ExplanationBean();
              _tmpExplanation.id = _cursor.getInt(_cursorIndexOfExplanationBeanId);
              _tmpExplanation.text = _cursor.getString(_cursorIndexOfExplanationBeanText);
              _tmpExplanation.image = _cursor.getString(_cursorIndexOfExplanationBeanImage);
              _tmpExplanation.audio = _cursor.getString(_cursorIndexOfExplanationBeanAudio);
              _tmpExplanation.video = _cursor.getString(_cursorIndexOfExplanationBeanVideo);
            }
            _item = new AnswerEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.level = _cursor.getInt(_cursorIndexOfLevel);
            _item.style = _cursor.getInt(_cursorIndexOfStyle);
            _item.text = _cursor.getString(_cursorIndexOfText);
            _item.image = _cursor.getString(_cursorIndexOfImage);
            _item.audio = _cursor.getString(_cursorIndexOfAudio);
            _item.video = _cursor.getString(_cursorIndexOfVideo);
            _item.answer = _cursor.getString(_cursorIndexOfAnswer);
            _item.subject_id = _cursor.getInt(_cursorIndexOfSubjectId);
            _item.iscollect = _cursor.getInt(_cursorIndexOfIscollect);
            _item.selection = _cursor.getString(_cursorIndexOfSelection);
            _item.result = _cursor.getInt(_cursorIndexOfResult);
            _item.mysocre = _cursor.getInt(_cursorIndexOfMysocre);
            _item.isanalysis = _cursor.getInt(_cursorIndexOfIsanalysis);
            final String _tmpSelections;
            _tmpSelections = _cursor.getString(_cursorIndexOfSelections);
            _item.selections = __selectionsConverters.stringToObject(_tmpSelections);
            _item.explanation = _tmpExplanation;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement when the callable is collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single holding the rows whose result is 0 or greater. For example, rows with result
   * -1, 0 and 1 give a list of the last two. A row whose result is NULL is excluded, because
   * comparing NULL with 0 is not true in SQL.
   */
  @Override
  public Single<List<AnswerEntity>> getHaveList() {
    final String _sql = "select * from answer where result>=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<AnswerEntity>>() {
      @Override
      public List<AnswerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfIscollect = CursorUtil.getColumnIndexOrThrow(_cursor, "iscollect");
          final int _cursorIndexOfSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfMysocre = CursorUtil.getColumnIndexOrThrow(_cursor, "myscore");
          final int _cursorIndexOfIsanalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "isanalysis");
          final int _cursorIndexOfSelections = CursorUtil.getColumnIndexOrThrow(_cursor, "selections");
          final int _cursorIndexOfExplanationBeanId = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_id");
          final int _cursorIndexOfExplanationBeanText = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_text");
          final int _cursorIndexOfExplanationBeanImage = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_image");
          final int _cursorIndexOfExplanationBeanAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_audio");
          final int _cursorIndexOfExplanationBeanVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation_video");
          final List<AnswerEntity> _result = new ArrayList<AnswerEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AnswerEntity _item;
            final AnswerEntity.ExplanationBean _tmpExplanation;
            final boolean _tmp;
            // Each row gets a new ExplanationBean, so entities in the list never share a bean.
            _tmp = _cursor.isNull(_cursorIndexOfExplanationBeanId) && _cursor.isNull(_cursorIndexOfExplanationBeanText) && _cursor.isNull(_cursorIndexOfExplanationBeanImage) && _cursor.isNull(_cursorIndexOfExplanationBeanAudio) && _cursor.isNull(_cursorIndexOfExplanationBeanVideo);
            if (_tmp) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation= new AnswerEntity.ExplanationBean();
              _tmpExplanation.id = _cursor.getInt(_cursorIndexOfExplanationBeanId);
              _tmpExplanation.text = _cursor.getString(_cursorIndexOfExplanationBeanText);
              _tmpExplanation.image = _cursor.getString(_cursorIndexOfExplanationBeanImage);
              _tmpExplanation.audio = _cursor.getString(_cursorIndexOfExplanationBeanAudio);
              _tmpExplanation.video = _cursor.getString(_cursorIndexOfExplanationBeanVideo);
            }
            _item = new AnswerEntity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.level = _cursor.getInt(_cursorIndexOfLevel);
            _item.style = _cursor.getInt(_cursorIndexOfStyle);
            _item.text = _cursor.getString(_cursorIndexOfText);
            _item.image = _cursor.getString(_cursorIndexOfImage);
            _item.audio = _cursor.getString(_cursorIndexOfAudio);
            _item.video = _cursor.getString(_cursorIndexOfVideo);
            _item.answer = _cursor.getString(_cursorIndexOfAnswer);
            _item.subject_id = _cursor.getInt(_cursorIndexOfSubjectId);
            _item.iscollect = _cursor.getInt(_cursorIndexOfIscollect);
            _item.selection = _cursor.getString(_cursorIndexOfSelection);
            _item.result = _cursor.getInt(_cursorIndexOfResult);
            _item.mysocre = _cursor.getInt(_cursorIndexOfMysocre);
            _item.isanalysis = _cursor.getInt(_cursorIndexOfIsanalysis);
            final String _tmpSelections;
            _tmpSelections = _cursor.getString(_cursorIndexOfSelections);
            _item.selections = __selectionsConverters.stringToObject(_tmpSelections);
            _item.explanation = _tmpExplanation;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement only at garbage collection, so repeat subscriptions still
      // work.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single holding the number of rows whose result is exactly 0.
   */
  @Override
  public Single<Integer> getWrongNum() {
    // count(*) always returns exactly one row, so the value is the number of matches, and 0 when
    // nothing matches.
    final String _sql = "select count(*) from answer where result = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // The query has one unnamed column, so it is read by position 0 instead of by name.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          // An error is raised only if the cursor has no row or the count is NULL. Otherwise the
          // Single emits the count.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single holding the number of rows whose result is exactly 1. Rows with other values
   * are counted by neither this nor getWrongNum. For example, results 0, 1, 1 and -1 give 2 here
   * and 1 from getWrongNum.
   */
  @Override
  public Single<Integer> getYesNum() {
    // Same single-row count(*) form as getWrongNum, so a table with no result 1 rows gives 0, not
    // an error.
    final String _sql = "select count(*) from answer where result = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          // Like getWrongNum, this throws only when there is no row or the value is NULL.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement when this callable is collected, so the Single can be
      // subscribed again until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
