/*
 * Moves UserEntity objects to and from the UserEntity table through the RoomDatabase given to the
 * constructor. The constructor builds three reusable write helpers once: an insert adapter, an
 * update adapter and a shared delete statement. Each write method wraps its helper in a
 * transaction that commits only if the statement returns without throwing. Every read acquires a
 * pooled query, binds at most one string argument, copies cursor rows into new UserEntity objects,
 * and then closes the cursor and releases the query in a finally block. List reads return an empty
 * list when nothing matches; single-row reads return the first row or null.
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

import com.jalterix.attendemployee.db.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hand-written Room access for the UserEntity table (no annotation processor runs). The SQL of the
 * queries is that of the @Query strings in UserDAO. Every read maps all fourteen columns by name;
 * a NULL column becomes a null field, and offline_flag becomes the loggedInUser boolean.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDAO_Impl implements UserDAO {
  // The database every method here runs against. It supplies the transactions, the
  // suspending-transaction check, the cursors for the reads and the compiled statements behind the
  // two adapters and the shared delete.
  private final RoomDatabase __db;

  // Used only by insert(). It pairs the INSERT OR REPLACE text with bind(), and each call binds
  // one entity into its fourteen placeholders. Its statement is compiled when first needed and
  // reused on later calls.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Used only by update(). Its statement takes fifteen values: the fourteen columns for SET plus
  // the id again for the WHERE clause. The bind order in its bind() must therefore follow the
  // column order of its query exactly.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // Used only by deleteByUserName. acquire() hands out its compiled statement and release() gives
  // it back. A later call can then reuse that statement instead of compiling a new one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserName;

  // Only builds the four helpers: no SQL is run here, so constructing the object reads or writes
  // no table. The RoomDatabase passed in is kept as is and is used by every method afterwards.
  public UserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The fourteen ? placeholders are filled by position: 1 for id through 14 for offline_flag, in
    // the order the columns are listed in the INSERT text. Adding or moving a column needs the SQL
    // and bind() changed together.
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      protected String createQuery() {
        // REPLACE (the DAO's conflict strategy): a row with the same id is deleted and this one
        // inserted. nullif turns an id of 0 into NULL, so a new entity gets a fresh id.
        return "INSERT OR REPLACE INTO `UserEntity` (`id`,`username`,`employeeId`,`firstName`,`role`,`service`,`baseStation`,`shiftType`,`shiftId`,`vehicleNumber`,`vehicleId`,`punchInTime`,`punchOutTime`,`offline_flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // The raw id feeds nullif(?, 0). A fresh entity's 0 therefore lets SQLite choose the id. A
        // nonzero id such as 5 names row 5, and that row is replaced if it already exists.
        stmt.bindLong(1, value.getId());
        // Each String column goes through bindNull or bindString, so a null field is stored as SQL
        // NULL rather than as text. The reads map it back to a null field, and columns 3 to 8 and
        // 10, 12 and 13 follow the same pattern.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmployeeId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getRole() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRole());
        }
        if (value.getService() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getService());
        }
        if (value.getBaseStation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBaseStation());
        }
        if (value.getShiftType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShiftType());
        }
        // shiftId and vehicleId are boxed Longs and must be checked for null first. Passing a null
        // Long straight to bindLong would throw a NullPointerException when Java unboxes it to the
        // primitive long parameter.
        if (value.getShiftId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getShiftId());
        }
        if (value.getVehicleNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVehicleNumber());
        }
        // vehicleId gets the same null handling as shiftId. A vehicle id of 0 is stored as 0, not
        // NULL: only the id column in this statement goes through nullif, so zero means "no value"
        // only for the primary key.
        if (value.getVehicleId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getVehicleId());
        }
        // Punch times are bound as text, exactly as the entity holds them. They therefore come
        // back from every read as the same strings, with no conversion in either direction.
        if (value.getPunchInTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPunchInTime());
        }
        if (value.getPunchOutTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPunchOutTime());
        }
        // true becomes 1 and false becomes 0, the only two values this adapter writes to
        // offline_flag. getActiveUserEntites and findActiveUserByRole select offline_flag = 1, so
        // a user saved with loggedInUser false is absent from both results.
        final int _tmp = value.isLoggedInUser() ? 1 : 0;
        stmt.bindLong(14, _tmp);
      }
    };
    // Applies the same per-field binding as the insert adapter, but to an UPDATE that never
    // creates a row. An entity made with new UserEntity() still has id 0, so it must first go
    // through insert() and have the returned id set on it before this path can change anything.
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      protected String createQuery() {
        // Matched on id only; every other column is overwritten, nulls included. An id with no
        // row updates nothing and raises no error.
        return "UPDATE OR ABORT `UserEntity` SET `id` = ?,`username` = ?,`employeeId` = ?,`firstName` = ?,`role` = ?,`service` = ?,`baseStation` = ?,`shiftType` = ?,`shiftId` = ?,`vehicleNumber` = ?,`vehicleId` = ?,`punchInTime` = ?,`punchOutTime` = ?,`offline_flag` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // SET id takes getId(), the same value that fills the WHERE placeholder at 15. The id
        // column is therefore rewritten with its own value and the row keeps its key.
        stmt.bindLong(1, value.getId());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmployeeId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getRole() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRole());
        }
        if (value.getService() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getService());
        }
        if (value.getBaseStation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBaseStation());
        }
        if (value.getShiftType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShiftType());
        }
        if (value.getShiftId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getShiftId());
        }
        if (value.getVehicleNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVehicleNumber());
        }
        if (value.getVehicleId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getVehicleId());
        }
        if (value.getPunchInTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPunchInTime());
        }
        if (value.getPunchOutTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPunchOutTime());
        }
        // Saving an entity with loggedInUser set to false through update() keeps the row but
        // writes 0 to offline_flag. That removes the user from the results of the queries that
        // test for 1.
        final int _tmp = value.isLoggedInUser() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // Must stay the fifteenth binding, because it fills the placeholder after WHERE. Shifting
        // the bind order would put the id into offline_flag and compare the id against some other
        // field's value.
        stmt.bindLong(15, value.getId());
      }
    };
    // Holds the one parameterised delete. Its SQL text is supplied by createQuery when the
    // statement is first acquired, and later acquires reuse the compiled form while it is not in
    // use.
    this.__preparedStmtOfDeleteByUserName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row whose username equals the argument is deleted, all of them if several share
        // it. UserEntity declares no unique index on username, so nothing stops several rows from
        // sharing one.
        final String _query = "delete from UserEntity where username =?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction. If binding or the insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the table as it was
  // before the call.
  @Override
  public Long insert(final UserEntity raceEntry) {
    // This is Room's check that the blocking call is not made from a coroutine context inherited
    // from a suspending transaction; it throws IllegalStateException in that case. Every method in
    // this class starts with this check before touching the database.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it. The insert is then
    // committed only when the outer transaction is marked successful and ended.
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite gives the row: for a fresh entity (id 0) the next free id,
      // say 3; for an entity with id 5, the same 5. The id is not written back into raceEntry, so
      // a caller that will later call update must copy it over with setId first.
      final Long _result = __insertionAdapterOfUserEntity.insertAndReturnId(raceEntry);
      // Reached only after the insert has returned. Any exception thrown before this point leaves
      // the transaction unmarked, so endTransaction in the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same transaction shape as insert. UPDATE OR ABORT turns a constraint violation into
  // an exception, which skips setTransactionSuccessful, so endTransaction leaves the row
  // unchanged.
  @Override
  public void update(final UserEntity raceEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed, but that number is dropped here. Callers
      // cannot tell from this method whether the entity's id matched a row.
      __updateAdapterOfUserEntity.handle(raceEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the argument before the transaction opens and releases the shared statement in the outer
  // finally. The statement therefore goes back for reuse even when beginTransaction or the delete
  // itself throws.
  @Override
  public void deleteByUserName(final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserName.acquire();
    int _argIndex = 1;
    // A null username binds NULL, and username = NULL is never true in SQL. deleteByUserName(null)
    // therefore deletes nothing, not even rows whose username column is NULL.
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns how many rows were removed, and that count is ignored here.
        // Deleting a name that has no rows finishes quietly, the same way as a successful delete.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Without this release the shared statement would stay marked as in use. Every later call
      // would then compile a fresh statement of its own instead of reusing this one.
      __preparedStmtOfDeleteByUserName.release(_stmt);
    }
  }

  // Reads every row, logged in or not, in whatever order SQLite returns them, since the query has
  // no ORDER BY. An empty table gives an empty list, never null.
  @Override
  public List<UserEntity> getAllUserEntries() {
    final String _sql = "select * from UserEntity";
    // The 0 is the number of bind arguments, since the SQL has no placeholder. acquire may hand
    // back a pooled query object, which is why release() in the finally block is needed after
    // reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as it comes back rather than copied into memory first, so it
    // must be closed after reading. null means no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. A renamed or missing column
      // makes getColumnIndexOrThrow throw IllegalArgumentException rather than read the wrong
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      // The list is sized from getCount(), so it does not need to grow while the loop adds one
      // entity per row.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserName;
        // The isNull check keeps a NULL column as a null field rather than passing it through
        // getString. Every String column below follows the same pattern.
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _item.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _item.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _item.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        // A primitive long cannot be null, so reading shiftId with getLong alone would lose the
        // NULL. The isNull check keeps it as a null Long; vehicleId is handled the same way.
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _item.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _item.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _item.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _item.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _item.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        // offline_flag is read as an int without a null check, and any nonzero value maps to true.
        // 1 gives true and 0 gives false, matching the 1/0 that both adapters write.
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _item.setLoggedInUser(_tmpLoggedInUser);
        _result.add(_item);
      }
      // By this point the cursor has been read to the end. The finally block still runs after the
      // return, closing the cursor and releasing the pooled query.
      return _result;
    } finally {
      // Both steps run even if a column lookup throws. A schema mismatch therefore does not leave
      // the cursor open or the pooled query unreleased.
      _cursor.close();
      _statement.release();
    }
  }
  // Lists every row with the given username. With no match, or a null argument, the result is an
  // empty list rather than null.
  @Override
  public List<UserEntity> findByUserName(final String id) {
    final String _sql = "SELECT * FROM UserEntity WHERE username =? order by username";
    // Takes one bind argument, which fills the single ? that is compared with username.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and username = NULL matches no row. findByUserName(null)
    // therefore returns an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      // The list can hold more than one entry, because UserEntity declares no unique index on
      // username. Unlike findByName, this method returns every such row instead of the first.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _item.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _item.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _item.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _item.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _item.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _item.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _item.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _item.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        // This query does not filter on offline_flag. Entries can therefore come back with
        // loggedInUser false as well as true.
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _item.setLoggedInUser(_tmpLoggedInUser);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Returns the rows whose offline_flag equals the given value. "1" gives the same rows as
  // getActiveUserEntites, and "0" gives the logged-out ones.
  @Override
  public List<UserEntity> findByUserStatus(final String status) {
    // The status is bound as text; offline_flag has INTEGER affinity, so "1" compares equal to 1.
    final String _sql = "SELECT * FROM UserEntity where offline_flag =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status matches nothing. Text such as "true" also matches nothing, because it cannot
    // be converted to a number and so never equals the stored 1 or 0.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _item.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _item.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _item.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _item.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _item.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _item.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _item.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _item.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        // Every row here has offline_flag equal to the bound value. So every entity in one result
        // has the same loggedInUser: true for "1" and false for "0".
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _item.setLoggedInUser(_tmpLoggedInUser);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Lists users whose offline_flag is 1, that is, those last saved with loggedInUser true. With
  // nobody logged in, the list is empty, not null.
  @Override
  public List<UserEntity> getActiveUserEntites() {
    // The 1 is written into the SQL text, so the query takes no arguments. That is why 0 is passed
    // to acquire.
    final String _sql = "select * from UserEntity where offline_flag =1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      // getCount counts only the rows with offline_flag 1, so the list is sized to the active
      // users alone.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _item.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _item.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _item.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _item.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _item.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _item.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _item.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _item.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        // Always true here, because the WHERE clause admits only rows whose flag is 1.
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _item.setLoggedInUser(_tmpLoggedInUser);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Looks for a logged-in user with the given role. A user with that role whose flag is 0 is
  // skipped, and a null role matches nothing.
  @Override
  public UserEntity findActiveUserByRole(final String role) {
    // Only the first matching row is read; with none the result is null.
    final String _sql = "select * from UserEntity where offline_flag =1 and role =?";
    // Takes one argument, the role. The 1 in the text needs no binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (role == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, role);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      final UserEntity _result;
      // When several active users share the role, there is no ORDER BY to fix which row comes
      // first. Callers get one of them, chosen by SQLite.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _result.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _result.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _result.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _result.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _result.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _result.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _result.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _result.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        // Always true for a row found here, because the WHERE clause requires offline_flag = 1.
        _result.setLoggedInUser(_tmpLoggedInUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether a row was found or not. The null return on an empty result does not leave the
      // cursor open or the query unreleased.
      _cursor.close();
      _statement.release();
    }
  }
  // Runs the same select-all as getAllUserEntries and maps rows the same way. Both return every
  // row, logged-out users included, or an empty list.
  @Override
  public List<UserEntity> getUsers() {
    final String _sql = "select * from UserEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      // Builds one new UserEntity per row. Changing a returned entity does not touch the table
      // until it is passed to update() or insert().
      while(_cursor.moveToNext()) {
        final UserEntity _item;
        _item = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _item.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _item.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _item.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _item.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _item.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _item.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _item.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _item.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _item.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _item.setLoggedInUser(_tmpLoggedInUser);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // A text id such as "7" still finds row 7. The id column has integer affinity, so SQLite
  // converts the bound numeric text to a number before comparing. Text that is not numeric, or a
  // null id, matches nothing and the method returns null.
  @Override
  public UserEntity findById(final String id) {
    // The SQL is the DAO's as written: it compares the row id, so a user name never matches.
    final String _sql = "select * from UserEntity where id=?";
    // One argument, filled with bindString because the parameter is a String. Any conversion to a
    // number happens inside SQLite, not here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      final UserEntity _result;
      // id is the primary key, so at most one row can match. moveToFirst therefore covers the
      // whole result.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _result.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _result.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _result.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _result.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _result.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _result.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _result.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _result.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _result.setLoggedInUser(_tmpLoggedInUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query on both paths, found and not found, and also when
      // a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
  // Unlike findActiveUserByRole, this ignores offline_flag, so a logged-out user with the role can
  // be returned. A null role, or no row with the role, gives null.
  @Override
  public UserEntity findByRole(final String role) {
    final String _sql = "select * from UserEntity where role=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (role == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, role);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      final UserEntity _result;
      // Only the first row is mapped, and any further users with the same role are left unread.
      // With no ORDER BY, which one comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _result.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _result.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _result.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _result.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _result.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _result.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _result.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _result.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _result.setLoggedInUser(_tmpLoggedInUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Single-row counterpart of findByUserName. It uses the same username match, but maps only the
  // first row and returns null, not an empty list, when nothing matches.
  @Override
  public UserEntity findByName(final String name) {
    // There is no ORDER BY, so if several rows share the name, SQLite decides which one is mapped.
    // findByUserName returns them all instead.
    final String _sql = "select * from UserEntity where username=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL and matches no row, so the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfBaseStation = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStation");
      final int _cursorIndexOfShiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftType");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftId");
      final int _cursorIndexOfVehicleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleNumber");
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfPunchInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchInTime");
      final int _cursorIndexOfPunchOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "punchOutTime");
      final int _cursorIndexOfLoggedInUser = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flag");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new UserEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpEmployeeId;
        if (_cursor.isNull(_cursorIndexOfEmployeeId)) {
          _tmpEmployeeId = null;
        } else {
          _tmpEmployeeId = _cursor.getString(_cursorIndexOfEmployeeId);
        }
        _result.setEmployeeId(_tmpEmployeeId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _result.setService(_tmpService);
        final String _tmpBaseStation;
        if (_cursor.isNull(_cursorIndexOfBaseStation)) {
          _tmpBaseStation = null;
        } else {
          _tmpBaseStation = _cursor.getString(_cursorIndexOfBaseStation);
        }
        _result.setBaseStation(_tmpBaseStation);
        final String _tmpShiftType;
        if (_cursor.isNull(_cursorIndexOfShiftType)) {
          _tmpShiftType = null;
        } else {
          _tmpShiftType = _cursor.getString(_cursorIndexOfShiftType);
        }
        _result.setShiftType(_tmpShiftType);
        final Long _tmpShiftId;
        if (_cursor.isNull(_cursorIndexOfShiftId)) {
          _tmpShiftId = null;
        } else {
          _tmpShiftId = _cursor.getLong(_cursorIndexOfShiftId);
        }
        _result.setShiftId(_tmpShiftId);
        final String _tmpVehicleNumber;
        if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
          _tmpVehicleNumber = null;
        } else {
          _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
        }
        _result.setVehicleNumber(_tmpVehicleNumber);
        final Long _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
        }
        _result.setVehicleId(_tmpVehicleId);
        final String _tmpPunchInTime;
        if (_cursor.isNull(_cursorIndexOfPunchInTime)) {
          _tmpPunchInTime = null;
        } else {
          _tmpPunchInTime = _cursor.getString(_cursorIndexOfPunchInTime);
        }
        _result.setPunchInTime(_tmpPunchInTime);
        final String _tmpPunchOutTime;
        if (_cursor.isNull(_cursorIndexOfPunchOutTime)) {
          _tmpPunchOutTime = null;
        } else {
          _tmpPunchOutTime = _cursor.getString(_cursorIndexOfPunchOutTime);
        }
        _result.setPunchOutTime(_tmpPunchOutTime);
        final boolean _tmpLoggedInUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLoggedInUser);
        _tmpLoggedInUser = _tmp != 0;
        _result.setLoggedInUser(_tmpLoggedInUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  // Returns an empty list. Every column in this class is bound and read with plain string, long
  // and int calls, with the boolean handled inline as 1/0, so no type converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
