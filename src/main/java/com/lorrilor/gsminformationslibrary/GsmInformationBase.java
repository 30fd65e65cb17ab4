package com.lorrilor.gsminformationslibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthLte;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The collection shared by InformationsService and InformationsJobService. Both tasks run on the
 * main looper, the first one right away, then once per period:
 * - every sendPeriod ms an InfoModel snapshot is filled from the platform and sent;
 * - every pingAndDSpeedPeriod ms the ping servers are pinged through ProcessPing and the
 *   latencies are sent.
 * Both sends are asynchronous (OkHttp enqueue), failures are only logged:
 *   POST InfoUtils.SERVER_ENDPOINT
 *   Content-Type: application/json; charset=utf-8
 *   Authorization: Bearer (token stored under InfoUtils.PARAMETER_TOKEN; header left out when
 *   there is none)
 * The snapshot body is the InfoModel as Gson writes it (field names as declared, null fields left
 * out; the CellInfo and SubscriptionInfo objects with their own field names and plain values).
 * The ping body is {"InstanceID": "...", "pings": {"server name": ms, ...}}, servers that
 * failed left out. Nothing is sent while the endpoint is empty.
 */
public class GsmInformationBase {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Handler handler;
    private OkHttpClient client;
    private Gson gson;
    // Used if the platform objects still fail: leaves out the cell info and subscription lists,
    // the only List fields of InfoModel.
    private Gson gsonWithoutLists;

    private Context context;
    private boolean isDebugMode;
    private long sendPeriod;
    private long pingAndDSpeedPeriod;
    private HashMap<String, String> pingServers;
    private ProcessPing processPing;

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            try {
                sendInfo(collectInfo());
            } catch (RuntimeException e) {
                InfoUtils.log("send task failed: " + e);
            }
            handler.postDelayed(this, sendPeriod);
        }
    };

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Skipped while the previous round is still pinging, so rounds never pile up
                if (processPing == null || processPing.getStatus() == AsyncTask.Status.FINISHED) {
                    processPing = new ProcessPing(new HashMap<>(pingServers), results -> sendPings(results));
                    processPing.execute();
                }
            } catch (RuntimeException e) {
                InfoUtils.log("ping task failed: " + e);
            }
            handler.postDelayed(this, pingAndDSpeedPeriod);
        }
    };

    public GsmInformationBase() {
    }

    // One-time set-up, once per service instance.
    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient();
        gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            // Framework objects (CellInfo, SubscriptionInfo) keep their values and nested
            // telephony objects only: icons and other internals are left out, some of them
            // cannot even be read by reflection.
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (!f.getDeclaringClass().getName().startsWith("android.")) {
                    return false;
                }
                Class<?> type = f.getDeclaredClass();
                while (type.isArray()) {
                    type = type.getComponentType();
                }
                return !(type.isPrimitive() || CharSequence.class.isAssignableFrom(type) || type == Boolean.class
                        || Number.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)
                        || type.getName().startsWith("android.telephony."));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        gsonWithoutLists = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass() == InfoModel.class && f.getDeclaredClass() == List.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * Called on every start command: replaces the running schedule with the new settings. A period
     * of 0 or less schedules nothing for its task, and so do null or empty ping servers.
     */
    public void start(Context context, boolean isDebugMode, long sendPeriod, long pingAndDSpeedPeriod,
                      HashMap<String, String> pingServers) {
        if (handler == null) {
            onCreate();
        }
        this.context = context;
        this.isDebugMode = isDebugMode;
        this.sendPeriod = sendPeriod;
        this.pingAndDSpeedPeriod = pingAndDSpeedPeriod;
        this.pingServers = pingServers;

        handler.removeCallbacks(sendTask);
        handler.removeCallbacks(pingTask);
        if (sendPeriod > 0) {
            handler.post(sendTask);
        }
        if (pingAndDSpeedPeriod > 0 && pingServers != null && !pingServers.isEmpty()) {
            handler.post(pingTask);
        }
    }

    // Ends the collection: nothing more is scheduled and a running ping round sends nothing.
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(sendTask);
            handler.removeCallbacks(pingTask);
        }
        if (processPing != null) {
            processPing.cancel(false);
            processPing = null;
        }
    }

    InfoModel collectInfo() {
        InfoModel info = new InfoModel();
        info.setInstanceID(InfoUtils.InstanceId);
        info.setApp_package_name(InfoUtils.PackageName);
        info.setApp_version(InfoUtils.AppVersion);
        info.setDebugMode(isDebugMode);

        boolean phoneState = isGranted(Manifest.permission.READ_PHONE_STATE);
        boolean location = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            readTelephony(info, tm);
            if (phoneState) {
                readPhoneState(info, tm);
                readSubscriptions(info);
            }
            if (location) {
                readCells(info, tm);
            }
        }
        readWifi(info);
        readTraffic(info);
        if (location) {
            readLocation(info);
        }
        return info;
    }

    // Readings that need no permission
    private void readTelephony(InfoModel info, TelephonyManager tm) {
        read(() -> info.setNetworkOperator(tm.getNetworkOperator()));
        read(() -> info.setNetworkOperatorName(tm.getNetworkOperatorName()));
        read(() -> info.setNetworkCountryIso(tm.getNetworkCountryIso()));
        read(() -> info.setNetworkRoaming(tm.isNetworkRoaming()));
        read(() -> info.setSimState(tm.getSimState()));
        read(() -> info.setSimOperator(tm.getSimOperator()));
        read(() -> info.setSimOperatorName(tm.getSimOperatorName()));
        read(() -> info.setSimCountryIso(tm.getSimCountryIso()));
        read(() -> info.setHasIccCard(tm.hasIccCard()));
        read(() -> info.setPhoneType(tm.getPhoneType()));
        read(() -> info.setDataActivity(tm.getDataActivity()));
        read(() -> info.setDataConnectionState(tm.getDataState()));
        read(() -> info.setCall_state(tm.getCallState()));
        if (Build.VERSION.SDK_INT >= 19) {
            read(() -> info.setMmsUserAgent(tm.getMmsUserAgent()));
            read(() -> info.setMmsUAProfUrl(tm.getMmsUAProfUrl()));
        }
        if (Build.VERSION.SDK_INT >= 22) {
            read(() -> info.setSmsCapable(tm.isSmsCapable()));
            read(() -> info.setVoiceCapable(tm.isVoiceCapable()));
            read(() -> info.setHasCarrierPrivileges(tm.hasCarrierPrivileges()));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            read(() -> info.setPhoneCount(tm.getPhoneCount()));
            read(() -> info.setWorldPhone(tm.isWorldPhone()));
            read(() -> info.setCanChangeDtmfToneLength(tm.canChangeDtmfToneLength()));
            read(() -> info.setTtyModeSupported(tm.isTtyModeSupported()));
            read(() -> info.setHearingAidCompatibility(tm.isHearingAidCompatibilitySupported()));
        }
        if (Build.VERSION.SDK_INT >= 26) {
            read(() -> info.setConcurrentVoiceAndData(tm.isConcurrentVoiceAndDataSupported()));
        }
    }

    // Readings behind READ_PHONE_STATE. From API 29 the device identifiers need a privileged
    // permission: they throw SecurityException and stay null.
    private void readPhoneState(InfoModel info, TelephonyManager tm) {
        read(() -> info.setNetworkType(tm.getNetworkType()));
        read(() -> info.setDeviceSoftwareVersion(tm.getDeviceSoftwareVersion()));
        read(() -> info.setLine1Number(tm.getLine1Number()));
        read(() -> info.setSubscriberId(tm.getSubscriberId()));
        read(() -> info.setSimSerialNumber(tm.getSimSerialNumber()));
        read(() -> info.setDeviceId(tm.getDeviceId()));
        read(() -> info.setVoiceMailNumber(tm.getVoiceMailNumber()));
        read(() -> info.setVoiceMailAlphaTag(tm.getVoiceMailAlphaTag()));
        if (Build.VERSION.SDK_INT >= 18) {
            read(() -> info.setGroupIdLevel1(tm.getGroupIdLevel1()));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            read(() -> info.setInCall(telecom.isInCall()));
            if (Build.VERSION.SDK_INT >= 23) {
                read(() -> info.setInManagedCall(telecom.isInManagedCall()));
                read(() -> info.setDefaultDialerPackage(telecom.getDefaultDialerPackage()));
            }
        }
        if (Build.VERSION.SDK_INT >= 24) {
            read(() -> info.setDataNetworkType(tm.getDataNetworkType()));
            read(() -> info.setVoiceNetworkType(tm.getVoiceNetworkType()));
        }
        if (Build.VERSION.SDK_INT >= 26) {
            read(() -> info.setImei(tm.getImei()));
            read(() -> info.setMeid(tm.getMeid()));
            read(() -> readServiceState(info, tm.getServiceState()));
        }
        if (Build.VERSION.SDK_INT >= 28) {
            read(() -> readSignalStrength(info, tm.getSignalStrength()));
        }
    }

    private void readServiceState(InfoModel info, ServiceState st) {
        if (st == null) {
            return;
        }
        info.setSt_operatoralalphalong(st.getOperatorAlphaLong());
        info.setSt_operatoralalphashort(st.getOperatorAlphaShort());
        info.setSt_operatornumeric(st.getOperatorNumeric());
        info.setSt_ismanualselection(st.getIsManualSelection());
        info.setSt_roaming(st.getRoaming());
        info.setSt_state(st.getState());
    }

    private void readSignalStrength(InfoModel info, SignalStrength ss) {
        if (ss == null) {
            return;
        }
        info.setSs_gsm_signalstrenght(ss.getGsmSignalStrength());
        info.setSs_gsm_biterrorrate(ss.getGsmBitErrorRate());
        info.setSs_cdma_dbm(ss.getCdmaDbm());
        info.setSs_cdma_ecio(ss.getCdmaEcio());
        info.setSs_evdo_dbm(ss.getEvdoDbm());
        info.setSs_evdo_ecio(ss.getEvdoEcio());
        info.setSs_evdo_snr(ss.getEvdoSnr());
        if (Build.VERSION.SDK_INT >= 29) {
            List<CellSignalStrengthLte> lte = ss.getCellSignalStrengths(CellSignalStrengthLte.class);
            if (!lte.isEmpty()) {
                info.setSs_lte_signalstrenght(lte.get(0).getRssi());
                info.setSs_lte_rsrp(lte.get(0).getRsrp());
                info.setSs_lte_rsrq(lte.get(0).getRsrq());
                info.setSs_lte_rssnr(lte.get(0).getRssnr());
                info.setSs_lte_cqi(lte.get(0).getCqi());
            }
        }
    }

    private void readSubscriptions(InfoModel info) {
        if (Build.VERSION.SDK_INT < 22) {
            return;
        }
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (sm != null) {
            read(() -> info.setSubscriptionInfoList(sm.getActiveSubscriptionInfoList()));
            read(() -> info.setActiveSubsInfoCount(sm.getActiveSubscriptionInfoCount()));
            read(() -> info.setActiveSubsInfoCountMax(sm.getActiveSubscriptionInfoCountMax()));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            read(() -> info.setDefaultDataSubsId(SubscriptionManager.getDefaultDataSubscriptionId()));
        }
    }

    // Readings behind the location permissions (fine from API 29)
    private void readCells(InfoModel info, TelephonyManager tm) {
        read(() -> readCellLocation(info, tm.getCellLocation()));
        if (Build.VERSION.SDK_INT >= 18) {
            read(() -> readCellInfo(info, tm.getAllCellInfo()));
        }
    }

    private void readCellLocation(InfoModel info, CellLocation cellLocation) {
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gsm = (GsmCellLocation) cellLocation;
            info.setGsm_cl_cid(gsm.getCid());
            info.setGsm_cl_lac(gsm.getLac());
            info.setGsm_cl_psc(gsm.getPsc());
        } else if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
            info.setCdma_cl_basestationid(cdma.getBaseStationId());
            info.setCdma_cl_basestationlat(cdma.getBaseStationLatitude());
            info.setCdma_cl_basestationlong(cdma.getBaseStationLongitude());
            info.setCdma_cl_networkid(cdma.getNetworkId());
            info.setCdma_cl_systemid(cdma.getSystemId());
        }
    }

    private void readCellInfo(InfoModel info, List<CellInfo> cells) {
        if (cells == null) {
            return;
        }
        List<CellInfoGsm> gsm = new ArrayList<>();
        List<CellInfoCdma> cdma = new ArrayList<>();
        List<CellInfoLte> lte = new ArrayList<>();
        List<CellInfoWcdma> wcdma = new ArrayList<>();
        for (CellInfo cell : cells) {
            if (cell instanceof CellInfoGsm) {
                gsm.add((CellInfoGsm) cell);
            } else if (cell instanceof CellInfoCdma) {
                cdma.add((CellInfoCdma) cell);
            } else if (cell instanceof CellInfoLte) {
                lte.add((CellInfoLte) cell);
            } else if (cell instanceof CellInfoWcdma) {
                wcdma.add((CellInfoWcdma) cell);
            }
        }
        info.setCellInfoGsmList(gsm);
        info.setCellInfoCdmaList(cdma);
        info.setCellInfoLteList(lte);
        info.setCellInfoWcdmaList(wcdma);
    }

    private void readWifi(InfoModel info) {
        WifiInfoHelper wifi;
        try {
            wifi = new WifiInfoHelper(context);
        } catch (RuntimeException e) {
            InfoUtils.log("Wi-Fi readings failed: " + e);
            return;
        }
        // A failing update leaves the fields it had not reached yet null
        read(wifi::update);
        info.setSSID(wifi.SSID);
        info.setBSSID(wifi.BSSID);
        info.setMacAddress(wifi.macAddress);
        info.setFrequency(wifi.frequency);
        info.setLinkSpeed(wifi.linkSpeed);
        info.setRssi(wifi.rssi);
        info.setRssiLevel(wifi.rssiLevel);
        info.setNetworkId(wifi.networkId);
        info.setWifiState(wifi.wifiState);
        info.setWifiEnabled(wifi.isWifiEnabled);
        info.setIs5GHzBandSupported(wifi.is5GHzBandSupported);
        info.setDeviceToApRttSupported(wifi.isDeviceToApRttSupported);
        info.setEnhancedPowerReportingSupported(wifi.isEnhancedPowerReportingSupported);
        info.setP2pSupported(wifi.isP2pSupported);
        info.setPreferredNetworkOffloadSupported(wifi.isPreferredNetworkOffloadSupported);
        info.setTdlsSupported(wifi.isTdlsSupported);
        info.setScanAlwaysAvailable(wifi.isScanAlwaysAvailable);
        info.setDhcpInfo_dns1(wifi.dhcpInfo_dns1);
        info.setDhcpInfo_dns2(wifi.dhcpInfo_dns2);
        info.setDhcpInfo_gateway(wifi.dhcpInfo_gateway);
        info.setDhcpInfo_ipAddress(wifi.dhcpInfo_ipAddress);
        info.setDhcpInfo_leaseDuration(wifi.dhcpInfo_leaseDuration);
        info.setDhcpInfo_netmask(wifi.dhcpInfo_netmask);
        info.setDhcpInfo_serverAddress(wifi.dhcpInfo_serverAddress);
    }

    // Counters since boot. An unsupported counter stays null, and so does the Wi-Fi share then.
    private void readTraffic(InfoModel info) {
        read(() -> {
            Long totalRx = counter(TrafficStats.getTotalRxBytes());
            Long totalTx = counter(TrafficStats.getTotalTxBytes());
            Long mobileRx = counter(TrafficStats.getMobileRxBytes());
            Long mobileTx = counter(TrafficStats.getMobileTxBytes());
            info.setTotalRxBytes(totalRx);
            info.setTotalTxBytes(totalTx);
            info.setMobileRxBytes(mobileRx);
            info.setMobileTxBytes(mobileTx);
            info.setWifiRxBytes(totalRx != null && mobileRx != null ? totalRx - mobileRx : null);
            info.setWifiTxBytes(totalTx != null && mobileTx != null ? totalTx - mobileTx : null);
        });
    }

    private static Long counter(long bytes) {
        return bytes == TrafficStats.UNSUPPORTED ? null : bytes;
    }

    // The last known GPS fix, else the network one. Altitude only from GPS.
    private void readLocation(InfoModel info) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location gps = lastKnownLocation(lm, LocationManager.GPS_PROVIDER);
        Location last = gps != null ? gps : lastKnownLocation(lm, LocationManager.NETWORK_PROVIDER);
        if (last != null) {
            info.setLatitude(last.getLatitude());
            info.setLongitude(last.getLongitude());
        }
        if (gps != null && gps.hasAltitude()) {
            info.setAltitudeFromGps(gps.getAltitude());
        }
    }

    private static Location lastKnownLocation(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            // SecurityException for GPS with only the coarse permission, IllegalArgumentException
            // for a provider the device lacks
            InfoUtils.log("getLastKnownLocation(" + provider + "): " + e);
            return null;
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // One reading: a failure leaves its field null and the snapshot goes on
    private interface Reading {
        void read();
    }

    private static void read(Reading reading) {
        try {
            reading.read();
        } catch (RuntimeException e) {
            InfoUtils.log("reading failed: " + e);
        }
    }

    private void sendInfo(InfoModel info) {
        String json;
        try {
            json = gson.toJson(info);
        } catch (Throwable e) {
            // A platform object in the lists that still does not serialize (a cycle, a closed field)
            InfoUtils.log("InfoModel to JSON failed, sending it without the lists: " + e);
            json = gsonWithoutLists.toJson(info);
        }
        post(json);
    }

    private void sendPings(HashMap<String, Float> results) {
        JsonObject pings = new JsonObject();
        for (Map.Entry<String, Float> result : results.entrySet()) {
            pings.addProperty(result.getKey(), result.getValue());
        }
        JsonObject body = new JsonObject();
        body.addProperty("InstanceID", InfoUtils.InstanceId);
        body.add("pings", pings);
        post(gson.toJson(body));
    }

    private void post(String json) {
        String endpoint = InfoUtils.SERVER_ENDPOINT;
        if (endpoint == null || endpoint.isEmpty()) {
            InfoUtils.log("No endpoint, nothing sent");
            return;
        }
        try {
            Request.Builder request = new Request.Builder()
                    .url(endpoint)
                    .post(RequestBody.create(JSON, json));
            String token = InfoUtils.sContext != null ? InfoUtils.getString(InfoUtils.PARAMETER_TOKEN, null) : null;
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    InfoUtils.log("send failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InfoUtils.log("send response: " + response.code());
                    response.close();
                }
            });
        } catch (RuntimeException e) {
            // An endpoint that is not an http(s) URL
            InfoUtils.log("send failed: " + e);
        }
    }
}
