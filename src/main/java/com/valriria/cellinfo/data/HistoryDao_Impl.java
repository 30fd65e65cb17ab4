/*
 * Implements HistoryDao over the RoomDatabase it is given. On write it binds History fields to the
 * histories columns, and on read it rebuilds History objects from cursor rows, passing dates and
 * ping lists through RoomTypeConverter in both directions. The two listing queries return
 * Flowables that Room re-runs whenever the invalidation tracker reports a change to histories. The
 * date lookup returns a Maybe that runs its query on subscription, and findLatestHistoryItem
 * queries synchronously on the caller's thread. Each write runs in its own transaction.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class HistoryDao_Impl implements HistoryDao {
  /**
   * The database that every query, statement and transaction here runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the prepared INSERT OR REPLACE statement and the binding of a History's fields to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHistory;

  /**
   * The DELETE statement is shared and reused across calls, so each acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  /**
   * Builds the insert adapter and the shared delete statement once; Room asks each for its SQL
   * through createQuery.
   */
  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indices below: 1 date, 2 sessionId, 3 to 5 the
        // speeds and strength, 6 operatorName, 7 pingHistories.
        return "INSERT OR REPLACE INTO `histories`(`date`,`sessionId`,`downloadSpeed`,`uploadSpeed`,`networkStrength`,`operatorName`,`pingHistories`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        final Long _tmp;
        // Converts the date to a Long timestamp; a null result is bound as SQL NULL.
        _tmp = RoomTypeConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // Strings go through bindNull when null because the statement's bindString does not accept
        // null.
        if (value.getSessionUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionUUID());
        }
        // Primitive doubles are never null and are bound directly.
        stmt.bindDouble(3, value.getDownloadSpeed());
        stmt.bindDouble(4, value.getUploadSpeed());
        stmt.bindDouble(5, value.getNetworkStrength());
        if (value.getOperatorName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOperatorName());
        }
        final String _tmp_1;
        // RoomTypeConverter serializes the ping list to a single string; a null result stores NULL
        // in pingHistories.
        _tmp_1 = RoomTypeConverter.serversListToString(value.getPingHistories());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM histories";
        return _query;
      }
    };
  }

  @Override
  public void insert(final History history) {
    // The insert runs in its own transaction. endTransaction in finally rolls it back if the
    // insert throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      // Because the statement is INSERT OR REPLACE, a History whose date already exists overwrites
      // that row. For example, of two saves stamped with the same millisecond, only the second is
      // kept.
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is taken from the shared pool before the transaction and given back in
    // finally, after the transaction ends, so it is released even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement. The resulting invalidation makes the listing Flowables
      // re-query.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public Flowable<List<History>> getAllHistories() {
    final String _sql = "SELECT * FROM histories ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable runs the callable once per subscription and again each time the histories
    // table is invalidated, so every write through insert or nukeTable produces a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"histories"}, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        // The same acquired statement is queried on every re-run, which is why it is released only
        // in finalize rather than after the first query.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name once per run; getColumnIndexOrThrow throws if a
          // column is missing from the result.
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfDownloadSpeed = _cursor.getColumnIndexOrThrow("downloadSpeed");
          final int _cursorIndexOfUploadSpeed = _cursor.getColumnIndexOrThrow("uploadSpeed");
          final int _cursorIndexOfNetworkStrength = _cursor.getColumnIndexOrThrow("networkStrength");
          final int _cursorIndexOfOperatorName = _cursor.getColumnIndexOrThrow("operatorName");
          final int _cursorIndexOfPingHistories = _cursor.getColumnIndexOrThrow("pingHistories");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<History> _result = new ArrayList<History>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final History _item;
            // A fresh History gets a default date and session value, which the setters below
            // overwrite with the stored ones.
            _item = new History();
            final Date _tmpDate;
            final Long _tmp;
            // A NULL date reaches the converter as null rather than being read as 0.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = RoomTypeConverter.dateFromTimestamp(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpSessionUUID;
            // getString returns null for NULL columns, so nullable text passes straight into the
            // setters.
            _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
            _item.setSessionUUID(_tmpSessionUUID);
            final double _tmpDownloadSpeed;
            _tmpDownloadSpeed = _cursor.getDouble(_cursorIndexOfDownloadSpeed);
            _item.setDownloadSpeed(_tmpDownloadSpeed);
            final double _tmpUploadSpeed;
            _tmpUploadSpeed = _cursor.getDouble(_cursorIndexOfUploadSpeed);
            _item.setUploadSpeed(_tmpUploadSpeed);
            final double _tmpNetworkStrength;
            _tmpNetworkStrength = _cursor.getDouble(_cursorIndexOfNetworkStrength);
            _item.setNetworkStrength(_tmpNetworkStrength);
            final String _tmpOperatorName;
            _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
            _item.setOperatorName(_tmpOperatorName);
            final List<PingServer> _tmpPingHistories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPingHistories);
            // RoomTypeConverter turns the stored text back into a list of PingServer.
            _tmpPingHistories = RoomTypeConverter.serversListFromString(_tmp_1);
            _item.setPingHistories(_tmpPingHistories);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query back to Room's pool once the callable is garbage-collected, since the
      // Flowable may re-run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<History>> getAllHistoriesDESC() {
    // Uses the same mapping as getAllHistories; only the ORDER BY direction differs, putting the
    // newest row first.
    final String _sql = "SELECT * FROM histories ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"histories"}, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfDownloadSpeed = _cursor.getColumnIndexOrThrow("downloadSpeed");
          final int _cursorIndexOfUploadSpeed = _cursor.getColumnIndexOrThrow("uploadSpeed");
          final int _cursorIndexOfNetworkStrength = _cursor.getColumnIndexOrThrow("networkStrength");
          final int _cursorIndexOfOperatorName = _cursor.getColumnIndexOrThrow("operatorName");
          final int _cursorIndexOfPingHistories = _cursor.getColumnIndexOrThrow("pingHistories");
          final List<History> _result = new ArrayList<History>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final History _item;
            _item = new History();
            final Date _tmpDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = RoomTypeConverter.dateFromTimestamp(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpSessionUUID;
            _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
            _item.setSessionUUID(_tmpSessionUUID);
            final double _tmpDownloadSpeed;
            _tmpDownloadSpeed = _cursor.getDouble(_cursorIndexOfDownloadSpeed);
            _item.setDownloadSpeed(_tmpDownloadSpeed);
            final double _tmpUploadSpeed;
            _tmpUploadSpeed = _cursor.getDouble(_cursorIndexOfUploadSpeed);
            _item.setUploadSpeed(_tmpUploadSpeed);
            final double _tmpNetworkStrength;
            _tmpNetworkStrength = _cursor.getDouble(_cursorIndexOfNetworkStrength);
            _item.setNetworkStrength(_tmpNetworkStrength);
            final String _tmpOperatorName;
            _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
            _item.setOperatorName(_tmpOperatorName);
            final List<PingServer> _tmpPingHistories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPingHistories);
            _tmpPingHistories = RoomTypeConverter.serversListFromString(_tmp_1);
            _item.setPingHistories(_tmpPingHistories);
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

  @Override
  public Maybe<History> findHistoryByDate(final Date date) {
    final String _sql = "SELECT * FROM histories WHERE date = ?";
    // The statement has one argument slot, filled at index 1 with the date converted to a
    // timestamp. A null date binds NULL, and since date = NULL never matches in SQL, the Maybe
    // then completes empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = RoomTypeConverter.dateToTimestamp(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The query runs only when the Maybe is subscribed to, and it is not re-run on later table
    // changes.
    return Maybe.fromCallable(new Callable<History>() {
      @Override
      public History call() throws Exception {
        // Because the query runs on subscription, subscribing again to the same Maybe repeats the
        // lookup with the date that was bound when findHistoryByDate was called.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfDownloadSpeed = _cursor.getColumnIndexOrThrow("downloadSpeed");
          final int _cursorIndexOfUploadSpeed = _cursor.getColumnIndexOrThrow("uploadSpeed");
          final int _cursorIndexOfNetworkStrength = _cursor.getColumnIndexOrThrow("networkStrength");
          final int _cursorIndexOfOperatorName = _cursor.getColumnIndexOrThrow("operatorName");
          final int _cursorIndexOfPingHistories = _cursor.getColumnIndexOrThrow("pingHistories");
          final History _result;
          // Only the first row is read; date is the primary key, so at most one row can match.
          if(_cursor.moveToFirst()) {
            _result = new History();
            final Date _tmpDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = RoomTypeConverter.dateFromTimestamp(_tmp);
            _result.setDate(_tmpDate);
            final String _tmpSessionUUID;
            _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
            _result.setSessionUUID(_tmpSessionUUID);
            final double _tmpDownloadSpeed;
            _tmpDownloadSpeed = _cursor.getDouble(_cursorIndexOfDownloadSpeed);
            _result.setDownloadSpeed(_tmpDownloadSpeed);
            final double _tmpUploadSpeed;
            _tmpUploadSpeed = _cursor.getDouble(_cursorIndexOfUploadSpeed);
            _result.setUploadSpeed(_tmpUploadSpeed);
            final double _tmpNetworkStrength;
            _tmpNetworkStrength = _cursor.getDouble(_cursorIndexOfNetworkStrength);
            _result.setNetworkStrength(_tmpNetworkStrength);
            final String _tmpOperatorName;
            _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
            _result.setOperatorName(_tmpOperatorName);
            final List<PingServer> _tmpPingHistories;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPingHistories);
            _tmpPingHistories = RoomTypeConverter.serversListFromString(_tmp_1);
            _result.setPingHistories(_tmpPingHistories);
          } else {
            // A null result makes Maybe.fromCallable complete without a value instead of emitting
            // one.
            _result = null;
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

  @Override
  public History findLatestHistoryItem() {
    // Unlike the other reads this one is blocking: it queries on the caller's thread and returns a
    // single History.
    final String _sql = "SELECT * FROM histories ORDER BY date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSessionUUID = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfDownloadSpeed = _cursor.getColumnIndexOrThrow("downloadSpeed");
      final int _cursorIndexOfUploadSpeed = _cursor.getColumnIndexOrThrow("uploadSpeed");
      final int _cursorIndexOfNetworkStrength = _cursor.getColumnIndexOrThrow("networkStrength");
      final int _cursorIndexOfOperatorName = _cursor.getColumnIndexOrThrow("operatorName");
      final int _cursorIndexOfPingHistories = _cursor.getColumnIndexOrThrow("pingHistories");
      final History _result;
      if(_cursor.moveToFirst()) {
        _result = new History();
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = RoomTypeConverter.dateFromTimestamp(_tmp);
        _result.setDate(_tmpDate);
        final String _tmpSessionUUID;
        _tmpSessionUUID = _cursor.getString(_cursorIndexOfSessionUUID);
        _result.setSessionUUID(_tmpSessionUUID);
        final double _tmpDownloadSpeed;
        _tmpDownloadSpeed = _cursor.getDouble(_cursorIndexOfDownloadSpeed);
        _result.setDownloadSpeed(_tmpDownloadSpeed);
        final double _tmpUploadSpeed;
        _tmpUploadSpeed = _cursor.getDouble(_cursorIndexOfUploadSpeed);
        _result.setUploadSpeed(_tmpUploadSpeed);
        final double _tmpNetworkStrength;
        _tmpNetworkStrength = _cursor.getDouble(_cursorIndexOfNetworkStrength);
        _result.setNetworkStrength(_tmpNetworkStrength);
        final String _tmpOperatorName;
        _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
        _result.setOperatorName(_tmpOperatorName);
        final List<PingServer> _tmpPingHistories;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPingHistories);
        _tmpPingHistories = RoomTypeConverter.serversListFromString(_tmp_1);
        _result.setPingHistories(_tmpPingHistories);
      } else {
        // The result is null when the table is empty.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right away because this query runs only once.
      _statement.release();
    }
  }
}
