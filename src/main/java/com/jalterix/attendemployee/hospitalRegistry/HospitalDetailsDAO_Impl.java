/*
 * Stores, reads and deletes HospitalDetailsEntity rows in a local SQLite table through Room, by
 * copying each entity field to or from one table column. The insert and update adapters and the
 * two delete statements are built once in the constructor and reused on every call. Writes each
 * run in their own database transaction, so a failing statement rolls back and leaves the table
 * unchanged. The three reads share one row-to-entity mapping: they resolve column indexes by name,
 * turn SQL NULL into Java null, and store the Boolean uploaded flag as the integer 1 or 0. Every
 * method runs synchronously on the calling thread.
 */
package com.jalterix.attendemployee.hospitalRegistry;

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
 * Implements the DAO interface against a single RoomDatabase. Nothing is cached between calls, so
 * each read reflects the table as it stands at that moment.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HospitalDetailsDAO_Impl implements HospitalDetailsDAO {
  // The database every statement, query and transaction below goes through. Begin/end transaction
  // calls on it must stay balanced, which is why each write ends its transaction in a finally
  // block.
  private final RoomDatabase __db;

  // Reusable INSERT statement for whole entities; its SQL and bind order are fixed below and must
  // list the same 17 columns in the same order.
  private final EntityInsertionAdapter<HospitalDetailsEntity> __insertionAdapterOfHospitalDetailsEntity;

  // Reusable UPDATE statement that rewrites every column of the row whose id matches the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter<HospitalDetailsEntity> __updateAdapterOfHospitalDetailsEntity;

  // Shared compiled DELETE by primary key; one statement object is acquired and released around
  // each deleteById call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared compiled DELETE by hospitalId, used by removeAllImagesWithHospitalId; it can remove
  // many rows in one execution.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllImagesWithHospitalId;

  // Only wires the adapters and statements to the database; each createQuery string is used when
  // its statement is first acquired, not during construction.
  public HospitalDetailsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHospitalDetailsEntity = new EntityInsertionAdapter<HospitalDetailsEntity>(__db) {
      @Override
      protected String createQuery() {
        // The 17 placeholders map by position to the bind calls below. nullif(?, 0) turns an id of
        // 0 into NULL, so an entity whose id is still 0 lets SQLite pick the key when that column
        // is an integer primary key, while any other id is inserted as given.
        return "INSERT OR ABORT INTO `HospitalDetailsEntity` (`id`,`hospitalName`,`hospitalAddress`,`uploadedLocation`,`hospitalLocation`,`uploadedEmpName`,`hospitalId`,`stateName`,`uploadedEmpId`,`uploaded`,`ipImageUrl`,`imageType`,`registryType`,`upLoadAttempts`,`registryDate`,`uploadedDate`,`capturedDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HospitalDetailsEntity value) {
        // The id is a primitive and is always bound, never NULL; together with nullif above, 0
        // here means no id chosen yet.
        stmt.bindLong(1, value.getId());
        if (value.getHospitalName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHospitalName());
        }
        if (value.getHospitalAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHospitalAddress());
        }
        if (value.getUploadedLocation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadedLocation());
        }
        if (value.getHospitalLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHospitalLocation());
        }
        if (value.getUploadedEmpName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUploadedEmpName());
        }
        // hospitalId is a Long, so it is stored as an SQLite integer rather than text, which is
        // what the hospitalId=? filters in the queries compare against.
        if (value.getHospitalId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHospitalId());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateName());
        }
        if (value.getUploadedEmpId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUploadedEmpId());
        }
        // SQLite has no boolean type, so uploaded is stored as an integer: true becomes 1, false
        // becomes 0, and null stays NULL. For example, an entity with uploaded = false is stored
        // as 0 and is later returned by getUnUploadedImages.
        final Integer _tmp;
        if (value.getUploaded() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUploaded() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getIpImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIpImageUrl());
        }
        if (value.getImageType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageType());
        }
        if (value.getRegistryType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegistryType());
        }
        // Upload attempts are stored as an integer; null is kept as NULL rather than being turned
        // into 0.
        if (value.getUpLoadAttempts() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUpLoadAttempts());
        }
        if (value.getRegistryDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegistryDate());
        }
        if (value.getUploadedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUploadedDate());
        }
        if (value.getCapturedDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCapturedDate());
        }
      }
    };
    // Builds the update statement; its bind method repeats the insert bindings and then adds the
    // key used in the WHERE clause.
    this.__updateAdapterOfHospitalDetailsEntity = new EntityDeletionOrUpdateAdapter<HospitalDetailsEntity>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 17 set the columns and placeholder 18 selects the row. Because both
        // the SET id and the WHERE id come from the same getId value, the primary key itself never
        // changes through this update.
        return "UPDATE OR ABORT `HospitalDetailsEntity` SET `id` = ?,`hospitalName` = ?,`hospitalAddress` = ?,`uploadedLocation` = ?,`hospitalLocation` = ?,`uploadedEmpName` = ?,`hospitalId` = ?,`stateName` = ?,`uploadedEmpId` = ?,`uploaded` = ?,`ipImageUrl` = ?,`imageType` = ?,`registryType` = ?,`upLoadAttempts` = ?,`registryDate` = ?,`uploadedDate` = ?,`capturedDate` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HospitalDetailsEntity value) {
        // Positions 1 to 17 are bound exactly as in the insert adapter, so a column added to one
        // statement has to be added to both, with matching indexes.
        stmt.bindLong(1, value.getId());
        if (value.getHospitalName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHospitalName());
        }
        if (value.getHospitalAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHospitalAddress());
        }
        if (value.getUploadedLocation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadedLocation());
        }
        if (value.getHospitalLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHospitalLocation());
        }
        if (value.getUploadedEmpName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUploadedEmpName());
        }
        if (value.getHospitalId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHospitalId());
        }
        if (value.getStateName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateName());
        }
        if (value.getUploadedEmpId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUploadedEmpId());
        }
        // Same boolean encoding as the insert: true to 1, false to 0, null to NULL, so values
        // written by either path read back alike.
        final Integer _tmp;
        if (value.getUploaded() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUploaded() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getIpImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIpImageUrl());
        }
        if (value.getImageType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageType());
        }
        if (value.getRegistryType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegistryType());
        }
        if (value.getUpLoadAttempts() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUpLoadAttempts());
        }
        if (value.getRegistryDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRegistryDate());
        }
        if (value.getUploadedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUploadedDate());
        }
        if (value.getCapturedDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCapturedDate());
        }
        // Binds the WHERE key. If no row has this id the statement changes zero rows and raises no
        // error, so updating an entity that was never inserted silently does nothing.
        stmt.bindLong(18, value.getId());
      }
    };
    // DELETE by primary key; a missing id simply deletes nothing.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HospitalDetailsEntity WHERE id=?";
        return _query;
      }
    };
    // DELETE every row sharing one hospitalId; this is the only bulk removal in the DAO.
    this.__preparedStmtOfRemoveAllImagesWithHospitalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HospitalDetailsEntity WHERE hospitalId=?";
        return _query;
      }
    };
  }

  // Inserts one entity inside its own transaction and returns the row id reported by SQLite for
  // the new row.
  @Override
  public Long insert(final HospitalDetailsEntity hospitalDetailsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With INSERT OR ABORT, a constraint clash such as a duplicate id throws here, which skips
      // setTransactionSuccessful so the finally block rolls the insert back and the exception
      // reaches the caller.
      final Long _result = __insertionAdapterOfHospitalDetailsEntity.insertAndReturnId(hospitalDetailsEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran first; on any exception the
      // transaction is rolled back.
      __db.endTransaction();
    }
  }

  // Rewrites all columns of the row matching the entity's id, inside a transaction; nullable
  // fields left null overwrite stored values with NULL.
  @Override
  public void update(final HospitalDetailsEntity hospitalDetailsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and executes the UPDATE; the count of changed rows it returns is
      // discarded, so the caller cannot tell whether any row matched.
      __updateAdapterOfHospitalDetailsEntity.handle(hospitalDetailsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with this id in its own transaction; an id not in the table leaves the table
  // unchanged and raises no error.
  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so it must be released exactly once
    // afterwards, which the outer finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in finally returns the shared statement even when the delete throws, so later
      // calls can acquire it again.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Deletes every row whose hospitalId equals hspId. A null hspId binds NULL, and in SQL
  // hospitalId=NULL is never true, so a null argument deletes nothing, including rows whose
  // hospitalId is NULL.
  @Override
  public void removeAllImagesWithHospitalId(final Long hspId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllImagesWithHospitalId.acquire();
    int _argIndex = 1;
    if (hspId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, hspId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveAllImagesWithHospitalId.release(_stmt);
    }
  }

  // Returns rows matching all four values at once. A null for any argument binds NULL, which never
  // compares equal, so the result is an empty list. Dates and types are compared as exact text, so
  // selectedDate must use the same format stored in registryDate.
  @Override
  public List<HospitalDetailsEntity> findByHospitalDetails(final Long hspId,
      final String imageType, final String registryType, final String selectedDate) {
    // The lowercase table name still matches HospitalDetailsEntity because SQLite table names are
    // case-insensitive.
    final String _sql = "SELECT * FROM hospitaldetailsentity WHERE hospitalId=? and imageType=? and registryType=? and registryDate=?";
    // Takes a pooled query object with room for four arguments; it must be released after use,
    // which the finally block below does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (hspId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, hspId);
    }
    _argIndex = 2;
    if (imageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageType);
    }
    _argIndex = 3;
    if (registryType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, registryType);
    }
    _argIndex = 4;
    if (selectedDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedDate);
    }
    // Checked before querying: Room throws here if this blocking call runs inside a suspending
    // transaction on this database.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * column order
      // does not matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHospitalName = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalName");
      final int _cursorIndexOfHospitalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalAddress");
      final int _cursorIndexOfUploadedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedLocation");
      final int _cursorIndexOfHospitalLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalLocation");
      final int _cursorIndexOfUploadedEmpName = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedEmpName");
      final int _cursorIndexOfHospitalId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfUploadedEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedEmpId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfIpImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ipImageUrl");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfRegistryType = CursorUtil.getColumnIndexOrThrow(_cursor, "registryType");
      final int _cursorIndexOfUpLoadAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadAttempts");
      final int _cursorIndexOfRegistryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registryDate");
      final int _cursorIndexOfUploadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedDate");
      final int _cursorIndexOfCapturedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedDate");
      // Presized to the row count so that adding each row does not grow the list.
      final List<HospitalDetailsEntity> _result = new ArrayList<HospitalDetailsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HospitalDetailsEntity _item;
        _item = new HospitalDetailsEntity();
        // The id is read into a primitive long with no null check, unlike every other column,
        // because the entity keeps it as a primitive.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHospitalName;
        if (_cursor.isNull(_cursorIndexOfHospitalName)) {
          _tmpHospitalName = null;
        } else {
          _tmpHospitalName = _cursor.getString(_cursorIndexOfHospitalName);
        }
        _item.setHospitalName(_tmpHospitalName);
        final String _tmpHospitalAddress;
        if (_cursor.isNull(_cursorIndexOfHospitalAddress)) {
          _tmpHospitalAddress = null;
        } else {
          _tmpHospitalAddress = _cursor.getString(_cursorIndexOfHospitalAddress);
        }
        _item.setHospitalAddress(_tmpHospitalAddress);
        final String _tmpUploadedLocation;
        if (_cursor.isNull(_cursorIndexOfUploadedLocation)) {
          _tmpUploadedLocation = null;
        } else {
          _tmpUploadedLocation = _cursor.getString(_cursorIndexOfUploadedLocation);
        }
        _item.setUploadedLocation(_tmpUploadedLocation);
        final String _tmpHospitalLocation;
        if (_cursor.isNull(_cursorIndexOfHospitalLocation)) {
          _tmpHospitalLocation = null;
        } else {
          _tmpHospitalLocation = _cursor.getString(_cursorIndexOfHospitalLocation);
        }
        _item.setHospitalLocation(_tmpHospitalLocation);
        final String _tmpUploadedEmpName;
        if (_cursor.isNull(_cursorIndexOfUploadedEmpName)) {
          _tmpUploadedEmpName = null;
        } else {
          _tmpUploadedEmpName = _cursor.getString(_cursorIndexOfUploadedEmpName);
        }
        _item.setUploadedEmpName(_tmpUploadedEmpName);
        final Long _tmpHospitalId;
        if (_cursor.isNull(_cursorIndexOfHospitalId)) {
          _tmpHospitalId = null;
        } else {
          _tmpHospitalId = _cursor.getLong(_cursorIndexOfHospitalId);
        }
        _item.setHospitalId(_tmpHospitalId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _item.setStateName(_tmpStateName);
        final String _tmpUploadedEmpId;
        if (_cursor.isNull(_cursorIndexOfUploadedEmpId)) {
          _tmpUploadedEmpId = null;
        } else {
          _tmpUploadedEmpId = _cursor.getString(_cursorIndexOfUploadedEmpId);
        }
        _item.setUploadedEmpId(_tmpUploadedEmpId);
        // Reverses the integer encoding used on write, keeping NULL as null instead of false.
        final Boolean _tmpUploaded;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUploaded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        }
        if (_tmp == null) {
          _tmpUploaded = null;
        } else {
          // Any non-zero integer reads as true; for example, a stored 1 or 2 both give true and
          // only 0 gives false.
          _tmpUploaded = _tmp != 0;
        }
        _item.setUploaded(_tmpUploaded);
        final String _tmpIpImageUrl;
        if (_cursor.isNull(_cursorIndexOfIpImageUrl)) {
          _tmpIpImageUrl = null;
        } else {
          _tmpIpImageUrl = _cursor.getString(_cursorIndexOfIpImageUrl);
        }
        _item.setIpImageUrl(_tmpIpImageUrl);
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        _item.setImageType(_tmpImageType);
        final String _tmpRegistryType;
        if (_cursor.isNull(_cursorIndexOfRegistryType)) {
          _tmpRegistryType = null;
        } else {
          _tmpRegistryType = _cursor.getString(_cursorIndexOfRegistryType);
        }
        _item.setRegistryType(_tmpRegistryType);
        // Attempts are read back as Long so that a NULL column stays null rather than becoming 0.
        final Long _tmpUpLoadAttempts;
        if (_cursor.isNull(_cursorIndexOfUpLoadAttempts)) {
          _tmpUpLoadAttempts = null;
        } else {
          _tmpUpLoadAttempts = _cursor.getLong(_cursorIndexOfUpLoadAttempts);
        }
        _item.setUpLoadAttempts(_tmpUpLoadAttempts);
        final String _tmpRegistryDate;
        if (_cursor.isNull(_cursorIndexOfRegistryDate)) {
          _tmpRegistryDate = null;
        } else {
          _tmpRegistryDate = _cursor.getString(_cursorIndexOfRegistryDate);
        }
        _item.setRegistryDate(_tmpRegistryDate);
        final String _tmpUploadedDate;
        if (_cursor.isNull(_cursorIndexOfUploadedDate)) {
          _tmpUploadedDate = null;
        } else {
          _tmpUploadedDate = _cursor.getString(_cursorIndexOfUploadedDate);
        }
        _item.setUploadedDate(_tmpUploadedDate);
        final String _tmpCapturedDate;
        if (_cursor.isNull(_cursorIndexOfCapturedDate)) {
          _tmpCapturedDate = null;
        } else {
          _tmpCapturedDate = _cursor.getString(_cursorIndexOfCapturedDate);
        }
        _item.setCapturedDate(_tmpCapturedDate);
        _result.add(_item);
      }
      // When no row matches, the loop never runs and an empty list is returned, never null.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released so that the pooled object is not
      // reused while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by primary key. A null id binds NULL, matches nothing and makes the method
  // return null.
  @Override
  public HospitalDetailsEntity findById(final Long id) {
    final String _sql = "SELECT * from HospitalDetailsEntity where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHospitalName = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalName");
      final int _cursorIndexOfHospitalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalAddress");
      final int _cursorIndexOfUploadedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedLocation");
      final int _cursorIndexOfHospitalLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalLocation");
      final int _cursorIndexOfUploadedEmpName = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedEmpName");
      final int _cursorIndexOfHospitalId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfUploadedEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedEmpId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfIpImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ipImageUrl");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfRegistryType = CursorUtil.getColumnIndexOrThrow(_cursor, "registryType");
      final int _cursorIndexOfUpLoadAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadAttempts");
      final int _cursorIndexOfRegistryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registryDate");
      final int _cursorIndexOfUploadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedDate");
      final int _cursorIndexOfCapturedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedDate");
      final HospitalDetailsEntity _result;
      // Only the first row is mapped; since id is the key this is the sole match, and with no
      // match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new HospitalDetailsEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHospitalName;
        if (_cursor.isNull(_cursorIndexOfHospitalName)) {
          _tmpHospitalName = null;
        } else {
          _tmpHospitalName = _cursor.getString(_cursorIndexOfHospitalName);
        }
        _result.setHospitalName(_tmpHospitalName);
        final String _tmpHospitalAddress;
        if (_cursor.isNull(_cursorIndexOfHospitalAddress)) {
          _tmpHospitalAddress = null;
        } else {
          _tmpHospitalAddress = _cursor.getString(_cursorIndexOfHospitalAddress);
        }
        _result.setHospitalAddress(_tmpHospitalAddress);
        final String _tmpUploadedLocation;
        if (_cursor.isNull(_cursorIndexOfUploadedLocation)) {
          _tmpUploadedLocation = null;
        } else {
          _tmpUploadedLocation = _cursor.getString(_cursorIndexOfUploadedLocation);
        }
        _result.setUploadedLocation(_tmpUploadedLocation);
        final String _tmpHospitalLocation;
        if (_cursor.isNull(_cursorIndexOfHospitalLocation)) {
          _tmpHospitalLocation = null;
        } else {
          _tmpHospitalLocation = _cursor.getString(_cursorIndexOfHospitalLocation);
        }
        _result.setHospitalLocation(_tmpHospitalLocation);
        final String _tmpUploadedEmpName;
        if (_cursor.isNull(_cursorIndexOfUploadedEmpName)) {
          _tmpUploadedEmpName = null;
        } else {
          _tmpUploadedEmpName = _cursor.getString(_cursorIndexOfUploadedEmpName);
        }
        _result.setUploadedEmpName(_tmpUploadedEmpName);
        final Long _tmpHospitalId;
        if (_cursor.isNull(_cursorIndexOfHospitalId)) {
          _tmpHospitalId = null;
        } else {
          _tmpHospitalId = _cursor.getLong(_cursorIndexOfHospitalId);
        }
        _result.setHospitalId(_tmpHospitalId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _result.setStateName(_tmpStateName);
        final String _tmpUploadedEmpId;
        if (_cursor.isNull(_cursorIndexOfUploadedEmpId)) {
          _tmpUploadedEmpId = null;
        } else {
          _tmpUploadedEmpId = _cursor.getString(_cursorIndexOfUploadedEmpId);
        }
        _result.setUploadedEmpId(_tmpUploadedEmpId);
        final Boolean _tmpUploaded;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUploaded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        }
        if (_tmp == null) {
          _tmpUploaded = null;
        } else {
          _tmpUploaded = _tmp != 0;
        }
        _result.setUploaded(_tmpUploaded);
        final String _tmpIpImageUrl;
        if (_cursor.isNull(_cursorIndexOfIpImageUrl)) {
          _tmpIpImageUrl = null;
        } else {
          _tmpIpImageUrl = _cursor.getString(_cursorIndexOfIpImageUrl);
        }
        _result.setIpImageUrl(_tmpIpImageUrl);
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        _result.setImageType(_tmpImageType);
        final String _tmpRegistryType;
        if (_cursor.isNull(_cursorIndexOfRegistryType)) {
          _tmpRegistryType = null;
        } else {
          _tmpRegistryType = _cursor.getString(_cursorIndexOfRegistryType);
        }
        _result.setRegistryType(_tmpRegistryType);
        final Long _tmpUpLoadAttempts;
        if (_cursor.isNull(_cursorIndexOfUpLoadAttempts)) {
          _tmpUpLoadAttempts = null;
        } else {
          _tmpUpLoadAttempts = _cursor.getLong(_cursorIndexOfUpLoadAttempts);
        }
        _result.setUpLoadAttempts(_tmpUpLoadAttempts);
        final String _tmpRegistryDate;
        if (_cursor.isNull(_cursorIndexOfRegistryDate)) {
          _tmpRegistryDate = null;
        } else {
          _tmpRegistryDate = _cursor.getString(_cursorIndexOfRegistryDate);
        }
        _result.setRegistryDate(_tmpRegistryDate);
        final String _tmpUploadedDate;
        if (_cursor.isNull(_cursorIndexOfUploadedDate)) {
          _tmpUploadedDate = null;
        } else {
          _tmpUploadedDate = _cursor.getString(_cursorIndexOfUploadedDate);
        }
        _result.setUploadedDate(_tmpUploadedDate);
        final String _tmpCapturedDate;
        if (_cursor.isNull(_cursorIndexOfCapturedDate)) {
          _tmpCapturedDate = null;
        } else {
          _tmpCapturedDate = _cursor.getString(_cursorIndexOfCapturedDate);
        }
        _result.setCapturedDate(_tmpCapturedDate);
      } else {
        // A null result means no row had this id; callers have to check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows whose uploaded flag is stored as 0. Rows marked uploaded (1) and rows whose flag is
  // NULL are both left out, because NULL = 0 is not true in SQL.
  @Override
  public List<HospitalDetailsEntity> getUnUploadedImages() {
    final String _sql = "SELECT * from HospitalDetailsEntity WHERE uploaded = 0";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHospitalName = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalName");
      final int _cursorIndexOfHospitalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalAddress");
      final int _cursorIndexOfUploadedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedLocation");
      final int _cursorIndexOfHospitalLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalLocation");
      final int _cursorIndexOfUploadedEmpName = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedEmpName");
      final int _cursorIndexOfHospitalId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfUploadedEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedEmpId");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfIpImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ipImageUrl");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "imageType");
      final int _cursorIndexOfRegistryType = CursorUtil.getColumnIndexOrThrow(_cursor, "registryType");
      final int _cursorIndexOfUpLoadAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadAttempts");
      final int _cursorIndexOfRegistryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registryDate");
      final int _cursorIndexOfUploadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedDate");
      final int _cursorIndexOfCapturedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedDate");
      // Presized like the other list query; each matching row becomes one new entity in cursor
      // order.
      final List<HospitalDetailsEntity> _result = new ArrayList<HospitalDetailsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HospitalDetailsEntity _item;
        _item = new HospitalDetailsEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHospitalName;
        if (_cursor.isNull(_cursorIndexOfHospitalName)) {
          _tmpHospitalName = null;
        } else {
          _tmpHospitalName = _cursor.getString(_cursorIndexOfHospitalName);
        }
        _item.setHospitalName(_tmpHospitalName);
        final String _tmpHospitalAddress;
        if (_cursor.isNull(_cursorIndexOfHospitalAddress)) {
          _tmpHospitalAddress = null;
        } else {
          _tmpHospitalAddress = _cursor.getString(_cursorIndexOfHospitalAddress);
        }
        _item.setHospitalAddress(_tmpHospitalAddress);
        final String _tmpUploadedLocation;
        if (_cursor.isNull(_cursorIndexOfUploadedLocation)) {
          _tmpUploadedLocation = null;
        } else {
          _tmpUploadedLocation = _cursor.getString(_cursorIndexOfUploadedLocation);
        }
        _item.setUploadedLocation(_tmpUploadedLocation);
        final String _tmpHospitalLocation;
        if (_cursor.isNull(_cursorIndexOfHospitalLocation)) {
          _tmpHospitalLocation = null;
        } else {
          _tmpHospitalLocation = _cursor.getString(_cursorIndexOfHospitalLocation);
        }
        _item.setHospitalLocation(_tmpHospitalLocation);
        final String _tmpUploadedEmpName;
        if (_cursor.isNull(_cursorIndexOfUploadedEmpName)) {
          _tmpUploadedEmpName = null;
        } else {
          _tmpUploadedEmpName = _cursor.getString(_cursorIndexOfUploadedEmpName);
        }
        _item.setUploadedEmpName(_tmpUploadedEmpName);
        final Long _tmpHospitalId;
        if (_cursor.isNull(_cursorIndexOfHospitalId)) {
          _tmpHospitalId = null;
        } else {
          _tmpHospitalId = _cursor.getLong(_cursorIndexOfHospitalId);
        }
        _item.setHospitalId(_tmpHospitalId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _item.setStateName(_tmpStateName);
        final String _tmpUploadedEmpId;
        if (_cursor.isNull(_cursorIndexOfUploadedEmpId)) {
          _tmpUploadedEmpId = null;
        } else {
          _tmpUploadedEmpId = _cursor.getString(_cursorIndexOfUploadedEmpId);
        }
        _item.setUploadedEmpId(_tmpUploadedEmpId);
        final Boolean _tmpUploaded;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUploaded)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        }
        if (_tmp == null) {
          _tmpUploaded = null;
        } else {
          // Every row returned here should map to false, since the query only selects uploaded =
          // 0, but the mapping is kept general.
          _tmpUploaded = _tmp != 0;
        }
        _item.setUploaded(_tmpUploaded);
        final String _tmpIpImageUrl;
        if (_cursor.isNull(_cursorIndexOfIpImageUrl)) {
          _tmpIpImageUrl = null;
        } else {
          _tmpIpImageUrl = _cursor.getString(_cursorIndexOfIpImageUrl);
        }
        _item.setIpImageUrl(_tmpIpImageUrl);
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        _item.setImageType(_tmpImageType);
        final String _tmpRegistryType;
        if (_cursor.isNull(_cursorIndexOfRegistryType)) {
          _tmpRegistryType = null;
        } else {
          _tmpRegistryType = _cursor.getString(_cursorIndexOfRegistryType);
        }
        _item.setRegistryType(_tmpRegistryType);
        final Long _tmpUpLoadAttempts;
        if (_cursor.isNull(_cursorIndexOfUpLoadAttempts)) {
          _tmpUpLoadAttempts = null;
        } else {
          _tmpUpLoadAttempts = _cursor.getLong(_cursorIndexOfUpLoadAttempts);
        }
        _item.setUpLoadAttempts(_tmpUpLoadAttempts);
        final String _tmpRegistryDate;
        if (_cursor.isNull(_cursorIndexOfRegistryDate)) {
          _tmpRegistryDate = null;
        } else {
          _tmpRegistryDate = _cursor.getString(_cursorIndexOfRegistryDate);
        }
        _item.setRegistryDate(_tmpRegistryDate);
        final String _tmpUploadedDate;
        if (_cursor.isNull(_cursorIndexOfUploadedDate)) {
          _tmpUploadedDate = null;
        } else {
          _tmpUploadedDate = _cursor.getString(_cursorIndexOfUploadedDate);
        }
        _item.setUploadedDate(_tmpUploadedDate);
        final String _tmpCapturedDate;
        if (_cursor.isNull(_cursorIndexOfCapturedDate)) {
          _tmpCapturedDate = null;
        } else {
          _tmpCapturedDate = _cursor.getString(_cursorIndexOfCapturedDate);
        }
        _item.setCapturedDate(_tmpCapturedDate);
        _result.add(_item);
      }
      // Returns an empty list when every row is uploaded or the table is empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no Room type converters: the Boolean and Long columns are
  // converted inline above, so the list is always empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
