/*
 * Room access to operators_data: insert or replace a session's row, stream all rows, or fetch one
 * session's row.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface OperatorDataHolderDao {

    /**
     * A second insert with the same session_id replaces the row, so there is at most one row per
     * session.
     */
    @Insert(onConflict = REPLACE)
    void insert(OperatorDataHolder operatorDataHolder);

    @Query("SELECT * FROM operators_data")
    Flowable<List<OperatorDataHolder>> getAllOperatorDataHolders();

    /**
     * Maybe completes without a value when no row matches; callers must handle that case as well
     * as success.
     */
    @Query("SELECT * FROM operators_data WHERE session_id = :uuid")
    Maybe<OperatorDataHolder> findOperatorDataHolderByUUID(String uuid);
}
