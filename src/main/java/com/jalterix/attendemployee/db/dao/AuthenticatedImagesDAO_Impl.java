/*
 * Implements the authenticated-image DAO over a RoomDatabase by binding entity fields to fixed SQL
 * and mapping cursor rows back into entities. The constructor prepares an insert adapter, an
 * update adapter and a shared delete statement, which the write methods reuse. Each write wraps
 * its statement in a transaction that commits only when setTransactionSuccessful runs before
 * endTransaction. The two queries read all eight columns by name and turn the stored isPushed
 * integer back into a nullable Boolean. They release their cursor and query object in finally
 * blocks, and every method runs synchronously on the calling thread.
 */
package com.jalterix.attendemployee.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalterix.attendemployee.db.AuthenticatedImagesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthenticatedImagesDAO_Impl implements AuthenticatedImagesDAO {
  private final RoomDatabase __db;

  // Builds the INSERT statement and binds an entity's eight fields to it; insert uses it to get
  // back the new row id.
  private final EntityInsertionAdapter<AuthenticatedImagesEntity> __insertionAdapterOfAuthenticatedImagesEntity;

  // Builds the UPDATE statement keyed on id; update passes the entity to it and ignores how many
  // rows changed.
  private final EntityDeletionOrUpdateAdapter<AuthenticatedImagesEntity> __updateAdapterOfAuthenticatedImagesEntity;

  // One DELETE statement shared across calls; deleteById must acquire it before binding and
  // release it afterwards so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public AuthenticatedImagesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthenticatedImagesEntity = new EntityInsertionAdapter<AuthenticatedImagesEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new entity whose id is still 0 gets its key
        // from the primary key column instead of being written with 0. OR ABORT makes a
        // conflicting insert fail with an exception. The placeholders follow the column order,
        // which bind below must match.
        return "INSERT OR ABORT INTO `AuthenticatedImagesEntity` (`id`,`imageByte`,`isPushed`,`useCase`,`employeeId`,`attempted`,`status`,`confidenceScore`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AuthenticatedImagesEntity value) {
        // Parameter indexes 1 to 8 follow the column list in the query, so reordering either side
        // would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getImageByte() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageByte());
        }
        final Integer _tmp;
        // The nullable Boolean is stored as 1 for true, 0 for false and NULL when unset, which is
        // the same encoding the queries decode.
        if (value.getPushed() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPushed() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getUseCase() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUseCase());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmployeeId());
        }
        // attempted and confidenceScore are primitives, so they are always bound and never NULL.
        stmt.bindLong(6, value.getAttempted());
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        stmt.bindDouble(8, value.getConfidenceScore());
      }
    };
    this.__updateAdapterOfAuthenticatedImagesEntity = new EntityDeletionOrUpdateAdapter<AuthenticatedImagesEntity>(__db) {
      @Override
      protected String createQuery() {
        // id appears both in SET and in WHERE, and both get the entity's current id. The row is
        // therefore matched and keeps its id, and an entity with no matching row changes nothing.
        return "UPDATE OR ABORT `AuthenticatedImagesEntity` SET `id` = ?,`imageByte` = ?,`isPushed` = ?,`useCase` = ?,`employeeId` = ?,`attempted` = ?,`status` = ?,`confidenceScore` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, AuthenticatedImagesEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getImageByte() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageByte());
        }
        final Integer _tmp;
        if (value.getPushed() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPushed() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getUseCase() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUseCase());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmployeeId());
        }
        stmt.bindLong(6, value.getAttempted());
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        stmt.bindDouble(8, value.getConfidenceScore());
        // Parameter 9 fills the WHERE clause, selecting the row to overwrite.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AuthenticatedImagesEntity WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final AuthenticatedImagesEntity authenticatedImagesEntity) {
    // Room checks that no suspending transaction is active on this thread before opening a
    // blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the inserted row.
      final Long _result = __insertionAdapterOfAuthenticatedImagesEntity.insertAndReturnId(authenticatedImagesEntity);
      // Marking success before endTransaction is what commits. If the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AuthenticatedImagesEntity authenticatedImagesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; its count of changed rows is discarded.
      __updateAdapterOfAuthenticatedImagesEntity.handle(authenticatedImagesEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Binding happens after acquire and before the transaction. The outer finally returns the
    // statement even if the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Deleting an id that does not exist affects no rows and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<AuthenticatedImagesEntity> findByPushedFlag() {
    final String _sql = "SELECT * FROM AuthenticatedImagesEntity WHERE isPushed=0";
    // The query has no parameters, so the statement is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so SELECT * keeps working if the column order changes; a
      // missing column throws here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageByte = CursorUtil.getColumnIndexOrThrow(_cursor, "imageByte");
      final int _cursorIndexOfPushed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushed");
      final int _cursorIndexOfUseCase = CursorUtil.getColumnIndexOrThrow(_cursor, "useCase");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConfidenceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "confidenceScore");
      // The list is sized to the row count up front. An empty result yields an empty list, never
      // null.
      final List<AuthenticatedImagesEntity> _result = new ArrayList<AuthenticatedImagesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuthenticatedImagesEntity _item;
        _item = new AuthenticatedImagesEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpImageByte;
        if (_cursor.isNull(_cursorIndexOfImageByte)) {
          _tmpImageByte = null;
        } else {
          _tmpImageByte = _cursor.getString(_cursorIndexOfImageByte);
        }
        _item.setImageByte(_tmpImageByte);
        final Boolean _tmpPushed;
        final Integer _tmp;
        // isPushed is decoded in two steps: NULL stays null, and otherwise any nonzero integer is
        // true. For example, 1 or 2 gives true and 0 gives false.
        if (_cursor.isNull(_cursorIndexOfPushed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPushed);
        }
        if (_tmp == null) {
          _tmpPushed = null;
        } else {
          _tmpPushed = _tmp != 0;
        }
        _item.setPushed(_tmpPushed);
        final String _tmpUseCase;
        if (_cursor.isNull(_cursorIndexOfUseCase)) {
          _tmpUseCase = null;
        } else {
          _tmpUseCase = _cursor.getString(_cursorIndexOfUseCase);
        }
        _item.setUseCase(_tmpUseCase);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final int _tmpAttempted;
        // attempted and confidenceScore are read without a NULL check because the entity holds
        // them as primitives.
        _tmpAttempted = _cursor.getInt(_cursorIndexOfAttempted);
        _item.setAttempted(_tmpAttempted);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final double _tmpConfidenceScore;
        _tmpConfidenceScore = _cursor.getDouble(_cursorIndexOfConfidenceScore);
        _item.setConfidenceScore(_tmpConfidenceScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AuthenticatedImagesEntity findById(final long id) {
    final String _sql = "SELECT * FROM AuthenticatedImagesEntity WHERE id=?";
    // One bound argument, the id, is declared when acquiring the reusable query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageByte = CursorUtil.getColumnIndexOrThrow(_cursor, "imageByte");
      final int _cursorIndexOfPushed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushed");
      final int _cursorIndexOfUseCase = CursorUtil.getColumnIndexOrThrow(_cursor, "useCase");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfConfidenceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "confidenceScore");
      final AuthenticatedImagesEntity _result;
      // Only the first row is read. With no matching id the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new AuthenticatedImagesEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpImageByte;
        if (_cursor.isNull(_cursorIndexOfImageByte)) {
          _tmpImageByte = null;
        } else {
          _tmpImageByte = _cursor.getString(_cursorIndexOfImageByte);
        }
        _result.setImageByte(_tmpImageByte);
        final Boolean _tmpPushed;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPushed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPushed);
        }
        if (_tmp == null) {
          _tmpPushed = null;
        } else {
          _tmpPushed = _tmp != 0;
        }
        _result.setPushed(_tmpPushed);
        final String _tmpUseCase;
        if (_cursor.isNull(_cursorIndexOfUseCase)) {
          _tmpUseCase = null;
        } else {
          _tmpUseCase = _cursor.getString(_cursorIndexOfUseCase);
        }
        _result.setUseCase(_tmpUseCase);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final int _tmpAttempted;
        _tmpAttempted = _cursor.getInt(_cursorIndexOfAttempted);
        _result.setAttempted(_tmpAttempted);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final double _tmpConfidenceScore;
        _tmpConfidenceScore = _cursor.getDouble(_cursorIndexOfConfidenceScore);
        _result.setConfidenceScore(_tmpConfidenceScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The entity's columns map directly to SQLite types, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
