package com.lorrilor.gsminformationslibrary;

import android.os.Build;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;

import java.util.List;
import java.util.Locale;

/**
 * Plain holder for one snapshot of phone, cell, Wi-Fi and traffic readings. Every field is a boxed
 * type, so null means "never set" and is distinct from a real 0 or false. Nothing here fills the
 * fields in except the Build and Locale values below. There is no validation and no
 * synchronization, so one thread should fill an instance, or callers must guard it themselves.
 */
public class InfoModel {
    /**
     * Location values are not checked for range or NaN. A null latitude or longitude means no fix
     * was recorded. GPS altitude is a Double, while barometer altitude is a Float, so the two are
     * kept in separate fields.
     */
    private Double Latitude;
    private Double Longitude;
    private Double AltitudeFromGps;
    private Float AltitudeFromBarometer;

    /**
     * Subscription counts and IDs are raw Integers taken from the caller. Nothing here checks that
     * the count stays within the maximum.
     */
    private Integer ActiveSubsInfoCount;
    private Integer ActiveSubsInfoCountMax;
    private Integer DefaultDataSubsId;
    private String DefaultDialerPackage;

    private Boolean isInManagedCall;
    private Boolean isInCall;

    private String DeviceId;
    private String app_package_name;
    private String incoming_number;
    private Integer call_state;

    /**
     * These single cell identity and signal fields sit beside the per-technology cell info lists.
     * The class does not keep them consistent with those lists. Fields for a technology the phone
     * is not on simply stay null.
     */
    private Integer gsm_cl_cid;
    private Integer gsm_cl_lac;
    private Integer gsm_cl_psc;
    private Integer cdma_cl_basestationid;
    private Integer cdma_cl_basestationlat;
    private Integer cdma_cl_basestationlong;
    private Integer cdma_cl_networkid;
    private Integer cdma_cl_systemid;

    /**
     * Data activity, connection state and network type codes are kept as raw ints with no mapping
     * to names in this class.
     */
    private Integer DataActivity;
    private Integer DataConnectionState;
    private Integer DataConnectionNetworkType;

    private String st_operatoralalphalong;
    private String st_operatoralalphashort;
    private String st_operatornumeric;
    private Boolean st_ismanualselection;
    private Boolean st_roaming;
    private Integer st_state;

    private Integer ss_gsm_biterrorrate;
    private Integer ss_gsm_signalstrenght;

    private Integer ss_cdma_dbm;
    private Integer ss_cdma_ecio;

    private Integer ss_evdo_dbm;
    private Integer ss_evdo_ecio;
    private Integer ss_evdo_snr;

    private Integer ss_lte_signalstrenght;
    private Integer ss_lte_rsrp;
    private Integer ss_lte_rsrq;
    private Integer ss_lte_rssnr;
    private Integer ss_lte_cqi;
    private Integer ss_lte_rsrpboost;
    /**
     * Unlike the other signal readings, which are Integers, this one is a String. A caller must
     * convert it before any numeric comparison.
     */
    private String ss_tdscdmaRscp;

    private Boolean CallForwardingIndicator;
    private Boolean MessageWaitingIndicator;

    private String DeviceSoftwareVersion;
    private Integer PhoneType;

    private String NetworkOperatorName;
    private String NetworkOperator;
    private Boolean isNetworkRoaming;
    private String NetworkCountryIso;
    private Integer NetworkType;

    private Boolean hasIccCard;
    private Integer SimState;
    private String SimOperator;
    private String SimOperatorName;
    private String SimCountryIso;
    private String SimSerialNumber;

    private String SubscriberId;
    private String GroupIdLevel1;
    private String Line1Number;

    private String VoiceMailNumber;
    private String VoiceMailAlphaTag;

    private String MmsUserAgent;
    private String MmsUAProfUrl;

    private Boolean SmsCapable;
    private Boolean VoiceCapable;
    private Boolean hasCarrierPrivileges;
    private Boolean canChangeDtmfToneLength;
    private Boolean isWorldPhone;
    private Boolean isTtyModeSupported;
    private Boolean HearingAidCompatibility;

    private Integer PhoneCount;
    private Integer DataNetworkType;
    private Integer VoiceNetworkType;
    private Boolean ConcurrentVoiceAndData;

    private String Meid;
    private String NetworkSpecifier;
    private String Imei;

    /**
     * These lists are stored and returned by reference. A caller that changes a list after setting
     * it, or after getting it, changes what this model holds. An unset list stays null, which is
     * different from an empty one.
     */
    private List<SubscriptionInfo> subscriptionInfoList;
    private List<CellInfoGsm> cellInfoGsmList;
    private List<CellInfoCdma> cellInfoCdmaList;
    private List<CellInfoLte> cellInfoLteList;
    private List<CellInfoWcdma> cellInfoWcdmaList;

    //others
    private String device_manufacturer = Build.MANUFACTURER;
    /**
     * These Build values are read when each instance is created. They are the same for every
     * instance on one device. The setters can overwrite them, and then the instance no longer
     * matches the device.
     */
    private String device_brand = Build.BRAND;
    private String device_model = Build.MODEL;
    private String android_version = Build.VERSION.RELEASE;
    private String app_version;
    /**
     * The accessors for this field are getDebugMode and setDebugMode. Any code that looks them up
     * by name must use that form.
     */
    private Boolean isDebugMode;
    /**
     * The language comes from the default Locale when the instance is built. A later locale change
     * does not reach an existing instance unless setDevice_lang is called.
     */
    private String device_lang = Locale.getDefault().getLanguage();

    //wifi
    private String SSID;
    private String BSSID;
    private Integer networkId;
    private String macAddress;
    /**
     * RSSI, level, link speed and frequency are kept as Strings, while networkId is an Integer.
     * Callers format the values before setting them, and readers must parse them back, because no
     * conversion happens here.
     */
    private String rssi;
    private String rssiLevel;
    private String linkSpeed;
    private String frequency;

    /**
     * DHCP addresses are held as Strings, so whatever text form the caller chose is kept as is.
     * Only the lease duration stays numeric.
     */
    private String dhcpInfo_dns1;
    private String dhcpInfo_dns2;
    private String dhcpInfo_gateway;
    private String dhcpInfo_ipAddress;
    private String dhcpInfo_netmask;
    private String dhcpInfo_serverAddress;
    private Integer dhcpInfo_leaseDuration;

    private Integer wifiState;
    private Boolean isWifiEnabled;

    private Boolean is5GHzBandSupported;
    private Boolean isDeviceToApRttSupported;
    private Boolean isEnhancedPowerReportingSupported;
    private Boolean isP2pSupported;
    private Boolean isPreferredNetworkOffloadSupported;
    private Boolean isTdlsSupported;

    private Boolean isScanAlwaysAvailable;

    //bytes
    private Long TotalRxBytes;
    /**
     * The byte counters here and just above are boxed Longs, so null means the counter was never
     * read, not zero traffic. The class computes no sums or deltas between total, mobile and Wi-Fi
     * counts.
     */
    private Long TotalTxBytes;
    private Long MobileRxBytes;
    private Long MobileTxBytes;
    private Long WifiRxBytes;
    private Long WifiTxBytes;

    private String InstanceID;

    public String getInstanceID() {
        return InstanceID;
    }

    public void setInstanceID(String instanceID) {
        InstanceID = instanceID;
    }

    public Double getLatitude() {
        return Latitude;
    }

    /**
     * Any Double is accepted, including null, with no range check.
     */
    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public Double getAltitudeFromGps() {
        return AltitudeFromGps;
    }

    public void setAltitudeFromGps(Double altitudeFromGps) {
        AltitudeFromGps = altitudeFromGps;
    }

    public Float getAltitudeFromBarometer() {
        return AltitudeFromBarometer;
    }

    public void setAltitudeFromBarometer(Float altitudeFromBarometer) {
        AltitudeFromBarometer = altitudeFromBarometer;
    }

    public Integer getActiveSubsInfoCount() {
        return ActiveSubsInfoCount;
    }

    public void setActiveSubsInfoCount(Integer activeSubsInfoCount) {
        ActiveSubsInfoCount = activeSubsInfoCount;
    }

    public Integer getActiveSubsInfoCountMax() {
        return ActiveSubsInfoCountMax;
    }

    public void setActiveSubsInfoCountMax(Integer activeSubsInfoCountMax) {
        ActiveSubsInfoCountMax = activeSubsInfoCountMax;
    }

    public Integer getDefaultDataSubsId() {
        return DefaultDataSubsId;
    }

    public void setDefaultDataSubsId(Integer defaultDataSubsId) {
        DefaultDataSubsId = defaultDataSubsId;
    }

    public String getDefaultDialerPackage() {
        return DefaultDialerPackage;
    }

    public void setDefaultDialerPackage(String defaultDialerPackage) {
        DefaultDialerPackage = defaultDialerPackage;
    }

    /**
     * Flag fields named isX get accessors named getX and setX, for example getInCall for isInCall.
     * Bean-style tools that go by accessor names will see the property without the "is" prefix.
     */
    public Boolean getInManagedCall() {
        return isInManagedCall;
    }

    public void setInManagedCall(Boolean inManagedCall) {
        isInManagedCall = inManagedCall;
    }

    public Boolean getInCall() {
        return isInCall;
    }

    public void setInCall(Boolean inCall) {
        isInCall = inCall;
    }

    public String getDeviceSoftwareVersion() {
        return DeviceSoftwareVersion;
    }

    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        DeviceSoftwareVersion = deviceSoftwareVersion;
    }

    public Integer getPhoneType() {
        return PhoneType;
    }

    public void setPhoneType(Integer phoneType) {
        PhoneType = phoneType;
    }

    public String getNetworkOperatorName() {
        return NetworkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        NetworkOperatorName = networkOperatorName;
    }

    public String getNetworkOperator() {
        return NetworkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        NetworkOperator = networkOperator;
    }

    public Boolean getNetworkRoaming() {
        return isNetworkRoaming;
    }

    public void setNetworkRoaming(Boolean networkRoaming) {
        isNetworkRoaming = networkRoaming;
    }

    public String getNetworkCountryIso() {
        return NetworkCountryIso;
    }

    public void setNetworkCountryIso(String networkCountryIso) {
        NetworkCountryIso = networkCountryIso;
    }

    public Integer getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(Integer networkType) {
        NetworkType = networkType;
    }

    public Boolean getHasIccCard() {
        return hasIccCard;
    }

    public void setHasIccCard(Boolean hasIccCard) {
        this.hasIccCard = hasIccCard;
    }

    public Integer getSimState() {
        return SimState;
    }

    public void setSimState(Integer simState) {
        SimState = simState;
    }

    public String getSimOperator() {
        return SimOperator;
    }

    public void setSimOperator(String simOperator) {
        SimOperator = simOperator;
    }

    public String getSimOperatorName() {
        return SimOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        SimOperatorName = simOperatorName;
    }

    public String getSimCountryIso() {
        return SimCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        SimCountryIso = simCountryIso;
    }

    public String getSimSerialNumber() {
        return SimSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        SimSerialNumber = simSerialNumber;
    }

    public String getSubscriberId() {
        return SubscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        SubscriberId = subscriberId;
    }

    public String getGroupIdLevel1() {
        return GroupIdLevel1;
    }

    public void setGroupIdLevel1(String groupIdLevel1) {
        GroupIdLevel1 = groupIdLevel1;
    }

    public String getLine1Number() {
        return Line1Number;
    }

    public void setLine1Number(String line1Number) {
        Line1Number = line1Number;
    }

    public String getVoiceMailNumber() {
        return VoiceMailNumber;
    }

    public void setVoiceMailNumber(String voiceMailNumber) {
        VoiceMailNumber = voiceMailNumber;
    }

    public String getVoiceMailAlphaTag() {
        return VoiceMailAlphaTag;
    }

    public void setVoiceMailAlphaTag(String voiceMailAlphaTag) {
        VoiceMailAlphaTag = voiceMailAlphaTag;
    }

    public String getMmsUserAgent() {
        return MmsUserAgent;
    }

    public void setMmsUserAgent(String mmsUserAgent) {
        MmsUserAgent = mmsUserAgent;
    }

    public String getMmsUAProfUrl() {
        return MmsUAProfUrl;
    }

    public void setMmsUAProfUrl(String mmsUAProfUrl) {
        MmsUAProfUrl = mmsUAProfUrl;
    }

    public Boolean getSmsCapable() {
        return SmsCapable;
    }

    public void setSmsCapable(Boolean smsCapable) {
        SmsCapable = smsCapable;
    }

    public Boolean getVoiceCapable() {
        return VoiceCapable;
    }

    public void setVoiceCapable(Boolean voiceCapable) {
        VoiceCapable = voiceCapable;
    }

    public Boolean getHasCarrierPrivileges() {
        return hasCarrierPrivileges;
    }

    public void setHasCarrierPrivileges(Boolean hasCarrierPrivileges) {
        this.hasCarrierPrivileges = hasCarrierPrivileges;
    }

    public Boolean getCanChangeDtmfToneLength() {
        return canChangeDtmfToneLength;
    }

    public void setCanChangeDtmfToneLength(Boolean canChangeDtmfToneLength) {
        this.canChangeDtmfToneLength = canChangeDtmfToneLength;
    }

    public Boolean getWorldPhone() {
        return isWorldPhone;
    }

    public void setWorldPhone(Boolean worldPhone) {
        isWorldPhone = worldPhone;
    }

    public Boolean getTtyModeSupported() {
        return isTtyModeSupported;
    }

    public void setTtyModeSupported(Boolean ttyModeSupported) {
        isTtyModeSupported = ttyModeSupported;
    }

    public Boolean getHearingAidCompatibility() {
        return HearingAidCompatibility;
    }

    public void setHearingAidCompatibility(Boolean hearingAidCompatibility) {
        HearingAidCompatibility = hearingAidCompatibility;
    }

    public Integer getPhoneCount() {
        return PhoneCount;
    }

    public void setPhoneCount(Integer phoneCount) {
        PhoneCount = phoneCount;
    }

    public Integer getDataNetworkType() {
        return DataNetworkType;
    }

    public void setDataNetworkType(Integer dataNetworkType) {
        DataNetworkType = dataNetworkType;
    }

    public Integer getVoiceNetworkType() {
        return VoiceNetworkType;
    }

    public void setVoiceNetworkType(Integer voiceNetworkType) {
        VoiceNetworkType = voiceNetworkType;
    }

    public Boolean getConcurrentVoiceAndData() {
        return ConcurrentVoiceAndData;
    }

    public void setConcurrentVoiceAndData(Boolean concurrentVoiceAndData) {
        ConcurrentVoiceAndData = concurrentVoiceAndData;
    }

    public String getMeid() {
        return Meid;
    }

    public void setMeid(String meid) {
        Meid = meid;
    }

    public String getNetworkSpecifier() {
        return NetworkSpecifier;
    }

    public void setNetworkSpecifier(String networkSpecifier) {
        NetworkSpecifier = networkSpecifier;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getIncoming_number() {
        return incoming_number;
    }

    public void setIncoming_number(String incoming_number) {
        this.incoming_number = incoming_number;
    }

    public Integer getCall_state() {
        return call_state;
    }

    public void setCall_state(Integer call_state) {
        this.call_state = call_state;
    }

    public Integer getGsm_cl_cid() {
        return gsm_cl_cid;
    }

    public void setGsm_cl_cid(Integer gsm_cl_cid) {
        this.gsm_cl_cid = gsm_cl_cid;
    }

    public Integer getGsm_cl_lac() {
        return gsm_cl_lac;
    }

    public void setGsm_cl_lac(Integer gsm_cl_lac) {
        this.gsm_cl_lac = gsm_cl_lac;
    }

    public Integer getGsm_cl_psc() {
        return gsm_cl_psc;
    }

    public void setGsm_cl_psc(Integer gsm_cl_psc) {
        this.gsm_cl_psc = gsm_cl_psc;
    }

    public Integer getCdma_cl_basestationid() {
        return cdma_cl_basestationid;
    }

    public void setCdma_cl_basestationid(Integer cdma_cl_basestationid) {
        this.cdma_cl_basestationid = cdma_cl_basestationid;
    }

    public Integer getCdma_cl_basestationlat() {
        return cdma_cl_basestationlat;
    }

    public void setCdma_cl_basestationlat(Integer cdma_cl_basestationlat) {
        this.cdma_cl_basestationlat = cdma_cl_basestationlat;
    }

    public Integer getCdma_cl_basestationlong() {
        return cdma_cl_basestationlong;
    }

    public void setCdma_cl_basestationlong(Integer cdma_cl_basestationlong) {
        this.cdma_cl_basestationlong = cdma_cl_basestationlong;
    }

    public Integer getCdma_cl_networkid() {
        return cdma_cl_networkid;
    }

    public void setCdma_cl_networkid(Integer cdma_cl_networkid) {
        this.cdma_cl_networkid = cdma_cl_networkid;
    }

    public Integer getCdma_cl_systemid() {
        return cdma_cl_systemid;
    }

    public void setCdma_cl_systemid(Integer cdma_cl_systemid) {
        this.cdma_cl_systemid = cdma_cl_systemid;
    }

    public Integer getDataActivity() {
        return DataActivity;
    }

    public void setDataActivity(Integer dataActivity) {
        DataActivity = dataActivity;
    }

    public Integer getDataConnectionState() {
        return DataConnectionState;
    }

    public void setDataConnectionState(Integer dataConnectionState) {
        DataConnectionState = dataConnectionState;
    }

    public Integer getDataConnectionNetworkType() {
        return DataConnectionNetworkType;
    }

    public void setDataConnectionNetworkType(Integer dataConnectionNetworkType) {
        DataConnectionNetworkType = dataConnectionNetworkType;
    }

    public String getSt_operatoralalphalong() {
        return st_operatoralalphalong;
    }

    public void setSt_operatoralalphalong(String st_operatoralalphalong) {
        this.st_operatoralalphalong = st_operatoralalphalong;
    }

    public String getSt_operatoralalphashort() {
        return st_operatoralalphashort;
    }

    public void setSt_operatoralalphashort(String st_operatoralalphashort) {
        this.st_operatoralalphashort = st_operatoralalphashort;
    }

    public String getSt_operatornumeric() {
        return st_operatornumeric;
    }

    public void setSt_operatornumeric(String st_operatornumeric) {
        this.st_operatornumeric = st_operatornumeric;
    }

    public Boolean getSt_ismanualselection() {
        return st_ismanualselection;
    }

    public void setSt_ismanualselection(Boolean st_ismanualselection) {
        this.st_ismanualselection = st_ismanualselection;
    }

    public Boolean getSt_roaming() {
        return st_roaming;
    }

    public void setSt_roaming(Boolean st_roaming) {
        this.st_roaming = st_roaming;
    }

    public Integer getSt_state() {
        return st_state;
    }

    public void setSt_state(Integer st_state) {
        this.st_state = st_state;
    }

    public Integer getSs_gsm_biterrorrate() {
        return ss_gsm_biterrorrate;
    }

    public void setSs_gsm_biterrorrate(Integer ss_gsm_biterrorrate) {
        this.ss_gsm_biterrorrate = ss_gsm_biterrorrate;
    }

    public Integer getSs_gsm_signalstrenght() {
        return ss_gsm_signalstrenght;
    }

    public void setSs_gsm_signalstrenght(Integer ss_gsm_signalstrenght) {
        this.ss_gsm_signalstrenght = ss_gsm_signalstrenght;
    }

    public Integer getSs_cdma_dbm() {
        return ss_cdma_dbm;
    }

    public void setSs_cdma_dbm(Integer ss_cdma_dbm) {
        this.ss_cdma_dbm = ss_cdma_dbm;
    }

    public Integer getSs_cdma_ecio() {
        return ss_cdma_ecio;
    }

    public void setSs_cdma_ecio(Integer ss_cdma_ecio) {
        this.ss_cdma_ecio = ss_cdma_ecio;
    }

    public Integer getSs_evdo_dbm() {
        return ss_evdo_dbm;
    }

    public void setSs_evdo_dbm(Integer ss_evdo_dbm) {
        this.ss_evdo_dbm = ss_evdo_dbm;
    }

    public Integer getSs_evdo_ecio() {
        return ss_evdo_ecio;
    }

    public void setSs_evdo_ecio(Integer ss_evdo_ecio) {
        this.ss_evdo_ecio = ss_evdo_ecio;
    }

    public Integer getSs_evdo_snr() {
        return ss_evdo_snr;
    }

    public void setSs_evdo_snr(Integer ss_evdo_snr) {
        this.ss_evdo_snr = ss_evdo_snr;
    }

    public Integer getSs_lte_signalstrenght() {
        return ss_lte_signalstrenght;
    }

    public void setSs_lte_signalstrenght(Integer ss_lte_signalstrenght) {
        this.ss_lte_signalstrenght = ss_lte_signalstrenght;
    }

    public Integer getSs_lte_rsrp() {
        return ss_lte_rsrp;
    }

    public void setSs_lte_rsrp(Integer ss_lte_rsrp) {
        this.ss_lte_rsrp = ss_lte_rsrp;
    }

    public Integer getSs_lte_rsrq() {
        return ss_lte_rsrq;
    }

    public void setSs_lte_rsrq(Integer ss_lte_rsrq) {
        this.ss_lte_rsrq = ss_lte_rsrq;
    }

    public Integer getSs_lte_rssnr() {
        return ss_lte_rssnr;
    }

    public void setSs_lte_rssnr(Integer ss_lte_rssnr) {
        this.ss_lte_rssnr = ss_lte_rssnr;
    }

    public Integer getSs_lte_cqi() {
        return ss_lte_cqi;
    }

    public void setSs_lte_cqi(Integer ss_lte_cqi) {
        this.ss_lte_cqi = ss_lte_cqi;
    }

    public Integer getSs_lte_rsrpboost() {
        return ss_lte_rsrpboost;
    }

    public void setSs_lte_rsrpboost(Integer ss_lte_rsrpboost) {
        this.ss_lte_rsrpboost = ss_lte_rsrpboost;
    }

    public String getSs_tdscdmaRscp() {
        return ss_tdscdmaRscp;
    }

    public void setSs_tdscdmaRscp(String ss_tdscdmaRscp) {
        this.ss_tdscdmaRscp = ss_tdscdmaRscp;
    }

    public Boolean getCallForwardingIndicator() {
        return CallForwardingIndicator;
    }

    public void setCallForwardingIndicator(Boolean callForwardingIndicator) {
        CallForwardingIndicator = callForwardingIndicator;
    }

    public Boolean getMessageWaitingIndicator() {
        return MessageWaitingIndicator;
    }

    public void setMessageWaitingIndicator(Boolean messageWaitingIndicator) {
        MessageWaitingIndicator = messageWaitingIndicator;
    }

    public List<SubscriptionInfo> getSubscriptionInfoList() {
        return subscriptionInfoList;
    }

    /**
     * Stores the caller's list as given, with no copy and no null check. The same holds for the
     * other cell info list setters below.
     */
    public void setSubscriptionInfoList(List<SubscriptionInfo> subscriptionInfoList) {
        this.subscriptionInfoList = subscriptionInfoList;
    }

    public List<CellInfoGsm> getCellInfoGsmList() {
        return cellInfoGsmList;
    }

    public void setCellInfoGsmList(List<CellInfoGsm> cellInfoGsmList) {
        this.cellInfoGsmList = cellInfoGsmList;
    }

    public List<CellInfoCdma> getCellInfoCdmaList() {
        return cellInfoCdmaList;
    }

    public void setCellInfoCdmaList(List<CellInfoCdma> cellInfoCdmaList) {
        this.cellInfoCdmaList = cellInfoCdmaList;
    }

    public List<CellInfoLte> getCellInfoLteList() {
        return cellInfoLteList;
    }

    public void setCellInfoLteList(List<CellInfoLte> cellInfoLteList) {
        this.cellInfoLteList = cellInfoLteList;
    }

    public List<CellInfoWcdma> getCellInfoWcdmaList() {
        return cellInfoWcdmaList;
    }

    public void setCellInfoWcdmaList(List<CellInfoWcdma> cellInfoWcdmaList) {
        this.cellInfoWcdmaList = cellInfoWcdmaList;
    }

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public Boolean getDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(Boolean debugMode) {
        isDebugMode = debugMode;
    }

    public String getDevice_lang() {
        return device_lang;
    }

    public void setDevice_lang(String device_lang) {
        this.device_lang = device_lang;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getRssiLevel() {
        return rssiLevel;
    }

    public void setRssiLevel(String rssiLevel) {
        this.rssiLevel = rssiLevel;
    }

    public Integer getNetworkId() {
        return networkId;
    }

    public void setNetworkId(Integer networkId) {
        this.networkId = networkId;
    }

    public Integer getWifiState() {
        return wifiState;
    }

    public void setWifiState(Integer wifiState) {
        this.wifiState = wifiState;
    }

    public Boolean getWifiEnabled() {
        return isWifiEnabled;
    }

    public void setWifiEnabled(Boolean wifiEnabled) {
        isWifiEnabled = wifiEnabled;
    }

    public Boolean getIs5GHzBandSupported() {
        return is5GHzBandSupported;
    }

    public void setIs5GHzBandSupported(Boolean is5GHzBandSupported) {
        this.is5GHzBandSupported = is5GHzBandSupported;
    }

    public Boolean getDeviceToApRttSupported() {
        return isDeviceToApRttSupported;
    }

    public void setDeviceToApRttSupported(Boolean deviceToApRttSupported) {
        isDeviceToApRttSupported = deviceToApRttSupported;
    }

    public Boolean getEnhancedPowerReportingSupported() {
        return isEnhancedPowerReportingSupported;
    }

    public void setEnhancedPowerReportingSupported(Boolean enhancedPowerReportingSupported) {
        isEnhancedPowerReportingSupported = enhancedPowerReportingSupported;
    }

    public Boolean getP2pSupported() {
        return isP2pSupported;
    }

    public void setP2pSupported(Boolean p2pSupported) {
        isP2pSupported = p2pSupported;
    }

    public Boolean getPreferredNetworkOffloadSupported() {
        return isPreferredNetworkOffloadSupported;
    }

    public void setPreferredNetworkOffloadSupported(Boolean preferredNetworkOffloadSupported) {
        isPreferredNetworkOffloadSupported = preferredNetworkOffloadSupported;
    }

    public Boolean getTdlsSupported() {
        return isTdlsSupported;
    }

    public void setTdlsSupported(Boolean tdlsSupported) {
        isTdlsSupported = tdlsSupported;
    }

    public Boolean getScanAlwaysAvailable() {
        return isScanAlwaysAvailable;
    }

    public void setScanAlwaysAvailable(Boolean scanAlwaysAvailable) {
        isScanAlwaysAvailable = scanAlwaysAvailable;
    }

    public String getDhcpInfo_dns1() {
        return dhcpInfo_dns1;
    }

    public void setDhcpInfo_dns1(String dhcpInfo_dns1) {
        this.dhcpInfo_dns1 = dhcpInfo_dns1;
    }

    public String getDhcpInfo_dns2() {
        return dhcpInfo_dns2;
    }

    public void setDhcpInfo_dns2(String dhcpInfo_dns2) {
        this.dhcpInfo_dns2 = dhcpInfo_dns2;
    }

    public String getDhcpInfo_gateway() {
        return dhcpInfo_gateway;
    }

    public void setDhcpInfo_gateway(String dhcpInfo_gateway) {
        this.dhcpInfo_gateway = dhcpInfo_gateway;
    }

    public String getDhcpInfo_ipAddress() {
        return dhcpInfo_ipAddress;
    }

    public void setDhcpInfo_ipAddress(String dhcpInfo_ipAddress) {
        this.dhcpInfo_ipAddress = dhcpInfo_ipAddress;
    }

    public Integer getDhcpInfo_leaseDuration() {
        return dhcpInfo_leaseDuration;
    }

    public void setDhcpInfo_leaseDuration(Integer dhcpInfo_leaseDuration) {
        this.dhcpInfo_leaseDuration = dhcpInfo_leaseDuration;
    }

    public String getDhcpInfo_netmask() {
        return dhcpInfo_netmask;
    }

    public void setDhcpInfo_netmask(String dhcpInfo_netmask) {
        this.dhcpInfo_netmask = dhcpInfo_netmask;
    }

    public String getDhcpInfo_serverAddress() {
        return dhcpInfo_serverAddress;
    }

    public void setDhcpInfo_serverAddress(String dhcpInfo_serverAddress) {
        this.dhcpInfo_serverAddress = dhcpInfo_serverAddress;
    }

    public Long getTotalRxBytes() {
        return TotalRxBytes;
    }

    public void setTotalRxBytes(Long totalRxBytes) {
        TotalRxBytes = totalRxBytes;
    }

    public Long getTotalTxBytes() {
        return TotalTxBytes;
    }

    public void setTotalTxBytes(Long totalTxBytes) {
        TotalTxBytes = totalTxBytes;
    }

    public Long getMobileRxBytes() {
        return MobileRxBytes;
    }

    public void setMobileRxBytes(Long mobileRxBytes) {
        MobileRxBytes = mobileRxBytes;
    }

    public Long getMobileTxBytes() {
        return MobileTxBytes;
    }

    public void setMobileTxBytes(Long mobileTxBytes) {
        MobileTxBytes = mobileTxBytes;
    }

    public Long getWifiRxBytes() {
        return WifiRxBytes;
    }

    public void setWifiRxBytes(Long wifiRxBytes) {
        WifiRxBytes = wifiRxBytes;
    }

    public Long getWifiTxBytes() {
        return WifiTxBytes;
    }

    public void setWifiTxBytes(Long wifiTxBytes) {
        WifiTxBytes = wifiTxBytes;
    }

    /**
     * Returns a fixed label, not the field values, so logging an instance prints none of the
     * identifiers or readings held here. Anything that needs the contents has to go through the
     * getters.
     */
    @Override
    public String toString() {
        return "InfoModel.toString()";
    }
}
