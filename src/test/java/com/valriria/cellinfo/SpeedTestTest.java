/*
 * Runs the app's real speed test against TestHost's local server and waits for the history row
 * that the test saves. The first test checks the measured speeds, the "Local" ping, the 1 MiB
 * upload, the analytics event and screen, and that retest saves a second row. The second points
 * the sample file and storage at a closed port and empties the ping server list, then expects a
 * dated zero result. The third rebuilds the ShowAdsManager singleton and runs Application.onCreate
 * again to read the ad schedule.
 */
package com.valriria.cellinfo;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.PingServer;
import com.valriria.cellinfo.fragments.SpeedTestFragment;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.ShowAdsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    @Rule
    public final TestHost host = new TestHost();

    private static List<History> histories() {
        // blockingFirst waits for the query's first emission, with the newest result first.
        return CellInfoApplication.getDatabase().getHistoryDao().getAllHistoriesDESC().blockingFirst();
    }

    @Test
    public void speedTestMeasuresSavesAndReportsAndRetestRepeats() {
        // The count is taken before launch, because logged events accumulate; only the events
        // after it are searched.
        int eventsBefore = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().size();
        MainActivity main = TestHost.launchApp();
        HomeTest.click(main, R.id.imgStartTesting);
        assertTrue(HomeTest.shownScreen(main) instanceof SpeedTestFragment);
        TestHost.idleUntil(() -> histories().size() == 1);

        History result = histories().get(0);
        assertTrue(result.getDownloadSpeed() > 0);
        assertTrue(result.getUploadSpeed() > 0);
        assertEquals(CellInfoApplication.getSessionUUID(), result.getSessionUUID());
        PingServer local = result.getPingHistories().get(0);
        assertEquals("Local", local.getName());
        assertTrue(local.getPing() >= 0);
        // The shown upload uses one decimal in the default locale, so 2.34 is shown as "2.3".
        assertEquals(String.format(Locale.getDefault(), "%.1f", result.getUploadSpeed()),
                ((TextView) main.findViewById(R.id.tvUploadSpeed)).getText().toString());
        boolean uploaded = false;
        // Iterates over a snapshot, because the server thread may still add requests to the
        // synchronized list.
        for (TestHost.Received request : host.received.toArray(new TestHost.Received[0])) {
            // The upload's body, read as a UTF-8 string, must be 1024 * 1024 characters long, the
            // same size as the sample file.
            uploaded |= request.method.equals("PUT") && request.path.equals("/storage/speed-test/upload-sample-file")
                    && request.body.length() == 1024 * 1024;
        }
        assertTrue(uploaded);

        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        boolean reported = false;
        for (FirebaseAnalytics.Event event : events.subList(eventsBefore, events.size())) {
            reported |= event.getName().equals("SpeedTest")
                    && event.getParams().getFloat("DownloadSpeed") == (float) result.getDownloadSpeed();
        }
        assertTrue(reported);
        assertEquals("SpeedTest", FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getCurrentScreen());

        HomeTest.click(main, R.id.imgRetest);
        TestHost.idleUntil(() -> histories().size() == 2);
        // Different dates show that the retest saved a new row instead of rewriting the first one.
        assertNotEquals(histories().get(0).getDate(), histories().get(1).getDate());
    }

    @Test
    public void withoutPingServersAndWithFailingTransfersTheTestStillEndsInADatedResult() throws Exception {
        String closed;
        // Binding port 0 picks a free port; closing the socket at once leaves that port refusing
        // connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        Map<String, Object> config = new HashMap<>();
        config.put("cell_ping_servers", "");
        config.put("cellinfo_download_sample_file_url", closed + "/sample-file");
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        // Storage also points at the closed port, so the upload fails as well as the download.
        System.setProperty("firebase.storage.root", closed + "/storage");
        long before = System.currentTimeMillis();

        MainActivity main = TestHost.launchApp();
        HomeTest.click(main, R.id.imgStartTesting);
        TestHost.idleUntil(() -> histories().size() == 1);

        History result = histories().get(0);
        assertTrue(result.getDate().getTime() >= before);
        // Failed transfers are recorded as 0.
        assertEquals(0.0, result.getDownloadSpeed(), 0.0);
        assertEquals(0.0, result.getUploadSpeed(), 0.0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgRetest).getVisibility());
        // Fails through idleUntil's timeout unless the Results list shows the one saved row.
        ResultsTest.openResults(main, 1);
    }

    @Test
    public void adScheduleComesFromRemoteConfigAtStart() throws Exception {
        // Clearing the private static instance makes the next getInstance build a new manager.
        Field instance = ShowAdsManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // commit writes synchronously, so the cleared ad timing is in place before onCreate runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_timing_preferences", 0).edit().clear().commit();
        RuntimeEnvironment.getApplication().onCreate();

        // The shipped ads_manager_config starts the entrance spot with no ad and the after-test
        // spot with one.
        assertFalse(ShowAdsManager.getInstance().shouldShowAd(Constants.Ads.SPOT_BEFORE_SPEED_TEST));
        assertTrue(ShowAdsManager.getInstance().shouldShowAd(Constants.Ads.SPOT_AFTER_SPEED_TEST));
    }
}
