/*
 * Tests Utils' signal-strength rating, its operator-name map and its chart color picker. setUp
 * clears the cached operator map and the preferences singleton, configures preferences again and
 * records operators-info version 1; the @After method sets the remote default for
 * operators_info_version back to 1, so a test that raises it does not affect the next. With both
 * versions at 1 the map comes from the bundled asset; with the remote at 2 a download is tried,
 * and when it fails the asset is used and the recorded version stays 1.
 */
package com.valriria.cellinfo.utils;

import android.content.Context;
import android.graphics.Color;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valriria.cellinfo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Nulling the cache makes getOperatorsMap build the map again in each test instead of
        // reusing an earlier one.
        ReflectionHelpers.setStaticField(Utils.class, "operatorNamesMap", null);
        ReflectionHelpers.setStaticField(AppPreferencesManager.class, "appPreferencesManager", null);
        AppPreferencesManager.config(context);
        AppPreferencesManager.getInstance().setCurrentOperatorsInfoVersion(1);
    }

    @After
    public void restoreRemoteVersion() {
        FirebaseRemoteConfig.getInstance().setDefaults(
                Collections.<String, Object>singletonMap("operators_info_version", 1L));
    }

    @Test
    public void rateSignalStrengthBands() {
        // The range is bounded on both sides: Integer.MAX_VALUE and -30 rate 0, like values below
        // -100.
        assertEquals(0f, Utils.rateSignalStrength(Integer.MAX_VALUE), 0f);
        assertEquals(0f, Utils.rateSignalStrength(-30), 0f);
        // Each pair marks both ends of a band: 4 for -31 to -75, 3 for -76 to -85, 2 for -86 to
        // -95, 1 for -96 to -100.
        assertEquals(4f, Utils.rateSignalStrength(-31), 0f);
        assertEquals(4f, Utils.rateSignalStrength(-75), 0f);
        assertEquals(3f, Utils.rateSignalStrength(-76), 0f);
        assertEquals(3f, Utils.rateSignalStrength(-85), 0f);
        assertEquals(2f, Utils.rateSignalStrength(-86), 0f);
        assertEquals(2f, Utils.rateSignalStrength(-95), 0f);
        assertEquals(1f, Utils.rateSignalStrength(-96), 0f);
        assertEquals(1f, Utils.rateSignalStrength(-100), 0f);
        assertEquals(0f, Utils.rateSignalStrength(-101), 0f);
    }

    @Test
    public void operatorsMapUsesBundledAssetWhenVersionUnchanged() {
        // Keys are numeric operator codes held as strings.
        assertEquals("Turkcell", Utils.getOperatorsMap(context).get("28601"));
        assertEquals("T-Mobile", Utils.getOperatorsMap(context).get("310260"));
    }

    @Test
    public void operatorsMapFallsBackToAssetWhenDownloadFailsAndKeepsTheOldVersion() {
        // A remote version above the recorded one makes getOperatorsMap attempt a download, which
        // this test expects to fail.
        FirebaseRemoteConfig.getInstance().setDefaults(
                Collections.<String, Object>singletonMap("operators_info_version", 2L));
        assertEquals("Turkcell", Utils.getOperatorsMap(context).get("28601"));
        // Not recorded, so the next start downloads the new version again.
        assertEquals(1, AppPreferencesManager.getInstance().getCurrentOperatorsInfoVersion());
    }

    @Test
    public void pickColorCyclesAndWraps() {
        String[] colors = context.getResources().getStringArray(R.array.chart_colors);
        // Restarts the cycle at the first color, so earlier picks do not shift the expected
        // sequence.
        Utils.resetColorPicker();
        for (String color : colors) {
            assertEquals(Color.parseColor(color), Utils.pickColor(context));
        }
        // After the whole array the next pick wraps back to index 0.
        assertEquals(Color.parseColor(colors[0]), Utils.pickColor(context));
        Utils.resetColorPicker();
        assertEquals(Color.parseColor(colors[0]), Utils.pickColor(context));
    }
}
