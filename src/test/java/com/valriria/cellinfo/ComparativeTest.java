package com.valriria.cellinfo;

import android.view.ViewGroup;

import com.valriria.cellinfo.fragments.ComparativeDataFragment;
import com.valriria.cellinfo.fragments.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lecho.lib.hellocharts.view.ColumnChartView;

import static com.valriria.cellinfo.HomeTest.click;
import static com.valriria.cellinfo.HomeTest.shownScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: Home's "see details" compares the user's latest result with the session's operators. */
@RunWith(RobolectricTestRunner.class)
public class ComparativeTest {

    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void seeDetailsChartsTheLatestResultAgainstTheOperatorsHomeSaved() {
        ResultsTest.saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        MainActivity main = TestHost.launchApp();
        ViewGroup llChart = main.findViewById(R.id.llChart);
        TestHost.idleUntil(() -> TestHost.giveLocationFix() && llChart.getChildCount() > 0);

        click(main, R.id.tvSeeDetails);
        TestHost.idleUntil(() -> shownScreen(main) instanceof ComparativeDataFragment
                && ((ViewGroup) main.findViewById(R.id.llCharts)).getChildCount() == 4);

        // The user's column first, then the three operators of the Firestore document Home read.
        ColumnChartView download = main.findViewById(R.id.llCharts).findViewById(R.id.ccvComparativeDataChart);
        assertEquals(4, download.getChartData().getColumns().size());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.llComparativePingsChartsContainer)).getChildCount());
    }

    @Test
    public void seeDetailsBeforeHomeSavedOperatorsGoesBackHome() {
        MainActivity main = TestHost.launchApp();
        // No location fix: Home has saved no operators for this session.
        click(main, R.id.tvSeeDetails);
        TestHost.idleUntil(() -> shownScreen(main) instanceof HomeFragment
                && main.getSupportFragmentManager().getBackStackEntryCount() == 0);

        assertEquals("ComparativeCharts",
                CellInfoApplication.getFirebaseAnalytics().getCurrentScreen());
    }
}
