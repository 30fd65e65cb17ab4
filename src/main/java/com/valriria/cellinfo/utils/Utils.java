/*
 * Static helpers for a cell-info app: reading radio signal strength, rating a dBm value on a 0 to
 * 4 scale, checking Wi-Fi, connectivity, airplane mode and Play Services, and building a styled
 * title. The main flow is the operator lookup. getOperatorsMap compares a Remote Config version
 * with the one stored in AppPreferencesManager, then picks downloadJson, the cached file from
 * loadJSONFromFile, or the bundled asset. A fresh download is saved back with writeStringIntoFile.
 * The built map is kept in a static field, as is the cursor that pickColor advances through the
 * chart colours; resetColorPicker rewinds it.
 */
package com.valriria.cellinfo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valriria.cellinfo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String OPERATORS_INFO_JSON_DOWNLOAD_URL =
            "http://operators-host.example/operators";
    private static final String OPERATORS_INFO_FILE_NAME = "operators-info.json";

    /**
     * Position in the chart_colors array of the colour pickColor returns next, shared by every
     * caller for the life of the process.
     */
    private static int colorIndex = 0;

    /**
     * Returns the colour at colorIndex, then advances the index and wraps to 0 after the last
     * entry, so with three colours successive calls give entries 0, 1, 2, 0. The array is reloaded
     * from resources on each call.
     */
    public static int pickColor(Context context) {
        String[] colorsString = context.getResources().getStringArray(R.array.chart_colors);
        int c = Color.parseColor(colorsString[colorIndex]);

        if(colorIndex == colorsString.length - 1) {
            colorIndex = 0;
        } else {
            colorIndex++;
        }

        return c;
    }

    public static void resetColorPicker() {
        colorIndex = 0;
    }

    @SuppressLint("MissingPermission")
    public static float getSignalStrength(Context context) {
        // Integer.MAX_VALUE is returned when no registered cell gives a reading, including when
        // there is no telephony service; callers must read it as no value, not as a dBm.
        float strength = Integer.MAX_VALUE;
        TelephonyManager telephonyManager = (TelephonyManager)context.
                getSystemService(Context.TELEPHONY_SERVICE);

        if(telephonyManager != null) {
            // An empty list replaces a null result from getAllCellInfo, so the loop below simply
            // does nothing.
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo() != null ?
                    telephonyManager.getAllCellInfo() : new ArrayList<CellInfo>();

            // Boxed so that null means no registered cell has been seen yet. The first reading
            // always wins; after that only a higher, less negative dBm replaces it, so -95 then
            // -80 keeps -80.
            Float maximumStrength = null;

            for(CellInfo cellInfo: cellInfoList) {
                // Only cells the device is registered on count; neighbouring cells are skipped.
                if(cellInfo.isRegistered()) {
                    float temp;
                    if(cellInfo instanceof CellInfoGsm) {
                        CellInfoGsm gsm = (CellInfoGsm)cellInfo;
                        temp = gsm.getCellSignalStrength().getDbm();
                        if(maximumStrength == null || temp > maximumStrength) {
                            maximumStrength = temp;
                        }
                    } else if(cellInfo instanceof CellInfoCdma) {
                        CellInfoCdma cdma = (CellInfoCdma)cellInfo;
                        temp = cdma.getCellSignalStrength().getDbm();
                        if(maximumStrength == null || temp > maximumStrength) {
                            maximumStrength = temp;
                        }
                    } else if(cellInfo instanceof CellInfoLte) {
                        CellInfoLte lte = (CellInfoLte)cellInfo;
                        temp = lte.getCellSignalStrength().getDbm();
                        if(maximumStrength == null || temp > maximumStrength) {
                            maximumStrength = temp;
                        }
                    } else {
                        // CellInfoWcdma exists only from API 18, hence the version guard; any
                        // other cell type is ignored.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            if(cellInfo instanceof CellInfoWcdma) {
                                CellInfoWcdma wcdma = (CellInfoWcdma)cellInfo;
                                temp = wcdma.getCellSignalStrength().getDbm();
                                if(maximumStrength == null || temp > maximumStrength) {
                                    maximumStrength = temp;
                                }
                            }
                        }
                    }
                }
            }

            if(maximumStrength != null) {
                strength = maximumStrength;
            }
        }

        return strength;
    }

    /**
     * Built once by getOperatorsMap and never rebuilt, so a later Remote Config version change
     * takes effect only in a new process.
     */
    private static Map<String, String> operatorNamesMap;

    /**
     * Returns a map keyed by MCC followed by MNC, so mcc "310" and mnc "260" give the key
     * "310260", with the brand as the value. It is synchronized so concurrent first callers do not
     * both load and build it. The first call can do network and file I/O on the caller's thread.
     */
    public synchronized static Map<String, String> getOperatorsMap(Context context) {
        if(operatorNamesMap == null) {
            int version = (int)FirebaseRemoteConfig.getInstance().
                    getLong(Constants.OPERATORS_INFO_VERSION);
            int currentVersion = AppPreferencesManager.getInstance().getCurrentOperatorsInfoVersion();

            String opInfoJSON = null;
            // A remote version different from the stored one triggers a fresh download. Only valid
            // JSON replaces the cached file and records the new version (below), so a failed
            // download is tried again next time.
            if(currentVersion != version) {
                opInfoJSON = downloadJson(OPERATORS_INFO_JSON_DOWNLOAD_URL);
            } else if(currentVersion != 1){
                File file = new File(context.getFilesDir(), OPERATORS_INFO_FILE_NAME);
                opInfoJSON = loadJSONFromFile(file.getPath());
            }

            // Fall back to the bundled asset..
            if(TextUtils.isEmpty(opInfoJSON) || !isJSONValid(opInfoJSON)) {
                opInfoJSON = loadJSONFromAsset(context, "data/op-details.json");
            } else if(currentVersion != version) {
                File file = new File(context.getFilesDir(), OPERATORS_INFO_FILE_NAME);
                writeStringIntoFile(opInfoJSON, file.getPath());
                AppPreferencesManager.getInstance().
                        setCurrentOperatorsInfoVersion(version);
            }

            // Parse errors are caught, so a bad array keeps only the entries added before the
            // failure. A missing mcc, mnc or brand adds an empty string for that part, and for
            // duplicate keys the last brand wins.
            operatorNamesMap = new HashMap<>();
            try {
                final JSONArray operatorInfo = new JSONArray(opInfoJSON);

                for (int i = 0; i < operatorInfo.length(); i++) {
                    final JSONObject obj = operatorInfo.getJSONObject(i);
                    operatorNamesMap.put(obj.optString("mcc") + obj.optString("mnc"),
                                            obj.optString("brand"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return operatorNamesMap;
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array.
     */
    private static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Returns
     * null for a null context or on any IOException, such as a missing asset.
     */
    public static String loadJSONFromAsset(Context context, String assetPath) {

        if(context == null)
            return null;

        String json = null;
        try {

            InputStream is = context.getAssets().open(assetPath);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Works like loadJSONFromAsset but takes a file path; a missing file throws
     * FileNotFoundException, which is an IOException, so the result is null.
     */
    public static String loadJSONFromFile(String fileName) {

        String json = null;
        try {

            InputStream is = new FileInputStream(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Overwrites the file with the string's bytes in the platform default charset.
     * Try-with-resources closes the stream, and any error, including a null data argument, is only
     * printed.
     */
    public static void writeStringIntoFile(String data, String fileName) {
        try (FileOutputStream stream = new FileOutputStream(fileName)) {
            stream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no telephony service.
     */
    public static String getNetworkOperatorName(Context context) {
        // Get Provider Information.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getNetworkOperatorName();
        }
        return null;
    }

    /**
     * True when Wi-Fi reports connected or connecting, and false when there is no connectivity
     * service.
     */
    public static boolean isConnectedToWifi(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).
                isConnectedOrConnecting();
    }

    /**
     * Checks the active network of any type, which must be fully connected, not just connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        return false;
    }

    /**
     * Reads the global setting and treats a missing value as 0, which means off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Makes a blocking GET with a new OkHttpClient. It returns the body, decoded with the default
     * charset, for a 2xx response, and null for any other status or on any exception.
     */
    public static String downloadJson(String url) {
        Logger.i("Download", "Preparing to download JSON from " + url);
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        Request request = builder.build();

        String json;

        try {
            Response response = new OkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            json = new String(response.body().bytes());
            Logger.i("Download", "Downloaded JSON -> " + json);
            return json;
        } catch (Exception e) {
            Logger.e("Download", "Error Downloading JSON");
            e.printStackTrace();
            return null;
        }
    }

    private static final String KEY_SERVER = "server";
    private static final String KEY_PING = "ping";
    private static final String KEY_SUCCESS = "success";

    /**
     * Builds "C E L L INFO" with the first 7 characters in bold white and the last 5, including
     * the leading space, in bold grey. The span bounds come from the two part lengths: 0 to 7,
     * then 7 to 7 + 5 = 12.
     */
    public static Spannable getCellInfoCoolText() {
        String text = "C E L L" + " INFO";
        Spannable spannable = new SpannableString(text);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
                "C E L L".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                "C E L L".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), "C E L L".length(),
                "C E L L".length() + " INFO".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),
                "C E L L".length(),"C E L L".length() + " INFO".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Returns true only on SUCCESS. Otherwise it returns false, and if the user can fix the
     * problem it also shows the library's error dialog on the given activity.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if(status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.showErrorDialogFragment(activity, status, 2404);
            }
            return false;
        }
        return true;
    }

    /**
     * Rates -75 dBm or above as 4, down to -85 as 3, down to -95 as 2, down to -100 as 1, and
     * anything lower as 0. Values of -30 or higher also rate 0, so the Integer.MAX_VALUE from
     * getSignalStrength gives 0. For example, -88 fails the -85 check but passes -95, giving 2.
     */
    public static float rateSignalStrength(double signal) {
        float rating = 0;

        if(signal < -30) {
            if(signal >= -75) {
                rating = 4;
            } else if(signal >= -85) {
                rating = 3;
            } else if(signal >= -95) {
                rating = 2;
            } else if(signal >= -100) {
                rating = 1;
            }
        }

        return rating;
    }
}
