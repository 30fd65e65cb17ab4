/*
 * Drives ShowAdsManager's timed phases for one spot, "s", configured with two 60-second phases,
 * the first showing ads and the second not. elapse() fakes time by subtracting from the spot's
 * stored start time in ad_timing_preferences instead of waiting. setUp nulls the singleton and
 * clears that file, so each test starts with no start time and an unconfigured manager.
 */
package com.valriria.cellinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShowAdsManagerTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ShowAdsManager.class, "mInstance", null);
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("ad_timing_preferences", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    private ShowAdsManager configured(boolean loop) {
        ShowAdsManager manager = ShowAdsManager.getInstance();
        // Each times entry reads "show,seconds": "1,60" then "0,60"; loop decides what follows the
        // last phase.
        manager.configure(context, "[{\"s\":{\"loop\":" + loop + ",\"times\":[\"1,60\",\"0,60\"]}}]");
        return manager;
    }

    /** Moves the spot's stored start time back, as if that many seconds had passed. */
    private void elapse(long seconds) {
        String key = "ad_timing_prefix_s_start_time";
        prefs.edit().putLong(key, prefs.getLong(key, 0) - seconds * 1000).commit();
    }

    @Test
    public void advancesOnePhaseOnlyAfterItsSeconds() {
        ShowAdsManager manager = configured(true);
        assertTrue(manager.shouldShowAd("s"));
        // At 59 seconds phase one still applies; two more make 61, past its 60 seconds, so the
        // no-ads phase gives false.
        elapse(59);
        assertTrue(manager.shouldShowAd("s"));
        elapse(2);
        assertFalse(manager.shouldShowAd("s"));
    }

    @Test
    public void loopWrapsToFirstPhase() {
        ShowAdsManager manager = configured(true);
        manager.shouldShowAd("s");
        // 61 seconds lands in phase two; another 61 (122 in all) ends phase two as well, and with
        // loop on it wraps to phase one, which shows ads.
        elapse(61);
        assertFalse(manager.shouldShowAd("s"));
        elapse(61);
        assertTrue(manager.shouldShowAd("s"));
    }

    @Test
    public void withoutLoopLastPhaseNeverEnds() {
        ShowAdsManager manager = configured(false);
        manager.shouldShowAd("s");
        elapse(61);
        assertFalse(manager.shouldShowAd("s"));
        // Ten thousand more seconds still give false: without loop the last phase is kept.
        elapse(10_000);
        assertFalse(manager.shouldShowAd("s"));
    }

    @Test
    public void unknownSpotIsFalse() {
        assertFalse(configured(true).shouldShowAd("other"));
    }

    @Test
    public void badConfigThrows() {
        ShowAdsManager manager = ShowAdsManager.getInstance();
        // One string is cut-off JSON, the other has a times entry with one number where
        // "show,seconds" is expected; both must throw.
        for (String bad : new String[]{"[{\"s\":", "[{\"s\":{\"loop\":true,\"times\":[\"1\"]}}]"}) {
            try {
                manager.configure(context, bad);
                fail("accepted " + bad);
            } catch (RuntimeException expected) {
                // expected
            }
        }
    }

    /**
     * Before configure, shouldShowAd throws IllegalStateException rather than returning false.
     */
    @Test(expected = IllegalStateException.class)
    public void shouldShowAdBeforeConfigureThrows() {
        ShowAdsManager.getInstance().shouldShowAd("s");
    }
}
