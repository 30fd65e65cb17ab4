/*
 * Checks the Settings tab: setUp launches the app and opens the tab, and tearDown resets the
 * stored language and the default locale, because both outlive a test. Every tab opening and
 * spinner change is followed by a 100 ms idle of the main looper, so the spinners' selection
 * listeners run before any assertion. Rows that leave the app are checked through the intent the
 * activity started, which chosen() unwraps from its chooser. The unit test also reuses
 * ResultsTest's helpers to check that a saved result is shown in the chosen unit.
 */
package com.valriria.cellinfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valriria.cellinfo.fragments.WebViewFragment;
import com.valriria.cellinfo.utils.AppPreferencesManager;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.LocaleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.valriria.cellinfo.HomeTest.click;
import static com.valriria.cellinfo.HomeTest.shownScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab: testing unit, language and the other rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestHost host = new TestHost();
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestHost.launchApp();
        openSettings();
    }

    @After
    public void tearDown() {
        // Clearing the stored language keeps a test that switched to Turkish from affecting the
        // next test's launch.
        AppPreferencesManager.getInstance().setLanguage(null);
        Locale.setDefault(Locale.US);
    }

    /** Opens the tab and lets its spinners report their first selection, as a frame does. */
    private void openSettings() {
        click(main, R.id.tabSettings);
        // Moves the looper clock 100 ms so that callbacks posted while the tab opened run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void select(int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The activity the last click started: for a chooser, the intent offered in it. */
    private Intent chosen() {
        // Robolectric removes the intent it returns, so each click's intent can be read once.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The offered intent travels inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void megabytesUnitIsStoredTrackedAndUsedByTheResults() {
        // Position 1 of the unit spinner is megabytes per second, as the next assertion checks.
        select(R.id.spnTestingUnit, 1);

        assertEquals(AppPreferencesManager.Unit.MBps, AppPreferencesManager.getInstance().getTestingUnit());
        List<FirebaseAnalytics.Event> events = CellInfoApplication.getFirebaseAnalytics().getLoggedEvents();
        // The configure event must be the most recent one logged.
        FirebaseAnalytics.Event last = events.get(events.size() - 1);
        assertEquals(Constants.Analytics.EVENT_CONFIGURE, last.getName());
        assertEquals("MegaBytePerSecond", last.getParams().getString(Constants.Analytics.KEY_PARAM_VALUE));

        ResultsTest.saveHistory(System.currentTimeMillis(), 20.0, CellInfoApplication.getSessionUUID());
        RecyclerView rv = ResultsTest.openResults(main, 1);
        // 20.0 Mbps divided by 8 is 2.5 MBps, shown with two decimals as "2.50".
        assertEquals("2.50", ResultsTest.downloadText(rv, 0));
    }

    @Test
    public void chosenLanguageIsStoredAndTheAppRestartsInIt() {
        // This passes only if opening Settings started no activity at all, because a restart would
        // have left an intent here.
        assertNull("opening Settings must not restart the app", shadowOf(main).getNextStartedActivity());
        // The position is found by language code, so the order of the spinner entries does not
        // matter.
        int turkish = Arrays.asList(main.getResources().getStringArray(R.array.language_codes)).indexOf("tr");

        select(R.id.spnLanguage, turkish);

        assertEquals("tr", LocaleManager.getLanguage(main));
        // Choosing a language restarts the app through the splash screen and finishes the current
        // activity.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A fresh launch picks up the stored language.
        MainActivity restarted = TestHost.launchApp();
        // The expected label is read from Turkish resources instead of being written out, by
        // copying the app's configuration and setting the tr locale on it.
        Configuration turkishConfig = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        turkishConfig.setLocale(new Locale("tr"));
        String turkishResults = RuntimeEnvironment.getApplication().createConfigurationContext(turkishConfig).getString(R.string.results);
        assertEquals(turkishResults, ((TextView) restarted.findViewById(R.id.tabResults)).getText().toString());
    }

    @Test
    public void aboutUsOpensItsPageInTheWebView() {
        click(main, R.id.llAboutUs);

        assertTrue(shownScreen(main) instanceof WebViewFragment);
        WebView webView = main.findViewById(R.id.webView);
        // Only the path fragment is checked, not the full URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("aboutus"));
    }

    @Test
    public void contactUsOffersAnEmailToTheHelpdesk() {
        click(main, R.id.llContactUs);

        Intent email = chosen();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void rateUsOffersTheAppsStorePage() {
        click(main, R.id.llRateUs);

        Intent store = chosen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is identified by the app's package name.
        assertTrue(store.getDataString().contains(main.getPackageName()));
    }

    @Test
    public void tellAFriendSharesTheStoreLink() {
        click(main, R.id.llTellAFriend);

        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test
    public void removeAdsRowFollowsRemoteAdsEnabled() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.llRemoveAds).getVisibility());

        // setDefaults replaces the remote defaults; only reopening the tab makes the row read the
        // flag again.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap(Constants.ADS_SERVICE_ENABLED, false));
        openSettings();
        assertEquals(View.GONE, main.findViewById(R.id.llRemoveAds).getVisibility());
    }
}
