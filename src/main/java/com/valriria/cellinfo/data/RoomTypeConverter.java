/*
 * Room type converters: Date to and from epoch milliseconds, and lists of PingServer or
 * OperatorData to and from Gson JSON strings. Null passes through as null in both directions.
 */
package com.valriria.cellinfo.data;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class RoomTypeConverter {

    @TypeConverter
    public static Date dateFromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static List<PingServer> serversListFromString(String value) {
        // TypeToken keeps the generic element type, so Gson builds PingServer objects instead of
        // generic maps.
        Type listType = new TypeToken<List<PingServer>>() {}.getType();
        return value == null ? null : new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String serversListToString(List<PingServer> servers) {
        // Plain Gson writes every non-transient field, whether or not it has an Expose annotation.
        return servers == null ? null : new Gson().toJson(servers);
    }

    @TypeConverter
    public static List<OperatorData> operatorDataListFromString(String value) {
        // Built the same way as the PingServer list type; JSON written by operatorDataListToString
        // reads back through this method.
        Type listType = new TypeToken<List<OperatorData>>() {}.getType();
        return value == null ? null : new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String operatorDataListToString(List<OperatorData> operatorData) {
        return operatorData == null ? null : new Gson().toJson(operatorData);
    }
}
