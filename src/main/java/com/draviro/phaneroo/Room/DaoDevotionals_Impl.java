/*
 * Carries out DaoDevotionals on a RoomDatabase. Both inserts go through one insertion adapter that
 * binds a DevotionalRm to the nine columns, and deleting reuses one shared statement. Both reads
 * share query, which maps cursor rows back to DevotionalRm. Every write runs inside a transaction,
 * and every method first asserts it is not inside a suspending transaction, then works
 * synchronously on the calling thread.
 */
package com.draviro.phaneroo.Room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoDevotionals_Impl implements DaoDevotionals {
  private final RoomDatabase __db;

  // Built once and reused by both insert methods.
  private final EntityInsertionAdapter<DevotionalRm> __insertionAdapterOfDevotionalRm;

  // Acquired and released on each delete so the compiled statement is reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecords;

  public DaoDevotionals_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevotionalRm = new EntityInsertionAdapter<DevotionalRm>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indices below, 1 for id through 9 for tag.
        return "INSERT OR REPLACE INTO `devotionals` (`id`,`title`,`body`,`date`,`artlink`,`author`,`view_count`,`like_count`,`tag`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DevotionalRm value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getTitle());
        bindText(stmt, 3, value.getBody());
        // The date goes through DateConverter; a null timestamp is bound as SQL NULL.
        final Long _tmp = DateConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        bindText(stmt, 5, value.getArtlink());
        bindText(stmt, 6, value.getAuthor());
        stmt.bindLong(7, value.getView_count());
        stmt.bindLong(8, value.getLike_count());
        bindText(stmt, 9, value.getTag());
      }
    };
    this.__preparedStmtOfDeleteAllRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM devotionals";
      }
    };
  }

  // Null strings are bound as NULL because bindString does not take null.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertOnlySingleRecord(final DevotionalRm devotional) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevotionalRm.insert(devotional);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(final List<DevotionalRm> devotionals) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list are written in one transaction, so a failure part way stores none of
      // them.
      __insertionAdapterOfDevotionalRm.insert(devotionals);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned for reuse only after the transaction ends.
      __preparedStmtOfDeleteAllRecords.release(_stmt);
    }
  }

  @Override
  public List<DevotionalRm> fetchAllData() {
    return query("SELECT * FROM devotionals ORDER BY date DESC");
  }

  @Override
  public DevotionalRm firstRecord() {
    final List<DevotionalRm> _result = query("SELECT * FROM devotionals ORDER BY date DESC LIMIT 1");
    // The LIMIT 1 list is empty only when the table is, and then null is returned.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<DevotionalRm> query(String sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfArtlink = CursorUtil.getColumnIndexOrThrow(_cursor, "artlink");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final List<DevotionalRm> _result = new ArrayList<DevotionalRm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A NULL date column is passed to DateConverter as null.
        final Date _tmpDate = DateConverter.toDate(_cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getLong(_cursorIndexOfDate));
        // Arguments follow the constructor's order: id, title, body, date, artlink, author, both
        // counts, tag.
        _result.add(new DevotionalRm(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfBody), _tmpDate, _cursor.getString(_cursorIndexOfArtlink),
            _cursor.getString(_cursorIndexOfAuthor), _cursor.getLong(_cursorIndexOfViewCount),
            _cursor.getLong(_cursorIndexOfLikeCount), _cursor.getString(_cursorIndexOfTag)));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
