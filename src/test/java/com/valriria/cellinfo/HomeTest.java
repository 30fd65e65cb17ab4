/*
 * Covers the bottom tabs and Home's first load. shownScreen returns the fragment in the container,
 * and click performs a click and then idles; ComparativeTest imports both. The second test keeps
 * feeding location fixes until Home charts operators. It then checks the three expected operator
 * labels, the three OperatorData rows saved under the session UUID, and that the library's job is
 * scheduled and starts its service.
 */
package com.valriria.cellinfo;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lorrilor.gsminformationslibrary.InformationsJobService;
import com.valriria.cellinfo.data.OperatorData;
import com.valriria.cellinfo.fragments.HomeFragment;
import com.valriria.cellinfo.fragments.SettingsFragment;
import com.valriria.cellinfo.fragments.TestHistoryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final TestHost host = new TestHost();

    static Fragment shownScreen(MainActivity main) {
        // R.id.container holds the current screen, so its fragment is the one the user sees.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        TestHost.idleUntil(() -> true);
    }

    @Test
    public void startShowsHomeAndTabsSwitchScreens() {
        MainActivity main = TestHost.launchApp();
        assertTrue(shownScreen(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tabHome).isSelected());

        click(main, R.id.tabResults);
        assertTrue(shownScreen(main) instanceof TestHistoryFragment);
        assertTrue(main.findViewById(R.id.tabResults).isSelected());

        click(main, R.id.tabSettings);
        assertTrue(shownScreen(main) instanceof SettingsFragment);

        click(main, R.id.tabHome);
        assertTrue(shownScreen(main) instanceof HomeFragment);
    }

    @Test
    public void homeChartsTheOperatorsOfTheUsersPlaceAndSchedulesCollection() {
        // The static flag is cleared first, so the later assertion shows that this launch
        // scheduled the job.
        InformationsJobService.isScheculed = false;
        MainActivity main = TestHost.launchApp();
        ViewGroup llChart = main.findViewById(R.id.llChart);
        TestHost.idleUntil(() -> TestHost.giveLocationFix() && llChart.getChildCount() > 0);

        ColumnChartView chart = llChart.findViewById(R.id.ccvComparativeDataChart);
        List<String> labels = new ArrayList<>();
        for (Column column : chart.getChartData().getColumns()) {
            // Each column's first value carries its operator label; containsAll checks the labels
            // without depending on column order.
            labels.add(new String(column.getValues().get(0).getLabelAsChars()));
        }
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("Turkcell", "Vodafone", "Türk Telekom")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.clChart).getVisibility());

        List<OperatorData> saved = CellInfoApplication.getDatabase().getOperatorDataHolderDao()
                .findOperatorDataHolderByUUID(CellInfoApplication.getSessionUUID()).blockingGet().getOperatorDataList();
        assertEquals(3, saved.size());

        // Remote gsm_info_active is "1": the library's job starts once its window opens.
        assertTrue(InformationsJobService.isScheculed);
        TestHost.idleUntil(() -> true);
        // Sixty-one seconds of main-looper time moves past the job's window, so the start of its
        // service is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(InformationsJobService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }
}
