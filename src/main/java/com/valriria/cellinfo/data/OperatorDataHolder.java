/*
 * Room row that stores every operator's data for one app session, keyed by the session UUID. The
 * whole operator list is kept in one column, so it is saved and loaded as a single unit.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.valriria.cellinfo.CellInfoApplication;

import java.util.List;

@Entity(tableName = "operators_data")
public class OperatorDataHolder {

    @ColumnInfo(name = "session_id")
    @PrimaryKey @NonNull
    private String sessionUUID;

    /**
     * Room cannot store a List directly. The operatorDataList converters in RoomTypeConverter turn
     * it into one JSON string.
     */
    private List<OperatorData> operatorDataList;

    /**
     * Each new holder takes the current session's UUID. With the REPLACE insert, saving one
     * overwrites any earlier row for the same session.
     */
    public OperatorDataHolder() {
        sessionUUID = CellInfoApplication.getSessionUUID();
    }

    @NonNull
    public String getSessionUUID() {
        return sessionUUID;
    }

    public void setSessionUUID(@NonNull String sessionUUID) {
        this.sessionUUID = sessionUUID;
    }

    public List<OperatorData> getOperatorDataList() {
        return operatorDataList;
    }

    public void setOperatorDataList(List<OperatorData> operatorDataList) {
        this.operatorDataList = operatorDataList;
    }
}
