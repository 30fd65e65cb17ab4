/*
 * Runs a one-shot network speed test and saves its result to the local history. onViewCreated sets
 * the dial range for the chosen unit and may show an entrance interstitial before calling
 * startTesting. startTesting rates the signal, then pings the servers from remote config, measures
 * download speed, waits two seconds, and measures upload speed. Each step starts the next one from
 * its completion callback. testDone then shows the final values, may show a second interstitial,
 * and writes a History row and an analytics event from the fields the steps filled in.
 */
package com.valriria.cellinfo.fragments;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lorrilor.gsminformationslibrary.ProcessPing;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.components.SpeedTestPingChartsViewCreator;
import com.valriria.cellinfo.components.SpeedTestView;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.PingServer;
import com.valriria.cellinfo.utils.AnalyticsHelper;
import com.valriria.cellinfo.utils.AppPreferencesManager;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.Constants.Analytics;
import com.valriria.cellinfo.utils.Logger;
import com.valriria.cellinfo.utils.ShowAdsManager;
import com.valriria.cellinfo.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class SpeedTestFragment extends BaseFragment {

    AppCompatRatingBar rbSignalStrength;
    TextView tvDownloadSpeed;
    TextView tvUploadSpeed;
    TextView tvWait;
    SpeedTestView speedTestView;
    TextView tvProcessName;
    private ImageView imgRetest;
    private LinearLayout llPingChartsContainer;
    private double averageUploadSpeed = -1;
    private List<PingServer> pingServers;
    private SpeedTestPingChartsViewCreator pingCharts;
    /**
     * Holds Integer.MAX_VALUE when the strength is unknown or location permission is missing. It
     * is stored as-is in History but sent to analytics as null.
     */
    private float signalStrength;
    /**
     * Each holds the last value passed to setSpeedToViews, already divided by 8 when the unit is
     * MBps, so History stores speeds in the chosen display unit.
     */
    private double downloadSpeedResult, uploadSpeedResult;
    /**
     * Set when the ping step starts, or when the download step starts if there are no ping
     * servers. saveCellInfo stores it as the History date.
     */
    private Date testStartDate;
    private InterstitialAd mInterstitialAfterTestAd;
    private InterstitialAd mInterstitialEntranceAd;
    /**
     * Read again in onViewCreated, with isMegabitPS. setSpeedToViews uses it for the MBps
     * conversion, while the dial ranges follow isMegabitPS.
     */
    private AppPreferencesManager.Unit unit = AppPreferencesManager.getInstance().getTestingUnit();
    /**
     * True only for Mbps. Every other unit gets the 0–8 dial with step 1 and the 0–8 upload dial.
     */
    private boolean isMegabitPS;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speed_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rbSignalStrength = view.findViewById(R.id.rbSignalStrength);
        tvDownloadSpeed = view.findViewById(R.id.tvDownloadSpeed);
        tvUploadSpeed = view.findViewById(R.id.tvUploadSpeed);
        tvWait = view.findViewById(R.id.tvProgressMsg);
        tvProcessName = view.findViewById(R.id.tvOnGoingProcessName);
        llPingChartsContainer = view.findViewById(R.id.llPingChartsContainer);
        speedTestView = view.findViewById(R.id.stv);

        int unitStringResource = AppPreferencesManager.getInstance().getTestingUnitStringResource();
        speedTestView.setUnit(getString(unitStringResource));

        unit = AppPreferencesManager.getInstance().getTestingUnit();
        isMegabitPS = unit.equals(AppPreferencesManager.Unit.Mbps);
        // Mbps uses a 0–64 dial with ticks every 8, so 8 divisions. The other units use 0–8 with
        // step 1, also 8 divisions.
        if (isMegabitPS) {
            speedTestView.setMinValue(0);
            speedTestView.setMaxValue(64);
            speedTestView.setStepValue(8);
        } else {
            speedTestView.setMinValue(0);
            speedTestView.setMaxValue(8);
            speedTestView.setStepValue(1);
        }

        imgRetest = view.findViewById(R.id.imgRetest);
        // Retest reruns the whole sequence from the signal rating onward and overwrites the
        // previous result fields.
        imgRetest.setOnClickListener(v -> {
            AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON, Analytics.CONTENT_RE_TEST, getScreenName());
            startTesting();
        });


        // When an entrance ad is due, the test waits for it: it starts only after the ad closes or
        // fails to load. The ad is shown as soon as it loads.
        if (ShowAdsManager.getInstance().isConfigured() &&
                ShowAdsManager.getInstance().shouldShowAd(Constants.Ads.SPOT_BEFORE_SPEED_TEST)) {
            mInterstitialEntranceAd = new InterstitialAd(Objects.requireNonNull(getContext()));
            mInterstitialEntranceAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialEntranceAd.loadAd(adRequest);
            mInterstitialEntranceAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Marks when the ad appeared so onAdClosed and onAdClicked can report how long
                    // it was shown, in whole seconds.
                    adShowStartTime = System.currentTimeMillis();
                    mInterstitialEntranceAd.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The elapsed milliseconds are cast to int and then integer-divided, so 7,450
                    // ms is reported as 7 seconds.
                    if (adShowStartTime > 0)
                        AnalyticsHelper.trackAds(Analytics.ACTION_VIEW, (int) (System.currentTimeMillis() - adShowStartTime)/1000, Analytics.ZONE_TEST_ENTRANCE, getScreenName());
                    startTesting();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    startTesting();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A click reported before onAdLoaded set a start time sends a null duration
                    // instead of a negative one.
                    AnalyticsHelper.trackAds(Analytics.ACTION_CLICK, adShowStartTime > 0 ? (int) (System.currentTimeMillis() - adShowStartTime)/1000 : null, Analytics.ZONE_TEST_ENTRANCE, getScreenName());
                }
            });

        } else {
            startTesting();
        }
    }

    private void startTesting() {
        // Without a context or a network the call does nothing. Views and results keep their
        // previous state, and the retest button stays as it was.
        if (getContext() == null || !Utils.isNetworkAvailable(getContext()))
            return;
        resetViews();
        // The full range is applied again because the upload step narrows the dial in Mbps to
        // 0–16, and a retest must start from the download range.
        if (isMegabitPS) {
            speedTestView.setMinValue(0);
            speedTestView.setMaxValue(64);
            speedTestView.setStepValue(8);
        } else {
            speedTestView.setMinValue(0);
            speedTestView.setMaxValue(8);
            speedTestView.setStepValue(1);
        }
        // Signal strength is read once per run, before the network steps, and is not updated while
        // they run.
        calcSignalStrength();
        startPingProcess();
    }

    private void startPingProcess() {
        // The value is a JSON list of ping servers. Only fields marked @Expose are read, because
        // of the Gson builder below.
        String servers = FirebaseRemoteConfig.getInstance().getString(Constants.CELL_PING_SERVERS);
        // An empty config value skips ping entirely, and the result then holds no pings.
        if (!servers.isEmpty()) {

            Logger.e("Remote Config", servers);

            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Type listOfPingServer = new TypeToken<List<PingServer>>() {
            }.getType();
            this.pingServers = gson.fromJson(servers, listOfPingServer);
            testPing();
        } else {
            this.pingServers = new ArrayList<>();
            // The ping step normally sets the start date. When it is skipped, the date must be set
            // here or History would get the previous run's date or null.
            testStartDate = new Date(System.currentTimeMillis());
            startDownloadSpeed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void calcSignalStrength() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            signalStrength = Utils.getSignalStrength(mActivity);
            // Integer.MAX_VALUE is treated as "no reading" and shown as zero stars. Any other
            // value is mapped to a rating by Utils.rateSignalStrength.
            if (signalStrength == Integer.MAX_VALUE) {
                rbSignalStrength.setRating(0f);
            } else {
                rbSignalStrength.setRating(Utils.rateSignalStrength(signalStrength));
            }
        }
        else{
            signalStrength = Integer.MAX_VALUE;
            rbSignalStrength.setRating(0f);
        }
    }

    private void testPing() {
        // The chart creator gets the same PingServer objects that the callback below updates with
        // setPing, so updateViews redraws from the new values.
        pingCharts = new SpeedTestPingChartsViewCreator(pingServers);
        llPingChartsContainer.removeAllViews();
        llPingChartsContainer.addView(pingCharts.getView(getContext(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        testStartDate = new Date(System.currentTimeMillis());

        // Addresses are keyed by server name. If two servers share a name, only the last address
        // is pinged, and both entries get that result.
        HashMap<String, String> pingServerAddresses = new HashMap<>();
        for (PingServer p : pingServers) {
            pingServerAddresses.put(p.getName(), p.getAddress());
        }

        tvWait.setVisibility(View.VISIBLE);
        tvProcessName.setText(R.string.testing_ping);
        setViewsStatePending();
        // The callback receives a map from server name to ping. Each result is copied onto every
        // PingServer whose name matches, and servers missing from the map keep their previous
        // ping.
        new ProcessPing(pingServerAddresses, result -> {
            LogUtils.e(result.toString());
            for (PingServer pingServer : pingServers) {
                for (Map.Entry<String, Float> r : result.entrySet()) {
                    String serverName = r.getKey();
                    Float ping = r.getValue();
                    if (serverName.equals(pingServer.getName())) {
                        pingServer.setPing(ping);
                        pingCharts.updateViews();
                    }
                }
            }
            // The download step starts only if the fragment is still attached. Otherwise the chain
            // stops and nothing is saved.
            if (getActivity() != null)
                startDownloadSpeed();
        }).execute();
    }

    private void startDownloadSpeed() {
        tvWait.setVisibility(View.VISIBLE);
        tvProcessName.setText(R.string.testing_download_speed);
        firebaseDownloadSpeed(new SpeedListener() {
            @Override
            public void progress(double mbps) {
                Log.e("SpeedTestFragment", "DownloadSpeed: " + mbps);
                setSpeedToViews(true, mbps);
            }

            @Override
            public void onTaskDone(double mbps) {
                Log.e("SpeedTestFragment", "DownloadSpeedDone: " + mbps);
                setSpeedToViews(true, mbps);
                // The needle goes back to zero for two seconds between the download and upload
                // phases. The upload starts only if the fragment is still attached then.
                speedTestView.setCurrentValue(0);
                new Handler().postDelayed(() -> {
                    if (getActivity() != null)
                        startUploadSpeed();
                }, 2000);
            }
        });
    }

    /**
     * Downloads the remote-config sample file into the app's "speedtest" file and reports speed
     * through callback. The download is cut off after 10 seconds or ends on completion, whichever
     * comes first.
     */
    private void firebaseDownloadSpeed(@NonNull final SpeedListener callback) {
        // A one-element array lets the lambdas set the flag. Once set, later progress or failure
        // events are ignored, so onTaskDone fires at most once.
        final Boolean[] canceled = {false};
        String firebaseSampleFileUrl = FirebaseRemoteConfig.getInstance().getString(Constants.CELLINFO_DOWNLOAD_SAMPLE_FILE_URL);
        StorageReference httpsReference = FirebaseStorage.getInstance().getReferenceFromUrl(firebaseSampleFileUrl);
        File file = new File(getContext().getFilesDir(), "speedtest");
        FileDownloadTask fileDownloadTask = httpsReference.getFile(file);
        long startTime = System.currentTimeMillis();
        fileDownloadTask.addOnProgressListener(taskSnapshot -> {
            // Percentage of the file received. The value 100 marks a full download.
            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
            double currentTimeSec = (System.currentTimeMillis() - startTime) / 1000f;
            // speed in Mbps =  X[bytes] * 0.000008 / Y[sec]
            double mbps = taskSnapshot.getBytesTransferred() * 0.000008 / currentTimeSec;
            // For example, 5,000,000 bytes after 4 seconds gives 5,000,000 × 0.000008 / 4 = 10
            // Mbps.
            if (canceled[0]) return;
            // A 3-second full download ends at 100%. A slow one ends at the first progress event
            // at or after 10 seconds and reports the speed up to that point.
            if (currentTimeSec >= 10 || progress == 100) {
                canceled[0] = true;
                // The transfer is stopped before reporting, so no more bandwidth is used once the
                // result is known.
                fileDownloadTask.pause();
                fileDownloadTask.cancel();
                callback.onTaskDone(mbps);
            } else {
                callback.progress(mbps);
            }
        });
        // A failed download ends this step with no speed, so the test goes on.
        fileDownloadTask.addOnFailureListener(e -> {
            if (canceled[0]) return;
            canceled[0] = true;
            callback.onTaskDone(0);
        });
    }

    /**
     * Uploads a zero-filled buffer of the configured size in MB to a fixed storage path, then
     * times it exactly like the download. A size of 2 gives 2 × 1024 × 1024 = 2,097,152 bytes.
     */
    private void firebaseUploadSpeed(SpeedListener callback) {
        final Boolean[] canceled = {false};

        /* Zero-filled payload of the configured size.*/
        byte[] sampleFileBytes = new byte[((int) FirebaseRemoteConfig.getInstance().getLong(Constants.CELLINFO_UPLOAD_SAMPLE_FILE_SIZE_MB)) * 1024 * 1024];
        /* First create the reference to the storage location where you want to upload the file. */
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        // Every run writes to this same object path.
        StorageReference sampleImagesRef = storageRef.child("speed-test/upload-sample-file");

        UploadTask uploadTask = sampleImagesRef.putBytes(sampleFileBytes);
        long startTime = System.currentTimeMillis();
        // Same stop rule, speed formula and at-most-once reporting as the download, with its own
        // canceled flag.
        uploadTask.addOnProgressListener(taskSnapshot -> {
            double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
            double currentTimeSec = (System.currentTimeMillis() - startTime) / 1000f;
            // speed in Mbps =  X[bytes] * 0.000008 / Y[sec]
            double mbps = taskSnapshot.getBytesTransferred() * 0.000008 / currentTimeSec;
            if (canceled[0]) return;
            if (currentTimeSec >= 10 || progress == 100) {
                canceled[0] = true;
                uploadTask.pause();
                uploadTask.cancel();
                callback.onTaskDone(mbps);
            } else {
                callback.progress(mbps);
            }
        });
        // A failed upload ends this step with no speed, so the test is finished and saved.
        uploadTask.addOnFailureListener(e -> {
            if (canceled[0]) return;
            canceled[0] = true;
            callback.onTaskDone(0);
        });
    }

    /**
     * Undoes the 1.5× and 1.1× enlargements from testDone and hides retest until the new run
     * finishes.
     */
    private void resetViews() {
        tvDownloadSpeed.animate().scaleX(1f).scaleY(1f).start();
        tvUploadSpeed.animate().scaleX(1f).scaleY(1f).start();
        rbSignalStrength.animate().scaleX(1f).scaleY(1f).start();
        imgRetest.setVisibility(View.GONE);
        tvDownloadSpeed.setText(R.string.not_available);
        tvUploadSpeed.setText(R.string.not_available);
    }

    /**
     * Shown while ping runs. Each speed label is replaced by a number once its step reports
     * progress.
     */
    private void setViewsStatePending() {
        tvDownloadSpeed.setText(R.string.pending);
        tvUploadSpeed.setText(R.string.pending);
    }

    private void startUploadSpeed() {
        tvWait.setVisibility(View.VISIBLE);
        tvProcessName.setText(R.string.testing_upload_speed);
        // Upload uses a smaller Mbps dial, 0–16 with ticks every 2. The minimum stays at the 0 set
        // by startTesting.
        if (isMegabitPS) {
            speedTestView.setMaxValue(16);
            speedTestView.setStepValue(2);
        } else {
            speedTestView.setMaxValue(8);
            speedTestView.setStepValue(1);
        }

        firebaseUploadSpeed(new SpeedListener() {
            @Override
            public void progress(double mbps) {
                Log.e("SpeedTestFragment", "UploadSpeed: " + mbps);
                setSpeedToViews(false, mbps);
            }

            @Override
            public void onTaskDone(double mbps) {
                Log.e("SpeedTestFragment", "UploadSpeedDone: " + mbps);
                setSpeedToViews(false, mbps);
                // The final upload value is written before testDone, so saveCellInfo reads the
                // finished upload result.
                testDone();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return Analytics.SCREEN_SPEED_TEST;
    }

    @Override
    protected boolean needsConnection() {
        return true;
    }

    /**
     * Converts the measured Mbps into the user's unit, stores it as that step's result and moves
     * the needle. For example, 10 Mbps in MBps becomes 1.25, shown as "1.3" with the default
     * locale's decimal mark.
     */
    private void setSpeedToViews(boolean isDownload, double speed) {
        // Internally we always store the value in Mbps, so in case we need to store
        // the value in MBps we have to convert the value.
        if (unit.equals(AppPreferencesManager.Unit.MBps))
        {
            speed /= 8.0;
        }
        if (!isDownload) {
            uploadSpeedResult = speed;
            tvUploadSpeed.setText(String.format(Locale.getDefault(), "%.1f", speed));
        } else {
            downloadSpeedResult = speed;
            tvDownloadSpeed.setText(String.format(Locale.getDefault(), "%.1f", speed));
        }
        // The needle takes the converted value, so the dial range must be in the same unit.
        speedTestView.setCurrentValue((float) speed);
    }

    private void testDone() {
        // The after-test ad loads in the background. The results screen below is updated and saved
        // at once, without waiting for the ad.
        if (ShowAdsManager.getInstance().isConfigured() &&
                ShowAdsManager.getInstance().shouldShowAd(Constants.Ads.SPOT_AFTER_SPEED_TEST) &&
                getContext() != null) {
            //show after test ad
            mInterstitialAfterTestAd = new InterstitialAd(getContext());
            mInterstitialAfterTestAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
            mInterstitialAfterTestAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAfterTestAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adShowStartTime = System.currentTimeMillis();
                    mInterstitialAfterTestAd.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adShowStartTime > 0)
                        AnalyticsHelper.trackAds(Analytics.ACTION_VIEW, (int) (System.currentTimeMillis() - adShowStartTime)/1000, Analytics.ZONE_TEST_DONE, getScreenName());
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AnalyticsHelper.trackAds(Analytics.ACTION_CLICK, adShowStartTime > 0 ? (int) (System.currentTimeMillis() - adShowStartTime) / 1000 : null, Analytics.ZONE_TEST_DONE, getScreenName());
                }
            });

        }

        speedTestView.setCurrentValue(0);
        tvWait.setVisibility(View.INVISIBLE);
        tvProcessName.setText(R.string.your_speed_test_results);
        tvDownloadSpeed.animate().scaleX(1.5f).scaleY(1.5f).start();
        tvUploadSpeed.animate().scaleX(1.5f).scaleY(1.5f).start();
        rbSignalStrength.animate().scaleX(1.1f).scaleY(1.1f).start();
        imgRetest.setVisibility(View.VISIBLE);
        // Saving happens on every completed run, including runs whose steps failed and reported 0.
        saveCellInfo();
    }

    /**
     * Builds one History row from this run's fields and inserts it, then sends a summary to
     * analytics. Nothing is saved if the fragment has no context.
     */
    private void saveCellInfo() {
        if (getContext() != null) {
            String networkType;
            String operatorName;
            // On Wi-Fi the operator label is the fixed text "Wifi". Otherwise it is the mobile
            // operator name.
            if (Utils.isConnectedToWifi(getContext())) {
                networkType = Analytics.NETWORK_TYPE_WIFI;
                operatorName = "Wifi"; //Wifi is NOT an operator
            } else {
                operatorName = Utils.getNetworkOperatorName(getContext());
                networkType = Analytics.NETWORK_TYPE_DATA;
            }

            History history = new History();
            history.setDate(testStartDate);
            history.setDownloadSpeed(downloadSpeedResult);
            history.setUploadSpeed(uploadSpeedResult);
            history.setNetworkStrength(signalStrength);
            history.setOperatorName(operatorName);
            // The same PingServer list used by the charts is stored, so each server carries the
            // ping set during this run.
            history.setPingHistories(pingServers);


            // Tags the row with the current app session.
            history.setSessionUUID(CellInfoApplication.getSessionUUID());
            CellInfoApplication.getDatabase().getHistoryDao().insert(history);

            Float pingValue = null;
            // Analytics gets only the first server's ping. It is null when no servers were
            // configured.
            if (pingServers!= null && pingServers.size() > 0) {
                PingServer firstPingServer = pingServers.get(0);
                pingValue = firstPingServer.getPing();
            }

            // The "no reading" sentinel becomes null so analytics does not record
            // Integer.MAX_VALUE as a strength.
            Float networkStrengthValue = signalStrength == Integer.MAX_VALUE? null : signalStrength;

            AnalyticsHelper.trackSpeedTest(networkType, operatorName, networkStrengthValue, (float) downloadSpeedResult, (float) uploadSpeedResult, pingValue);
        }
    }

    /**
     * The two phases report through this interface: progress on each intermediate event, and
     * onTaskDone once with the final value, or 0 on failure.
     */
    public interface SpeedListener {
        void progress(double mbps);

        void onTaskDone(double mbps);
    }
}
