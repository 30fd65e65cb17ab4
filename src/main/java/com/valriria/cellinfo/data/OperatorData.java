/*
 * Plain data object for one network operator's measurements: identity, country, a location key,
 * 2G/3G/4G signal values, download and upload speeds, latency, and per-server ping times. It is
 * converted to and from JSON with Gson, using the keys in the SerializedName annotations. Boxed
 * number types let a value that is missing from the JSON stay null instead of becoming zero.
 */
package com.valriria.cellinfo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OperatorData {

    /**
     * Read from and written to JSON under the key "NetworkOperator", not "id".
     */
    @Expose
    @SerializedName("NetworkOperator")
    private Integer id;

    /**
     * Has no Expose annotation, so a Gson built with excludeFieldsWithoutExposeAnnotation skips
     * it. The plain Gson in RoomTypeConverter still writes it, under the key "name".
     */
    private String name;

    @Expose
    @SerializedName("latKey")
    private String locationKey;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("SIGNAL_4G")
    private Double signal4G;

    @Expose
    @SerializedName("SIGNAL_3G")
    private Double signal3G;

    @Expose
    @SerializedName("SIGNAL_2G")
    private Double signal2G;

    /**
     * Ping times keyed by server name. ComparativeDataFragment looks them up with
     * PingServer.getName(), so the keys must match those names exactly.
     */
    @Expose
    @SerializedName("pings")
    private Map<String, Double> pings;

    @Expose
    @SerializedName("DOWNLOAD")
    private Float downloadSpeed;

    @Expose
    @SerializedName("UPLOAD")
    private Float uploadSpeed;

    /**
     * Kept separate from pings: a single latency value rather than one value per server.
     */
    @Expose
    @SerializedName("LATENCY")
    private Float ping;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getSignal4G() {
        return signal4G;
    }

    public void setSignal4G(Double signal4G) {
        this.signal4G = signal4G;
    }

    public Double getSignal3G() {
        return signal3G;
    }

    public void setSignal3G(Double signal3G) {
        this.signal3G = signal3G;
    }

    public Double getSignal2G() {
        return signal2G;
    }

    public void setSignal2G(Double signal2G) {
        this.signal2G = signal2G;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Float getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(Float uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public Float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(Float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public Float getPing() {
        return ping;
    }

    public void setPing(Float ping) {
        this.ping = ping;
    }

    public Map<String, Double> getPings() {
        return pings;
    }

    public void setPings(Map<String, Double> pings) {
        this.pings = pings;
    }
}
