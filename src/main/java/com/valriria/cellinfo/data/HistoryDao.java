/*
 * Room queries for the histories table: a lookup by date, an insert that replaces any row with the
 * same date, full listings in either date order as Flowables, a table wipe, and a blocking fetch
 * of the newest row.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Date;
import java.util.List;

@Dao
public interface HistoryDao {
    @Query("SELECT * FROM histories WHERE date = :date")
    Maybe<History> findHistoryByDate(Date date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(History history);

    @Query("SELECT * FROM histories ORDER BY date ASC")
    Flowable<List<History>> getAllHistories();

    @Query("SELECT * FROM histories ORDER BY date DESC")
    Flowable<List<History>> getAllHistoriesDESC();

    @Query("DELETE FROM histories")
    void nukeTable();

    /**
     * Returns null on an empty table and runs on the calling thread.
     */
    @Query("SELECT * FROM histories ORDER BY date DESC LIMIT 1")
    History findLatestHistoryItem();
}
