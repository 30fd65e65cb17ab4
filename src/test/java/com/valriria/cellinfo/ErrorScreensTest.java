/*
 * Checks Home's error panel and the offline and airplane-mode screens by changing Robolectric's
 * shadowed system state before or after launching the app. setUp keeps the default active network
 * so that goOnline can restore it after goOffline clears it, and airplaneModeOn sets the global
 * flag and also drops the network. assertPanel waits until the error container is visible, then
 * compares its message with a string resource. The permission and location-off tests also play the
 * system's part, answering the permission dialog and the settings resolution themselves.
 */
package com.valriria.cellinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriria.cellinfo.fragments.AirplaneModeFragment;
import com.valriria.cellinfo.fragments.OfflineFragment;
import com.valriria.cellinfo.fragments.WebViewFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's error panels and the offline and airplane-mode screens. */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {

    @Rule
    public final TestHost host = new TestHost();
    private Application app;
    private ConnectivityManager cm;
    private NetworkInfo network;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that goOnline puts back exactly the network Robolectric started with.
        network = cm.getActiveNetworkInfo();
    }

    private void goOffline() {
        // A null active network info is how the app sees that no network is connected.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void goOnline() {
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    private void airplaneModeOn() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // Airplane mode drops the network too, as it does on a device.
        goOffline();
    }

    private static void assertPanel(MainActivity main, int message) {
        // The test waits on visibility first, so the message is read only after the panel is
        // showing.
        TestHost.idleUntil(() -> main.findViewById(R.id.clErrors).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(message), ((TextView) main.findViewById(R.id.tvErrorMsg)).getText().toString());
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        TestHost.idleUntil(() -> true);
    }

    @Test
    public void offlinePanelRetriesOnceOnline() {
        goOffline();
        MainActivity main = TestHost.launchApp();
        assertPanel(main, R.string.offline_mode_msg);

        goOnline();
        // The panel's action button retries; with the network back, Home goes on to chart, and the
        // panel ends INVISIBLE rather than GONE.
        click(main, R.id.tvErrorAction);
        ViewGroup llChart = main.findViewById(R.id.llChart);
        TestHost.idleUntil(() -> TestHost.giveLocationFix() && llChart.getChildCount() > 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.clErrors).getVisibility());
    }

    @Test
    public void airplaneModePanel() {
        airplaneModeOn();
        assertPanel(TestHost.launchApp(), R.string.airplane_mode_msg);
    }

    @Test
    public void deniedPermissionPanel() throws Exception {
        // Both location permissions are denied, so the app has to ask for them at launch.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = TestHost.launchApp();
        TestHost.idleUntil(() -> true);

        // The host's part: the permission dialog of utilcode's activity answers "deny".
        Intent asked = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> dialogClass = (Class<? extends Activity>) Class.forName(asked.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(dialogClass, asked).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every requested permission is answered as denied, with an array of matching length.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        assertPanel(main, R.string.location_permission_error);
    }

    @Test
    public void locationOffStartsTheSettingsResolutionAndItsCancelShowsThePanel() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is off both globally and for each provider, so no provider can supply a fix.
        shadowOf(lm).setLocationEnabled(false);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
        MainActivity main = TestHost.launchApp();
        TestHost.idleUntil(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        // The request code read here is fed back unchanged to onActivityResult below.
        assertEquals(1453, shadowOf(main).getLastIntentSenderRequest().requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Cancelling the settings resolution is what leads to the location-state panel.
        main.onActivityResult(1453, Activity.RESULT_CANCELED, null);
        assertPanel(main, R.string.location_state_error);
    }

    @Test
    public void placeWithoutDataShowsNoDataPanel() {
        MainActivity main = TestHost.launchApp();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix away from the host's place, sent again on every poll until the panel shows.
        Location elsewhere = new Location(LocationManager.GPS_PROVIDER);
        elsewhere.setLatitude(10.0);
        elsewhere.setLongitude(10.0);
        elsewhere.setTime(System.currentTimeMillis());
        TestHost.idleUntil(() -> {
            shadowOf(lm).simulateLocation(elsewhere);
            return main.findViewById(R.id.clErrors).getVisibility() == View.VISIBLE;
        });
        assertPanel(main, R.string.no_data_to_show_yet);
    }

    @Test
    public void screenNeedingConnectionShowsOfflineScreenUntilOnline() {
        goOffline();
        MainActivity main = TestHost.launchApp();
        click(main, R.id.tabSettings);
        // About us opens a page that needs a connection, so while offline OfflineFragment is shown
        // in its place.
        click(main, R.id.llAboutUs);
        assertTrue(HomeTest.shownScreen(main) instanceof OfflineFragment);

        click(main, R.id.tvGoToSettings);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Try again while still offline leaves the offline screen up.
        click(main, R.id.tvTryAgain);
        assertTrue(HomeTest.shownScreen(main) instanceof OfflineFragment);

        goOnline();
        click(main, R.id.tvTryAgain);
        // Once the network is back, try again replaces it with the requested web page.
        assertTrue(HomeTest.shownScreen(main) instanceof WebViewFragment);
    }

    @Test
    public void screenNeedingConnectionShowsAirplaneModeScreen() {
        airplaneModeOn();
        MainActivity main = TestHost.launchApp();
        click(main, R.id.tabSettings);
        click(main, R.id.llAboutUs);
        // With airplane mode on, the airplane screen is shown rather than the offline one, even
        // though the network is also gone.
        assertTrue(HomeTest.shownScreen(main) instanceof AirplaneModeFragment);
    }
}
