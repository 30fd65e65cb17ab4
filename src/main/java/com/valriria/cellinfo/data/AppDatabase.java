/*
 * Declares the Room database that holds the histories and operator data tables, applies
 * RoomTypeConverter to their fields, and exposes one DAO per table.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

@TypeConverters(RoomTypeConverter.class)
@Database(entities = {History.class, OperatorDataHolder.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract HistoryDao getHistoryDao();
    public abstract OperatorDataHolderDao getOperatorDataHolderDao();
}
