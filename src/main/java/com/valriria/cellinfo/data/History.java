/*
 * Holds one row of the histories table: a timestamp, a session identifier, download and upload
 * speed, network strength, an operator name and a list of ping results. A new instance takes the
 * current time and CellInfoApplication.getSessionUUID() as defaults. The date is the primary key,
 * so rows both sort and collide by timestamp.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

import com.valriria.cellinfo.CellInfoApplication;

import java.util.Date;
import java.util.List;

@Entity(tableName = "histories", primaryKeys = {
        "date"
})
public class History implements Comparable {
    // Defaults to the time of construction. Reads from the database overwrite it with the stored
    // value.
    @ColumnInfo(name = "date")
    @NonNull
    private Date date = new Date();
    @ColumnInfo(name = "sessionId")
    @NonNull
    private String sessionUUID = CellInfoApplication.getSessionUUID();
    private double downloadSpeed;
    private double uploadSpeed;
    private double networkStrength;
    // This field has no column annotation; RoomTypeConverter turns the list into the text column
    // pingHistories and back.
    private List<PingServer> pingHistories;
    private String operatorName;

    @NonNull
    public Date getDate() {
        return date;
    }

    public void setDate(@NonNull Date date) {
        this.date = date;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public double getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(double uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public double getNetworkStrength() {
        return networkStrength;
    }

    public void setNetworkStrength(double networkStrength) {
        this.networkStrength = networkStrength;
    }

    public List<PingServer> getPingHistories() {
        return pingHistories;
    }

    public void setPingHistories(List<PingServer> pingHistories) {
        this.pingHistories = pingHistories;
    }

    // Orders newest first by comparing the other date to this one. For example, a history from
    // 10:00 compared with one from 09:00 yields a negative value, so 10:00 sorts earlier. Any
    // argument that is not a History compares as equal.
    @Override
    public int compareTo(@NonNull Object o) {
        if (o instanceof History) {
            History other = (History) o;
            return other.date.compareTo(this.date);
        }
        return 0;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    @NonNull
    public String getSessionUUID() {
        return sessionUUID;
    }

    public void setSessionUUID(@NonNull String sessionUUID) {
        this.sessionUUID = sessionUUID;
    }
}
