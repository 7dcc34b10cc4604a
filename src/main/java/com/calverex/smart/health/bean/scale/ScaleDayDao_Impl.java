/*
 * Stores and reads ScaleDayData rows in a SQLite table through Room, covering insert-or-replace,
 * update by uuid, deletes by user, device or user plus day, counts, newest-first lists by user and
 * device, a single-day lookup and a substring match on the day column. The constructor builds the
 * insert and update adapters and three reusable delete statements once, all tied to the one
 * RoomDatabase passed in. Every public query first checks it is not inside a suspending
 * transaction. Writes run inside begin/setTransactionSuccessful/end blocks. Reads go through
 * DBUtil.query, copy each row into a new ScaleDayData, and close the cursor and release the
 * statement in finally.
 */
package com.calverex.smart.health.bean.scale;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method binds its arguments by 1-based placeholder position, so any change to a SQL string
 * must keep the binding indexes in step with the order of its question marks.
 */
public final class ScaleDayDao_Impl implements ScaleDayDao {
  /**
   * Shared by every adapter and statement built in the constructor, and used for all transactions
   * and queries here.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a row that conflicts with an existing one
   * replaces it instead of failing; which columns count as a conflict depends on the table's keys.
   */
  private final EntityInsertionAdapter<ScaleDayData> __insertionAdapterOfScaleDayData;

  /**
   * Writes whole entities with UPDATE OR ABORT, locating each row by its uuid.
   */
  private final EntityDeletionOrUpdateAdapter<ScaleDayData> __updateAdapterOfScaleDayData;

  /**
   * Each SharedSQLiteStatement is compiled once and reused: a caller acquires it, binds, executes
   * and must release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDay;

  public ScaleDayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScaleDayData = new EntityInsertionAdapter<ScaleDayData>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column list, so bind below must fill indexes 1 to 9 in
        // exactly this column order.
        return "INSERT OR REPLACE INTO `ScaleDayData` (`uuid`,`userId`,`devId`,`weight`,`body_r`,`day`,`status`,`gmt_create`,`gmt_modified`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScaleDayData value) {
        // A Java null must go through bindNull, because bindString takes only non-null text; the
        // same pattern repeats for each nullable String column.
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.devId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.devId);
        }
        // weight and body_r are bound as doubles, but the load methods read them back with
        // getFloat, so stored values come back at float precision.
        stmt.bindDouble(4, value.weight);
        stmt.bindDouble(5, value.body_r);
        if (value.day == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.day);
        }
        // status and the two gmt timestamps are bound as 64-bit integers; status is read back
        // later with getInt.
        stmt.bindLong(7, value.status);
        stmt.bindLong(8, value.gmt_create);
        stmt.bindLong(9, value.gmt_modified);
      }
    };
    this.__updateAdapterOfScaleDayData = new EntityDeletionOrUpdateAdapter<ScaleDayData>(__db) {
      @Override
      public String createQuery() {
        // The SET list covers all nine columns, and the tenth placeholder is the WHERE key, so an
        // update can also rewrite uuid itself, though the row is still found by the uuid in the
        // same object.
        return "UPDATE OR ABORT `ScaleDayData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`weight` = ?,`body_r` = ?,`day` = ?,`status` = ?,`gmt_create` = ?,`gmt_modified` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScaleDayData value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.devId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.devId);
        }
        stmt.bindDouble(4, value.weight);
        stmt.bindDouble(5, value.body_r);
        if (value.day == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.day);
        }
        stmt.bindLong(7, value.status);
        stmt.bindLong(8, value.gmt_create);
        stmt.bindLong(9, value.gmt_modified);
        // Binds the WHERE key. When uuid is null, `uuid = NULL` is never true in SQL, so no row is
        // updated and no error is raised.
        if (value.uuid == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.uuid);
        }
      }
    };
    // userId is the only filter, so rows for every device of that user are removed.
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScaleDayData where userId=?";
        return _query;
      }
    };
    // devId is the only filter, so rows for that device are removed across all users.
    this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScaleDayData where devId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // devId is not in this filter, so a user's rows for that day are removed on every device
        // at once.
        final String _query = "DELETE FROM ScaleDayData where userId=? and day=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScaleDayData... scaleDayData) {
    // Throws if called from inside a suspending transaction, where this blocking style of
    // transaction must not be mixed in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, so none
      // of it is kept.
      __insertionAdapterOfScaleDayData.insert(scaleDayData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScaleDayData... scaleDayData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity. Entities whose uuid matches no row change nothing, and
      // the count of changed rows that handleMultiple returns is discarded.
      __updateAdapterOfScaleDayData.handleMultiple(scaleDayData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be given back in finally, even when the delete
    // throws, so that later callers can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and `userId=NULL` matches no row, so passing null deletes nothing
    // rather than deleting rows whose userId is null.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned, so callers cannot tell whether anything
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement stays held until the transaction has
      // finished.
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public void deleteDevice(final String devId) {
    // Same acquire, bind, transaction and release sequence as deleteUser, with devId as the only
    // argument.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDevice.acquire();
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    __db.beginTransaction();
    try {
      // As in deleteUser, a null devId matches no row, so nothing is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDevice.release(_stmt);
    }
  }

  @Override
  public void deleteDay(final String userId, final String day) {
    // Two arguments are bound in SQL order: userId at 1, then day at 2.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDay.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (day == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, day);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally whether the delete succeeded or threw.
      __preparedStmtOfDeleteDay.release(_stmt);
    }
  }

  @Override
  public int count(final String userId) {
    // The statement is built fresh from RoomSQLiteQuery's pool with one argument slot, and it is
    // released with the cursor in finally.
    final String _sql = "SELECT COUNT(*) FROM ScaleDayData where userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // A plain read with no explicit transaction, unlike the write methods above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 fallback applies only if the cursor comes back
      // empty. A null userId gives a count of 0, because `userId=NULL` is never true.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count(final String userId, final String devId, final long startTime,
      final long endTime) {
    // Both bounds are inclusive. With startTime 1000 and endTime 2000, rows with gmt_create 1000,
    // 1500 and 2000 are all counted, and 999 and 2001 are not. If startTime is greater than
    // endTime, the result is 0.
    final String _sql = "SELECT COUNT(*) FROM ScaleDayData where userId=? and devId=? and gmt_create >= ? and gmt_create <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScaleDayData> loadData(final String userId, final String devId, final int offset,
      final int limit) {
    // The SQL puts LIMIT before OFFSET, while the method takes offset before limit. With offset 20
    // and limit 10, the result holds the 21st to 30th newest rows for that user and device.
    final String _sql = "SELECT * FROM ScaleDayData where userId=? and devId=? order by gmt_create desc LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 3;
    // limit goes to placeholder 3 and offset to 4, the reverse of the parameter order. Swapping
    // these lines would change which page is returned. In SQLite a negative limit means no upper
    // bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBodyR = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      // getCount sizes the list to the number of matched rows. When nothing matches, the loop
      // never runs and an empty list is returned, never null.
      final List<ScaleDayData> _result = new ArrayList<ScaleDayData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScaleDayData _item;
        _item = new ScaleDayData();
        // The nullable String columns are checked with isNull so that SQL NULL becomes Java null.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        // Numeric columns are read without a null check. A NULL stored there comes back through
        // getFloat, getInt or getLong rather than as a missing value.
        _item.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _item.body_r = _cursor.getFloat(_cursorIndexOfBodyR);
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScaleDayData> loadData(final String userId, final String devId,
      final long startTime, final long endTime) {
    // Same inclusive gmt_create window as the four-argument count, but with no LIMIT, so every
    // match is loaded into memory at once, newest first.
    final String _sql = "SELECT * FROM ScaleDayData where userId=? and devId=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBodyR = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      // As in the paged load, an empty match gives an empty list rather than null.
      final List<ScaleDayData> _result = new ArrayList<ScaleDayData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScaleDayData _item;
        _item = new ScaleDayData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        _item.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _item.body_r = _cursor.getFloat(_cursorIndexOfBodyR);
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScaleDayData> loadData(final String userId, final String devId,
      final long startTime, final long endTime, final int offset, final int limit) {
    // Combines the inclusive time window with paging. With a window holding 25 rows, offset 20 and
    // limit 10, only the 5 oldest rows in the window are returned.
    final String _sql = "SELECT * FROM ScaleDayData where userId=? and devId=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 5;
    // Again limit goes to placeholder 5 and offset to 6, opposite to the parameter order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBodyR = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<ScaleDayData> _result = new ArrayList<ScaleDayData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScaleDayData _item;
        _item = new ScaleDayData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        _item.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _item.body_r = _cursor.getFloat(_cursorIndexOfBodyR);
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScaleDayData loadDayData(final String userId, final String devId, final String day) {
    // There is no ORDER BY or LIMIT. If several rows share the same user, device and day, only the
    // first row SQLite returns is used, and which one that is is not fixed by this query.
    final String _sql = "SELECT * FROM ScaleDayData where userId=? and devId=? and day=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 3;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBodyR = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final ScaleDayData _result;
      // Only the first row is read, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new ScaleDayData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _result.devId = null;
        } else {
          _result.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        _result.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _result.body_r = _cursor.getFloat(_cursorIndexOfBodyR);
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _result.day = null;
        } else {
          _result.day = _cursor.getString(_cursorIndexOfDay);
        }
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _result.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
      } else {
        // Callers must handle null when no row matches, including when any argument is null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScaleDayData> loadMoonData(final String userId, final String devId,
      final String day) {
    // The day argument is wrapped as '%' || ? || '%', so any stored day that contains the given
    // text matches. For example, "ab" matches "xaby". SQLite LIKE ignores ASCII case. A % or _
    // inside the argument acts as a wildcard, because it is not escaped. A null day makes the
    // whole pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM ScaleDayData where userId=? and devId=? and day like '%' ||? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 3;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    __db.assertNotSuspendingTransaction();
    // Unlike the other list queries, this one has no ORDER BY, so row order in the returned list
    // is not fixed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBodyR = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<ScaleDayData> _result = new ArrayList<ScaleDayData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScaleDayData _item;
        _item = new ScaleDayData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        _item.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _item.body_r = _cursor.getFloat(_cursorIndexOfBodyR);
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      // Returns an empty list, not null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because none of these columns need a type converter: every field maps
   * directly to a string, real or integer binding.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
