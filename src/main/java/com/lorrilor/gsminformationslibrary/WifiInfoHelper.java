/*
 * Reads the current Wi-Fi connection, adapter state, DHCP lease and scan list from the Android
 * system services and caches them as readable strings and boxed values in public fields. The
 * constructor obtains WifiManager and ConnectivityManager once, and each update() call re-queries
 * them and overwrites the fields, so callers should read the fields only after update() has run.
 * Connection fields are refreshed only while the Wi-Fi network reports connected, and capability
 * flags only on API levels that provide them, so either group can stay null or keep values from an
 * earlier call. Addresses that the platform packs into ints are turned into dotted text by
 * intToIp.
 */
package com.lorrilor.gsminformationslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class WifiInfoHelper {

    //Cached values
    public String ipAddress = null;
    public String SSID = null;
    public String BSSID = null;
    public String macAddress = null;
    public String frequency = null;

    public String linkSpeed = null;
    public String rssi = null;
    /**
     * Bucket from calculateSignalLevel with 5 levels, so 0 to 4, stored with the suffix " of 5".
     */
    public String rssiLevel = null;

    /**
     * Set only on the connected path, so it keeps its last value after a disconnect.
     */
    public Integer networkId = null;
    public Integer wifiState = null;
    public Boolean isWifiEnabled = null;

    /**
     * These flags stay null below API 21, and isScanAlwaysAvailable stays null below API 18,
     * because update() never assigns them there.
     */
    public Boolean is5GHzBandSupported = null;
    public Boolean isDeviceToApRttSupported = null;
    public Boolean isEnhancedPowerReportingSupported = null;
    public Boolean isP2pSupported = null;
    public Boolean isPreferredNetworkOffloadSupported = null;
    public Boolean isTdlsSupported = null;
    public Boolean isScanAlwaysAvailable = null;

    /**
     * Refreshed on every update(), whether or not Wi-Fi is connected.
     */
    public String dhcpInfo_dns1 = null;
    public String dhcpInfo_dns2 = null;
    public String dhcpInfo_gateway = null;
    public String dhcpInfo_ipAddress = null;
    public Integer dhcpInfo_leaseDuration = null;
    public String dhcpInfo_netmask = null;
    public String dhcpInfo_serverAddress = null;


    //Local variables

    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private ConnectivityManager connectivityManager;
    /**
     * Snapshots kept only for printLog; update() reassigns them on each call.
     */
    private List<WifiConfiguration> configuredNetworks = null;
    private DhcpInfo dhcpInfo = null;
    private List<ScanResult> scanResults = null;


    public WifiInfoHelper(Context context) {
        // Taken from the application context, so the manager is not tied to the lifetime of the
        // context passed in.
        this.wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void update() {

        // A null result is treated the same as not connected by the check below.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiInfo = wifiManager.getConnectionInfo();

        // When not connected, every field in this block keeps its value from an earlier update(),
        // or null if none was ever set.
        if(networkInfo != null && networkInfo.isConnected()) {
            ipAddress = intToIp(wifiInfo.getIpAddress());
            SSID = wifiInfo.getSSID();
            BSSID = wifiInfo.getBSSID();
            // A null value or the fixed placeholder address leaves macAddress unchanged rather
            // than overwriting it.
            if(wifiInfo.getMacAddress() != null
                    && !wifiInfo.getMacAddress().equals("02:00:00:00:00:00")) {
                macAddress = wifiInfo.getMacAddress();
            }

            // Cleared first so that devices below API 21 report null instead of a stale reading.
            frequency = null;
            if(Build.VERSION.SDK_INT >= 21) {
                frequency = String.valueOf(wifiInfo.getFrequency()) + "MHz";
            }

            // For example, a link speed of 72 becomes "72Mbps", and an RSSI of -60 becomes
            // "-60dBm".
            linkSpeed =  String.valueOf(wifiInfo.getLinkSpeed()) + "Mbps";
            rssi =  String.valueOf(wifiInfo.getRssi()) + "dBm";
            rssiLevel = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5)) + " of 5";
            networkId = wifiInfo.getNetworkId();
        }

        // The adapter state and enabled flag are refreshed on every call, connected or not.
        wifiState = wifiManager.getWifiState();
        isWifiEnabled = wifiManager.isWifiEnabled();

        configuredNetworks = wifiManager.getConfiguredNetworks();
        dhcpInfo = wifiManager.getDhcpInfo();
        scanResults = wifiManager.getScanResults();

        dhcpInfo_dns1 = intToIp(dhcpInfo.dns1);
        dhcpInfo_dns2 = intToIp(dhcpInfo.dns2);
        dhcpInfo_gateway = intToIp(dhcpInfo.gateway);
        dhcpInfo_ipAddress = intToIp(dhcpInfo.ipAddress);
        dhcpInfo_leaseDuration = dhcpInfo.leaseDuration;
        dhcpInfo_netmask = intToIp(dhcpInfo.netmask);
        dhcpInfo_serverAddress = intToIp(dhcpInfo.serverAddress);

        // The outer check guards the API 18 call, and the nested check guards the group that needs
        // API 21.
        if(Build.VERSION.SDK_INT >= 18) {
            isScanAlwaysAvailable = wifiManager.isScanAlwaysAvailable();

            if(Build.VERSION.SDK_INT >= 21) {
                is5GHzBandSupported = wifiManager.is5GHzBandSupported();
                isDeviceToApRttSupported = wifiManager.isDeviceToApRttSupported();
                isEnhancedPowerReportingSupported = wifiManager.isEnhancedPowerReportingSupported();
                isP2pSupported = wifiManager.isP2pSupported();
                isPreferredNetworkOffloadSupported = wifiManager.isPreferredNetworkOffloadSupported();
                isTdlsSupported = wifiManager.isTdlsSupported();
            }
        }

    }

    /**
     * Dumps every cached field at error level, then each scan result and each configured network.
     * It reads the lists that update() stores, so update() must have run first.
     */
    @SuppressLint("LongLogTag")
    private void printLog() {
        Log.e("ipAddress ", "" + ipAddress);
        Log.e("SSID ", "" + SSID);
        Log.e("BSSID ", "" + BSSID);
        Log.e("macAddress ", "" + macAddress);
        Log.e("frequency ", "" + frequency);
        Log.e("linkSpeed ", "" + linkSpeed);
        Log.e("rssi ", "" + rssi);
        Log.e("rssiLevel ", "" + rssiLevel);
        Log.e("networkId ", "" + networkId);
        Log.e("wifiState ", "" + wifiState);
        Log.e("isWifiEnabled ", "" + isWifiEnabled);
        Log.e("isScanAlwaysAvailable ", "" + isScanAlwaysAvailable);
        Log.e("is5GHzBandSupported ", "" + is5GHzBandSupported);
        Log.e("isDeviceToApRttSupported ", "" + isDeviceToApRttSupported);
        Log.e("isEnhancedPowerReportingSupported ", "" + isEnhancedPowerReportingSupported);
        Log.e("isP2pSupported ", "" + isP2pSupported);
        Log.e("isPreferredNetworkOffloadSupported ", "" + isPreferredNetworkOffloadSupported);
        Log.e("isTdlsSupported ", "" + isTdlsSupported);

        // These calls pass the strings directly instead of concatenating them with "".
        Log.e("dhcpInfo_dns1: ", dhcpInfo_dns1);
        Log.e("dhcpInfo_dns2: ", dhcpInfo_dns2);
        Log.e("dhcpInfo_gateway: ", dhcpInfo_gateway);
        Log.e("dhcpInfo_ipAddress: ", dhcpInfo_ipAddress);
        Log.e("dhcpInfo_leaseDuration: ", String.valueOf(dhcpInfo_leaseDuration));
        Log.e("dhcpInfo_netmask: ", dhcpInfo_netmask);
        Log.e("dhcpInfo_serverAddress: ", dhcpInfo_serverAddress);


        // Each field group is logged only on the API level at which ScanResult offers it.
        for(ScanResult scanResult : scanResults) {
            Log.e("BSSID: ", scanResult.BSSID);
            Log.e("SSID: ", scanResult.SSID);
            Log.e("capabilities: ", scanResult.capabilities);
            Log.e("frequency: ", String.valueOf(scanResult.frequency));
            Log.e("level: ", String.valueOf(scanResult.level));

            if(Build.VERSION.SDK_INT >= 17 ) {
                Log.e("timestamp: ", String.valueOf(scanResult.timestamp));
            }

            if(Build.VERSION.SDK_INT >= 23) {
                Log.e("centerFreq0: ", String.valueOf(scanResult.centerFreq0));
                Log.e("centerFreq1: ", String.valueOf(scanResult.centerFreq1));
                Log.e("channelWidth: ", String.valueOf(scanResult.channelWidth));
                Log.e("venueName: ", String.valueOf(scanResult.venueName));
                Log.e("operatorFriendlyName: ", String.valueOf(scanResult.operatorFriendlyName));
                Log.e("is80211mcResponder: ", String.valueOf(scanResult.is80211mcResponder()));
                Log.e("isPasspointNetwork: ", String.valueOf(scanResult.isPasspointNetwork()));
            }

        }
        for(WifiConfiguration wifiConfiguration : configuredNetworks) {
            Log.e("networkId: ", String.valueOf(wifiConfiguration.networkId));
            Log.e("SSID: ", String.valueOf(wifiConfiguration.SSID));
            Log.e("BSSID: ", String.valueOf(wifiConfiguration.BSSID));
            Log.e("priority: ", String.valueOf(wifiConfiguration.priority));
        }
    }

    private String intToIp(int i) {

        return((i & 0xff) + "." +
                ((i >> 8 ) & 0xff) + "." +
                ((i >> 16 ) & 0xff) + "." +
                (i >> 24 &0xff));
    }
}
