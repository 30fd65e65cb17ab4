/*
 * Shows the home screen's chart of operator averages, or an error panel with a recovery action.
 * init checks network and permissions, then reuses operators cached for the current session in the
 * local database. If none are cached, it reads remote config, gets a location (cached in the
 * application or freshly requested), and looks up a Firestore document by country name and rounded
 * coordinates. The parsed operators are named, filtered and saved under the session UUID, then
 * drawn. Every failure routes to showError, whose buttons call init again. init also schedules the
 * background GSM info job.
 */
package com.valriria.cellinfo.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lorrilor.gsminformationslibrary.InfoUtils;
import com.lorrilor.gsminformationslibrary.InformationsJobService;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.MainActivity;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.components.ChartViewBuilder;
import com.valriria.cellinfo.data.OperatorData;
import com.valriria.cellinfo.data.OperatorDataHolder;
import com.valriria.cellinfo.utils.AnalyticsHelper;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.Constants.Analytics;
import com.valriria.cellinfo.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private final static int LOCATION_SETTINGS_REQUEST = 1453;
    /**
     * Selectors passed to showError; each picks an image, message and action for the error panel.
     */
    private final static int ERROR_LOCATION_PERMISSION = 0;
    private final static int ERROR_LOCATION_STATE = 1;
    private final static int ERROR_OFFLINE = 2;
    private final static int ERROR_AIRPLANE_MODE = 3;
    private final static int ERROR_NO_DATA = 4;
    /**
     * Request code for the app-details settings screen; any result for it reruns init.
     */
    private static final int REQUEST_CHECK_SETTINGS = 6987;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest locationRequest;
    /**
     * Kept across view recreation, so returning from the back stack redraws the chart from memory
     * without reloading.
     */
    private List<OperatorData> operators;

    private ConstraintLayout clError;
    private ConstraintLayout clChart;
    private TextView tvErrorMsg;
    private ImageView imgError;
    private TextView tvErrorAction;
    private ProgressBar progressBar;
    private LinearLayout llChart;
    private Location mCurrentLocation;
    private String userCountryName;

    /*
    CONFIGS
     */
    private int operatorsMinimumQuantity = 2;
    /**
     * An empty or null list disables filtering in setOperatorNames.
     */
    private List<String> operatorsToShowInfo = new ArrayList<>();
    private int locationFloatingPoint = 2;
    
    @Override
    protected String getScreenName() {
        return Analytics.SCREEN_HOME;
    }


    @Override
    protected boolean needsConnection() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).changeTabState(0);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvErrorAction = view.findViewById(R.id.tvErrorAction);
        tvErrorMsg = view.findViewById(R.id.tvErrorMsg);
        imgError = view.findViewById(R.id.imgError);
        clError = view.findViewById(R.id.clErrors);
        clError.setVisibility(View.INVISIBLE);
        TextView title = view.findViewById(R.id.tvPageTitle);
        title.setText(Utils.getCellInfoCoolText());

        progressBar = view.findViewById(R.id.progress);
        llChart = view.findViewById(R.id.llChart);
        TextView tvSeeDetails = view.findViewById(R.id.tvSeeDetails);
        // Replacing the container with a back-stack entry destroys only this view, so going back
        // runs onViewCreated and init again.
        tvSeeDetails.setOnClickListener(pView -> {
            AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON, Analytics.CONTENT_GO_TO_OTHER_AVERAGES, getScreenName());
            ComparativeDataFragment comparativeDataFragment = new ComparativeDataFragment();
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.container, comparativeDataFragment)
                    .addToBackStack("Comparative")
                    .commit();
        });

        clChart = view.findViewById(R.id.clChart);
        ImageView imgStartTesting = view.findViewById(R.id.imgStartTesting);
        imgStartTesting.setOnClickListener(pView -> {
            AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON, Analytics.CONTENT_TEST_NOW, getScreenName());
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.container, new SpeedTestFragment())
                    .addToBackStack("SpeedTest")
                    .commit();
        });

        // init runs last because it uses progressBar, clError, llChart and clChart bound above.
        init();
    }

    /**
     * Entry point and retry target for every error action; it resets the panels, so a retry starts
     * from the spinner.
     */
    private void init() {
        LogUtils.e("init()");
        progressBar.setVisibility(View.VISIBLE);
        clError.setVisibility(View.INVISIBLE);
        // When this returns false it has already shown an error or started a permission request
        // whose grant calls init again.
        if (isEveryConditionsOK()) {
            initComparativeData();
            startGSMInfoService();
        }
    }

    /**
     * Only reached from getConfigs after isEveryConditionsOK confirmed the location permissions,
     * hence the lint suppression.
     */
    @SuppressLint("MissingPermission")
    private void getUserLocation() {
        CellInfoApplication application = (CellInfoApplication) mActivity.getApplication();
        // A location cached on the application is reused, so only the first lookup in the process
        // asks the provider.
        if (application.getUserLastLocation() == null) {
            locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setFastestInterval(1000)
                    .setInterval(1000);

            // Stops updates after the first result, so only one Firestore lookup follows each
            // request.
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    LogUtils.e("Lat: " + locationResult.getLastLocation().getLatitude() + "| Lng: " + locationResult.getLastLocation().getLongitude());
                    mCurrentLocation = locationResult.getLastLocation();
                    application.setUserLastLocation(mCurrentLocation);
                    userCountryName = getCountryName(mCurrentLocation);
                    stopLocationUpdates();
                    loadOperatorsDataFromFirebase(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                }
            };

            // Settings are checked before updates are requested. A resolvable failure shows the
            // system dialog, and its answer continues in onActivityResult.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(mActivity).checkLocationSettings(builder.build());
            result.addOnCompleteListener(
                    task -> {
                        try {
                            LocationSettingsResponse response =
                                    task.getResult(ApiException.class);
                            // If location is not usable nothing is requested here, and the spinner
                            // stays visible.
                            if (response.getLocationSettingsStates().isLocationUsable()) {
                                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);
                                mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
                            }
                            LogUtils.e(response);
                        } catch (ApiException resolvable) {
                            switch (resolvable.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ((MainActivity) getActivity()).setResultPendingFragment(this);
                                        ResolvableApiException resolvableError = (ResolvableApiException) resolvable;
                                        // locationRequest and mLocationCallback are already set
                                        // above, and onActivityResult reuses them on RESULT_OK.
                                        resolvableError.startResolutionForResult(mActivity, LOCATION_SETTINGS_REQUEST);
                                    } catch (IntentSender.SendIntentException e) {
                                        LogUtils.e("LocationSettingsResponse:ERROR:" + e.toString());
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    showError(ERROR_LOCATION_STATE);
                                    break;
                            }
                        }
                    });
        } else {
            mCurrentLocation = application.getUserLastLocation();
            userCountryName = getCountryName(mCurrentLocation);
            loadOperatorsDataFromFirebase(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
    }

    /**
     * Locale.US gives English country names, and the name is used as the Firestore collection.
     * With no address, an address without a country or an IOException, "country_not_found" is
     * returned and used as the collection name.
     */
    private String getCountryName(Location location) {
        String defaultVal = "country_not_found";
        Geocoder gcd = new Geocoder(mActivity, Locale.US);
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getCountryName() != null)
                return addresses.get(0).getCountryName();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * The local DAO query runs on the io scheduler with results on the main thread. A found holder
     * is drawn directly. An error or an empty result (the third handler) falls through to
     * getConfigs and the network path.
     */
    private void initComparativeData() {
        if (operators == null || operators.size() == 0) {

            CellInfoApplication.getDatabase()
                    .getOperatorDataHolderDao()
                    .findOperatorDataHolderByUUID(CellInfoApplication.getSessionUUID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pOperatorHolder -> {
                                operators = pOperatorHolder.getOperatorDataList();
                                showOperatorsInfo();
                            }, pThrowable -> getConfigs(),
                            this::getConfigs);
        } else {
            showOperatorsInfo();
        }
    }

    /**
     * Rechecks conditions because it also runs asynchronously after the local lookup, when
     * connectivity may have changed.
     */
    private void getConfigs() {
        if (isEveryConditionsOK()) {
            FirebaseRemoteConfig firebase = FirebaseRemoteConfig.getInstance();
            // Check if comparative data enabled.
            if (firebase.getBoolean(Constants.SHOW_COMPARATIVE_DATA)) {
                // get minimum operator products quantity.
                operatorsMinimumQuantity = (int) firebase.getLong(Constants.OPERATORS_MINIMUM_QUANTITY);
                // get number of digits after the floating point.
                locationFloatingPoint = (int) firebase.getLong(Constants.LAT_LONG_FLOATING_POINT);

                // Get operators id
                String operatorsIds = firebase.getString(Constants.OPERATORS_TO_SHOW_INFO);
                if (operatorsIds != null) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    // Expects a JSON array of id strings, for example ["1","3"]. Ids are compared
                    // as strings in setOperatorNames.
                    operatorsToShowInfo = new Gson().fromJson(operatorsIds, type);
                }
            }
            getUserLocation();
        }
    }

    @Override
    public void onDestroyView() {
        // Init requests updates again when the view is created anew.
        stopLocationUpdates();
        super.onDestroyView();
    }

    /**
     * The client exists only once updates were requested, so this is a no-op before that.
     */
    private void stopLocationUpdates() {
        if (mFusedLocationClient != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Returns true only when the network is up and all three permissions are granted. Airplane
     * mode is only told apart from plain offline when the network is down.
     */
    private boolean isEveryConditionsOK() {
        if (!Utils.isNetworkAvailable(mActivity)) {
            if (Utils.isAirplaneModeOn(mActivity)) {
                showError(ERROR_AIRPLANE_MODE);
            } else
                showError(ERROR_OFFLINE);

            return false;
        } else if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)) {
            // The request is asynchronous: this call returns false at once, and the callback later
            // either restarts init or shows the permission error.
            PermissionUtils
                    .permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            init();
                        }

                        @Override
                        public void onDenied() {
                            showError(ERROR_LOCATION_PERMISSION);
                        }
                    }).request();

            return false;
        } else
            return true;
    }

    /**
     * The document id comes from locationFrom. For example, with 2 decimals, 41.0123 and 28.9765
     * give "41.01,28.98" in the collection named by userCountryName.
     */
    private void loadOperatorsDataFromFirebase(double lat, double lng) {
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection(userCountryName).document(locationFrom(lat, lng))
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    // A fresh list on every successful read, so earlier results are dropped.
                    operators = new ArrayList<>();
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                    Map<String, Object> dataMap = documentSnapshot.getData();
                    // Fewer fields than operatorsMinimumQuantity counts as no data. For example,
                    // with a minimum of 2, a document with one operator field yields an empty
                    // list.
                    if (dataMap != null && dataMap.size() >= operatorsMinimumQuantity) {
                        Set<String> keys = dataMap.keySet();
                        for (String key : keys) {
                            // Each field value is one operator's map. It goes through JSONObject
                            // to a JSON string so Gson can build OperatorData, and only @Expose
                            // fields are read.
                            HashMap<Object, Object> value = (HashMap<Object, Object>) dataMap.get(key);
                            Log.e("Firestore Data", key + " => " + value);
                            JSONObject jsonValue = new JSONObject(value);
                            operators.add(gson.fromJson(jsonValue.toString(), OperatorData.class));
                        }
                    } else {
                        LogUtils.e("There is no data for this country");
                    }

                    // On failure, the listener below shows the offline panel with its retry.
                    if (operators.size() > 0) {
                        setOperatorNames();
                    } else {
                        // Even with no operators, an existing history item still leads to the
                        // chart, which includes the user's own data.
                        if (CellInfoApplication.getDatabase().getHistoryDao().findLatestHistoryItem() != null) {
                            setOperatorNames();
                        } else
                            showError(ERROR_NO_DATA);
                    }

                }).addOnFailureListener(pE -> {
                    LogUtils.e("FirebaseFirestore:ERROR: " + pE);
                    showError(ERROR_OFFLINE);
                });

    }


    /**
     * Observable.just(0).flatMap defers getOperatorsMap until subscription, and subscribeOn(io)
     * runs it off the main thread; the names are applied on the main thread.
     */
    private void setOperatorNames() {
        Observable.just(0)
                .flatMap(pInteger -> Observable.just(Utils.getOperatorsMap(mActivity)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(pStringStringMap -> {
                    for (OperatorData operatorData : operators) {
                        // The operator map is keyed by the id as a string, so the id is
                        // concatenated with "". An unknown id sets a null name.
                        operatorData.setName(pStringStringMap.get("" + operatorData.getId()));
                    }
                    // Filter operators to show info.
                    if (operatorsToShowInfo != null && operatorsToShowInfo.size() > 0) {
                        // Filters in place: it copies, clears, then re-adds matches. For example,
                        // filter ["1","3"] on ids 1, 2 and 3 keeps 1 and 3.
                        List<OperatorData> tmpList = new ArrayList<>(operators);
                        operators.clear();

                        for (OperatorData operator : tmpList) {
                            if (operatorsToShowInfo.contains(operator.getId().toString()))
                                operators.add(operator);
                        }
                    }

                    // Save operators data to the database
                    if (operators.size() > 0) {
                        // Saved under the session UUID that initComparativeData queries, so a
                        // later init in the same session skips Firestore.
                        OperatorDataHolder operatorDataHolder = new OperatorDataHolder();
                        operatorDataHolder.setSessionUUID(CellInfoApplication.getSessionUUID());
                        operatorDataHolder.setOperatorDataList(operators);
                        CellInfoApplication.getDatabase().getOperatorDataHolderDao().insert(operatorDataHolder);
                    }
                    // Runs even when the list is empty, drawing a chart with only the user's data.
                    showOperatorsInfo();
                });
    }

    /**
     * Each call appends a newly built chart view to llChart.
     */
    private void showOperatorsInfo() {
        progressBar.setVisibility(View.GONE);

        llChart.addView(new ChartViewBuilder(mActivity)
                .resetColors(true)
                .includeUserData(true)
                .hideTopBar(true)
                .setChartType(ChartViewBuilder.ChartType.DownloadSpeed)
                .setOperatorsData(operators)
                .build());

        clChart.setVisibility(View.VISIBLE);
    }

    /**
     * Only the spinner is hidden; any chart already shown stays visible. Unknown types show the
     * panel with its previous content.
     */
    private void showError(int errorType) {
        progressBar.setVisibility(View.GONE);
        clError.setVisibility(View.VISIBLE);
        switch (errorType) {
            case ERROR_LOCATION_STATE:
                imgError.setImageResource(R.drawable.img_location);
                tvErrorMsg.setText(R.string.location_state_error);
                tvErrorAction.setText(R.string.turn_on);
                tvErrorAction.setOnClickListener(pView -> init());
                break;
            case ERROR_LOCATION_PERMISSION:
                imgError.setImageResource(R.drawable.img_location);
                tvErrorMsg.setText(R.string.location_permission_error);
                tvErrorAction.setText(R.string.go_to_my_settings);
                tvErrorAction.setOnClickListener(pView -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getContext().getPackageName());
                    intent.setData(uri);
                    // Returning from settings arrives with REQUEST_CHECK_SETTINGS, which reruns
                    // init to recheck permissions.
                    startActivityForResult(intent, REQUEST_CHECK_SETTINGS);
                });
                break;
            case ERROR_OFFLINE:
                imgError.setImageResource(R.drawable.img_no_internet);
                tvErrorMsg.setText(R.string.offline_mode_msg);
                tvErrorAction.setText(R.string.try_again);
                tvErrorAction.setOnClickListener(pView -> init());
                break;
            case ERROR_AIRPLANE_MODE:
                imgError.setImageResource(R.drawable.img_airplane_mode);
                tvErrorMsg.setText(R.string.airplane_mode_msg);
                tvErrorAction.setText(R.string.try_again);
                tvErrorAction.setOnClickListener(pView -> init());
                break;
            case ERROR_NO_DATA:
                imgError.setImageResource(R.drawable.ic_nodata);
                tvErrorMsg.setText(R.string.no_data_to_show_yet);
                tvErrorAction.setText(R.string.error_no_data_message);
                // Clears the listener, so a retry action left by an earlier error does not remain
                // on this label.
                tvErrorAction.setOnClickListener(null);
                break;
        }
    }

    /**
     * Locale.US keeps the decimal point a dot whatever the device locale. The precision comes from
     * locationFloatingPoint.
     */
    private String locationFrom(double lat, double lng) {

        return String.format(Locale.US, "%." + locationFloatingPoint + "f,%." + locationFloatingPoint + "f", lat, lng);

    }

    /**
     * Schedules the job only when it is not already scheduled, location permission is granted, the
     * remote flag equals InfoUtils.ACTIVE, and the ping-server JSON is non-empty.
     */
    public void startGSMInfoService() {
        if (!InformationsJobService.isScheculed && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) && FirebaseRemoteConfig.getInstance().getString(InfoUtils.CONFIG_GSM_INFO_ACTIVE).equals(InfoUtils.ACTIVE)) {
            LogUtils.e("******************************" +
                    "startGSMInfoService" +
                    "******************************");
            String pingServersJson = FirebaseRemoteConfig.getInstance().getString(Constants.GSMINFO_MODULE_PING_SERVERS);
            if (pingServersJson != null && !pingServersJson.isEmpty()) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> pingServers = new Gson().fromJson(pingServersJson, type);
                // The config periods are multiplied by 1000 and 3600000. For example, 60 becomes
                // 60000 and 2 becomes 7200000.
                InformationsJobService.createJob(getActivity(),
                        false,
                        getActivity().getPackageName(),
                        1000 * FirebaseRemoteConfig.getInstance().getLong(InfoUtils.CONFIG_GSM_INFO_PERIOD),
                        3600000 * FirebaseRemoteConfig.getInstance().getLong(InfoUtils.CONFIG_PING_DSPEED_PERIOD),
                        pingServers,
                        60,
                        60);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult");
        // Both request codes come from this fragment: the app-details screen from showError, and
        // the location dialog from getUserLocation.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            init();
        } else if (requestCode == LOCATION_SETTINGS_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Resumes the flow interrupted by the resolution dialog, reusing the request and
                // callback built in getUserLocation.
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);
                mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
            } else {
                showError(ERROR_LOCATION_STATE);
            }
            LogUtils.e("LOCATION_SETTINGS_REQUEST:" + resultCode);
        }
    }

}
