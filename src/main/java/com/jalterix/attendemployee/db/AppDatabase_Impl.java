/*
 * Supplies Room with the concrete AppDatabase: the open helper that creates, checks and opens the
 * SQLite file, the invalidation tracker over the three tables, and the three DAOs. Room calls
 * createOpenHelper and createInvalidationTracker while it initialises the database from the
 * builder's configuration. RoomOpenHelper then calls the delegate's createAllTables and onCreate
 * for a new file, checks the stored identity hash, and calls onOpen each time the file opens. Each
 * DAO getter builds its implementation once with this database, so all DAOs share one open helper
 * and its transaction state.
 */
package com.jalterix.attendemployee.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalterix.attendemployee.db.dao.AuthenticatedImagesDAO;
import com.jalterix.attendemployee.db.dao.AuthenticatedImagesDAO_Impl;
import com.jalterix.attendemployee.db.dao.UserDAO;
import com.jalterix.attendemployee.db.dao.UserDAO_Impl;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsDAO;
import com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsDAO_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written in the style Room 2.4-2.6's annotation processor generated (no processor runs).
 * Room.databaseBuilder finds this class by name. The tables match the SQL in the three DAO
 * _Impl classes; HospitalDetailsEntity's table uses field names as columns, as its _Impl does,
 * not the names in the entity's annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so a DAO assigned inside the synchronized block is seen fully built by a thread that
  // reads the field without locking.
  private volatile UserDAO _userDAO;

  // Same lazy, one-per-database scheme as _userDAO.
  private volatile AuthenticatedImagesDAO _authenticatedImagesDAO;

  // Same lazy, one-per-database scheme as _userDAO.
  private volatile HospitalDetailsDAO _hospitalDetailsDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Delegate(1) sets schema version 1. getAutoMigrations below supplies no migrations for a file
    // stored at another version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs when the file is first created. CREATE TABLE IF NOT EXISTS leaves any table that
      // already exists untouched.
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags here must stay in step with the matching entries
        // in onValidateSchema, or validation reports a mismatch whenever Room runs it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `employeeId` TEXT, `firstName` TEXT, `role` TEXT, `service` TEXT, `baseStation` TEXT, `shiftType` TEXT, `shiftId` INTEGER, `vehicleNumber` TEXT, `vehicleId` INTEGER, `punchInTime` TEXT, `punchOutTime` TEXT, `offline_flag` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AuthenticatedImagesEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageByte` TEXT, `isPushed` INTEGER, `useCase` TEXT, `employeeId` TEXT, `attempted` INTEGER NOT NULL, `status` TEXT, `confidenceScore` REAL NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HospitalDetailsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hospitalName` TEXT, `hospitalAddress` TEXT, `uploadedLocation` TEXT, `hospitalLocation` TEXT, `uploadedEmpName` TEXT, `hospitalId` INTEGER, `stateName` TEXT, `uploadedEmpId` TEXT, `uploaded` INTEGER, `ipImageUrl` TEXT, `imageType` TEXT, `registryType` TEXT, `upLoadAttempts` INTEGER, `registryDate` TEXT, `uploadedDate` TEXT, `capturedDate` TEXT)");
        // room_master_table holds a single row with the schema's identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the first string passed to RoomOpenHelper below. On open, Room
        // compares the stored hash with that string and with the second one, and throws
        // IllegalStateException when it matches neither.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '563f50fb86a17b3370b799902640dc54')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Used when Room rebuilds the file destructively: every table is dropped, then each
        // registered callback hears of it.
        db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AuthenticatedImagesEntity`");
        db.execSQL("DROP TABLE IF EXISTS `HospitalDetailsEntity`");
        // mCallbacks holds the builder's RoomDatabase.Callback list and may be null, hence the
        // check here and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // Runs after createAllTables on a new file, passing the event on to any builder callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Records the open connection and sets up change tracking on it before the callbacks run,
        // so a callback's writes are already tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Room's pre-migration step, run before any migration statements.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // TableInfo.Column takes the name, type affinity, not-null flag, primary-key position (1
        // for the sole key column, 0 otherwise), default value and origin. The map's initial
        // capacity equals the column count, 14.
        final HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsUserEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("employeeId", new TableInfo.Column("employeeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("service", new TableInfo.Column("service", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("baseStation", new TableInfo.Column("baseStation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("shiftType", new TableInfo.Column("shiftType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("shiftId", new TableInfo.Column("shiftId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("vehicleNumber", new TableInfo.Column("vehicleNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("punchInTime", new TableInfo.Column("punchInTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("punchOutTime", new TableInfo.Column("punchOutTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // offline_flag is NOT NULL to match the CREATE TABLE statement; every other column but id
        // allows null.
        _columnsUserEntity.put("offline_flag", new TableInfo.Column("offline_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEntity = new TableInfo("UserEntity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final TableInfo _existingUserEntity = TableInfo.read(db, "UserEntity");
        if (!_infoUserEntity.equals(_existingUserEntity)) {
          // The message names the table and its entity class and prints both the expected and the
          // found shape; RoomOpenHelper throws it as an IllegalStateException.
          return new RoomOpenHelper.ValidationResult(false, "UserEntity(com.jalterix.attendemployee.db.UserEntity).\n"
              + " Expected:\n" + _infoUserEntity + "\n Found:\n" + _existingUserEntity);
        }
        // Eight columns: id is the primary key, attempted and confidenceScore are NOT NULL, and
        // the other five allow null, as in the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsAuthenticatedImagesEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsAuthenticatedImagesEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("imageByte", new TableInfo.Column("imageByte", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("isPushed", new TableInfo.Column("isPushed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("useCase", new TableInfo.Column("useCase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("employeeId", new TableInfo.Column("employeeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("attempted", new TableInfo.Column("attempted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticatedImagesEntity.put("confidenceScore", new TableInfo.Column("confidenceScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthenticatedImagesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthenticatedImagesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthenticatedImagesEntity = new TableInfo("AuthenticatedImagesEntity", _columnsAuthenticatedImagesEntity, _foreignKeysAuthenticatedImagesEntity, _indicesAuthenticatedImagesEntity);
        final TableInfo _existingAuthenticatedImagesEntity = TableInfo.read(db, "AuthenticatedImagesEntity");
        if (!_infoAuthenticatedImagesEntity.equals(_existingAuthenticatedImagesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AuthenticatedImagesEntity(com.jalterix.attendemployee.db.AuthenticatedImagesEntity).\n"
              + " Expected:\n" + _infoAuthenticatedImagesEntity + "\n Found:\n" + _existingAuthenticatedImagesEntity);
        }
        // Seventeen columns, and each one except id allows null, matching the CREATE TABLE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsHospitalDetailsEntity = new HashMap<String, TableInfo.Column>(17);
        _columnsHospitalDetailsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("hospitalName", new TableInfo.Column("hospitalName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("hospitalAddress", new TableInfo.Column("hospitalAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("uploadedLocation", new TableInfo.Column("uploadedLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("hospitalLocation", new TableInfo.Column("hospitalLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("uploadedEmpName", new TableInfo.Column("uploadedEmpName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("hospitalId", new TableInfo.Column("hospitalId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("uploadedEmpId", new TableInfo.Column("uploadedEmpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("ipImageUrl", new TableInfo.Column("ipImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("imageType", new TableInfo.Column("imageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("registryType", new TableInfo.Column("registryType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("upLoadAttempts", new TableInfo.Column("upLoadAttempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("registryDate", new TableInfo.Column("registryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("uploadedDate", new TableInfo.Column("uploadedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHospitalDetailsEntity.put("capturedDate", new TableInfo.Column("capturedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHospitalDetailsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHospitalDetailsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHospitalDetailsEntity = new TableInfo("HospitalDetailsEntity", _columnsHospitalDetailsEntity, _foreignKeysHospitalDetailsEntity, _indicesHospitalDetailsEntity);
        final TableInfo _existingHospitalDetailsEntity = TableInfo.read(db, "HospitalDetailsEntity");
        if (!_infoHospitalDetailsEntity.equals(_existingHospitalDetailsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "HospitalDetailsEntity(com.jalterix.attendemployee.hospitalRegistry.HospitalDetailsEntity).\n"
              + " Expected:\n" + _infoHospitalDetailsEntity + "\n Found:\n" + _existingHospitalDetailsEntity);
        }
        // Reached only when all three tables match. The first mismatch returns early, so later
        // tables are not checked.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "563f50fb86a17b3370b799902640dc54", "a6d7fbaf52fa0965c444e61e4e9525e9");
    // Builds the helper configuration from Room's configuration: the builder's file name (a null
    // name would mean an in-memory database) and the RoomOpenHelper callback. The builder's helper
    // factory then creates the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker reports changes to these three tables to observers. Both maps are empty because
    // there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserEntity", "AuthenticatedImagesEntity", "HospitalDetailsEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, which AppDatabase.init
    // does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserEntity`");
      _db.execSQL("DELETE FROM `AuthenticatedImagesEntity`");
      _db.execSQL("DELETE FROM `HospitalDetailsEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction has ended. The checkpoint moves the write-ahead log
      // into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM can't run inside a transaction, so it is skipped while an outer transaction is
      // still open; otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports the type converters it needs, and Room checks them against the converters
    // given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDAO.class, UserDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AuthenticatedImagesDAO.class, AuthenticatedImagesDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(HospitalDetailsDAO.class, HospitalDetailsDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so Room adds none.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public UserDAO userDAO() {
    // Fast path without locking once the DAO exists.
    if (_userDAO != null) {
      return _userDAO;
    }
    // Locks on the database itself. The second null check stops two threads that both missed the
    // fast path from building two instances.
    synchronized (this) {
      if (_userDAO == null) {
        _userDAO = new UserDAO_Impl(this);
      }
      return _userDAO;
    }
  }

  @Override
  public AuthenticatedImagesDAO authenticatedImagesDAO() {
    if (_authenticatedImagesDAO != null) {
      return _authenticatedImagesDAO;
    }
    synchronized (this) {
      // Same double-checked creation as userDAO.
      if (_authenticatedImagesDAO == null) {
        _authenticatedImagesDAO = new AuthenticatedImagesDAO_Impl(this);
      }
      return _authenticatedImagesDAO;
    }
  }

  @Override
  public HospitalDetailsDAO hospitalDetailsDAO() {
    if (_hospitalDetailsDAO != null) {
      return _hospitalDetailsDAO;
    }
    synchronized (this) {
      // Same double-checked creation as userDAO.
      if (_hospitalDetailsDAO == null) {
        _hospitalDetailsDAO = new HospitalDetailsDAO_Impl(this);
      }
      return _hospitalDetailsDAO;
    }
  }
}
