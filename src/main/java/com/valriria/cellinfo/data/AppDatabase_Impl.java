/*
 * Implements the database declared by AppDatabase. It builds the SQLite open helper whose
 * callbacks create, drop and check the histories and operators_data tables, and it hands out one
 * lazily created DAO per table. Room calls createOpenHelper and createInvalidationTracker while
 * setting the database up. The tracker watches both tables so that queries built on it can re-run
 * after writes. The CREATE TABLE text in createAllTables and the expected TableInfo in
 * validateMigration describe the same columns, so they must change together, along with the
 * identity hash.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * These fields cache the DAO instances. Volatile lets the unlocked first read in each getter see
   * a fully built object once another thread has set it.
   */
  private volatile HistoryDao _historyDao;

  private volatile OperatorDataHolderDao _operatorDataHolderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the version in the @Database annotation on AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because date is the sole primary key, two histories with the same millisecond timestamp
        // share one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `histories` (`date` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `downloadSpeed` REAL NOT NULL, `uploadSpeed` REAL NOT NULL, `networkStrength` REAL NOT NULL, `operatorName` TEXT, `pingHistories` TEXT, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `operators_data` (`session_id` TEXT NOT NULL, `operatorDataList` TEXT, PRIMARY KEY(`session_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is the same literal passed first at the end of the
        // RoomOpenHelper call. If a schema edit changes one without the other, opening an existing
        // database fails Room's identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"177aef9a264f14a2a84be70aa81331b6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `histories`");
        _db.execSQL("DROP TABLE IF EXISTS `operators_data`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check skips the loop when no callbacks are registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is initialized on it, and
        // registered callbacks run last.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The last argument of each Column is its position in the primary key: 1 for date and 0
        // for columns outside it. The map's capacity of 7 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsHistories = new HashMap<String, TableInfo.Column>(7);
        _columnsHistories.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsHistories.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0));
        _columnsHistories.put("downloadSpeed", new TableInfo.Column("downloadSpeed", "REAL", true, 0));
        _columnsHistories.put("uploadSpeed", new TableInfo.Column("uploadSpeed", "REAL", true, 0));
        _columnsHistories.put("networkStrength", new TableInfo.Column("networkStrength", "REAL", true, 0));
        _columnsHistories.put("operatorName", new TableInfo.Column("operatorName", "TEXT", false, 0));
        _columnsHistories.put("pingHistories", new TableInfo.Column("pingHistories", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistories = new TableInfo("histories", _columnsHistories, _foreignKeysHistories, _indicesHistories);
        final TableInfo _existingHistories = TableInfo.read(_db, "histories");
        // Any difference in column names, types, nullability or key position between the expected
        // table and the one on disk throws, with both descriptions in the message.
        if (! _infoHistories.equals(_existingHistories)) {
          throw new IllegalStateException("Migration didn't properly handle histories(com.valriria.cellinfo.data.History).\n"
                  + " Expected:\n" + _infoHistories + "\n"
                  + " Found:\n" + _existingHistories);
        }
        final HashMap<String, TableInfo.Column> _columnsOperatorsData = new HashMap<String, TableInfo.Column>(2);
        _columnsOperatorsData.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1));
        _columnsOperatorsData.put("operatorDataList", new TableInfo.Column("operatorDataList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperatorsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperatorsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperatorsData = new TableInfo("operators_data", _columnsOperatorsData, _foreignKeysOperatorsData, _indicesOperatorsData);
        final TableInfo _existingOperatorsData = TableInfo.read(_db, "operators_data");
        if (! _infoOperatorsData.equals(_existingOperatorsData)) {
          throw new IllegalStateException("Migration didn't properly handle operators_data(com.valriria.cellinfo.data.OperatorDataHolder).\n"
                  + " Expected:\n" + _infoOperatorsData + "\n"
                  + " Found:\n" + _existingOperatorsData);
        }
      }
    }, "177aef9a264f14a2a84be70aa81331b6", "914761588bc5cf5d38129368893461ce");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both entity tables are tracked. The Flowables in HistoryDao_Impl observe histories through
    // this tracker and re-query after it reports a change.
    return new InvalidationTracker(this, "histories","operators_data");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `histories`");
      _db.execSQL("DELETE FROM `operators_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after the transaction ends. VACUUM cannot run
      // inside a transaction, so it is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryDao getHistoryDao() {
    // This is double-checked locking: the fast path reads without a lock, and the second null
    // check inside the lock keeps two threads from each building a DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public OperatorDataHolderDao getOperatorDataHolderDao() {
    if (_operatorDataHolderDao != null) {
      return _operatorDataHolderDao;
    } else {
      synchronized(this) {
        if(_operatorDataHolderDao == null) {
          _operatorDataHolderDao = new OperatorDataHolderDao_Impl(this);
        }
        return _operatorDataHolderDao;
      }
    }
  }
}
