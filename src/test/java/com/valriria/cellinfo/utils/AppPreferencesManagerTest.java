/*
 * Checks the AppPreferencesManager singleton: the testing unit defaults to Mbps, switching to MBps
 * changes both the stored unit and its string resource, and getInstance throws with a message
 * mentioning configure until config has run. setUp clears the package-named preferences file and
 * nulls the static instance, so each test starts unconfigured with no stored unit.
 */
package com.valriria.cellinfo.utils;

import android.content.Context;

import com.valriria.cellinfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        // The static instance would otherwise stay set across tests in the same process.
        ReflectionHelpers.setStaticField(AppPreferencesManager.class, "appPreferencesManager", null);
    }

    @Test
    public void testingUnitDefaultsToMbpsAndStoresMBps() {
        AppPreferencesManager.config(context);
        AppPreferencesManager prefs = AppPreferencesManager.getInstance();
        assertEquals(AppPreferencesManager.Unit.Mbps, prefs.getTestingUnit());
        assertEquals(R.string.unit_mega_bit_per_second, prefs.getTestingUnitStringResource());

        prefs.setTestingUnit(AppPreferencesManager.Unit.MBps);
        assertEquals(AppPreferencesManager.Unit.MBps, prefs.getTestingUnit());
        assertEquals(R.string.unit_mega_byte_per_second, prefs.getTestingUnitStringResource());
    }

    @Test
    public void getInstanceBeforeConfigThrows() {
        try {
            AppPreferencesManager.getInstance();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("configure"));
        } finally {
            // Configures again whatever the outcome, so the manager is left usable.
            AppPreferencesManager.config(context);
        }
    }
}
