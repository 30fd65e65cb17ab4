/*
 * Drives Home's see-details link from start to finish. seeDetailsOnceHomeHasItsChart launches the
 * app, feeds location fixes until Home has drawn its operator chart, then opens
 * ComparativeDataFragment and waits for its four charts. The tests first save a History for the
 * current session through ResultsTest, then check the column count, the ping shown for a result
 * taken without ping servers, and the return to Home when no operators were saved.
 */
package com.valriria.cellinfo;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.fragments.ComparativeDataFragment;
import com.valriria.cellinfo.fragments.HistoryItemDetailsFragment;
import com.valriria.cellinfo.fragments.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.ColumnChartView;

import static com.valriria.cellinfo.HomeTest.click;
import static com.valriria.cellinfo.HomeTest.shownScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's "see details" compares the user's latest result with the session's operators. */
@RunWith(RobolectricTestRunner.class)
public class ComparativeTest {

    @Rule
    public final TestHost host = new TestHost();

    /** Starts the app, lets Home chart the operators of the host's place, then opens see details. */
    private static MainActivity seeDetailsOnceHomeHasItsChart() {
        MainActivity main = TestHost.launchApp();
        ViewGroup llChart = main.findViewById(R.id.llChart);
        // giveLocationFix runs on every poll, so fixes keep coming, and because of the && the
        // chart is checked only after a fix was given.
        TestHost.idleUntil(() -> TestHost.giveLocationFix() && llChart.getChildCount() > 0);

        click(main, R.id.tvSeeDetails);
        // Four child charts mark the comparative screen as fully built, not merely attached.
        TestHost.idleUntil(() -> shownScreen(main) instanceof ComparativeDataFragment
                && ((ViewGroup) main.findViewById(R.id.llCharts)).getChildCount() == 4);
        return main;
    }

    @Test
    public void seeDetailsChartsTheLatestResultAgainstTheOperatorsHomeSaved() {
        ResultsTest.saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        MainActivity main = seeDetailsOnceHomeHasItsChart();

        // The user's column first, then the three operators of the Firestore document Home read.
        ColumnChartView download = main.findViewById(R.id.llCharts).findViewById(R.id.ccvComparativeDataChart);
        assertEquals(4, download.getChartData().getColumns().size());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.llComparativePingsChartsContainer)).getChildCount());
    }

    @Test
    public void resultTakenWithoutPingServersShowsItsPingAsNotAvailable() {
        History history = ResultsTest.saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        // The saved history is stored again with an empty ping list, giving a result taken without
        // ping servers.
        history.setPingHistories(new ArrayList<>());
        CellInfoApplication.getDatabase().getHistoryDao().insert(history);
        MainActivity main = seeDetailsOnceHomeHasItsChart();
        // -1.0 is PingServer's no-ping value printed as a float.
        assertEquals("-1.0", usersPing(main));

        // The same result opened from the Results list must show the same value on its detail
        // screen.
        ResultsTest.openResults(main, 1).getChildAt(0).performClick();
        TestHost.idleUntil(() -> shownScreen(main) instanceof HistoryItemDetailsFragment
                && ((ViewGroup) main.findViewById(R.id.llCharts)).getChildCount() == 4);
        assertEquals("-1.0", usersPing(main));
    }

    private static String usersPing(MainActivity main) {
        ViewGroup pingCharts = main.findViewById(R.id.llComparativePingsChartsContainer);
        return ((TextView) pingCharts.getChildAt(0).findViewById(R.id.tvPing)).getText().toString();
    }

    @Test
    public void seeDetailsBeforeHomeSavedOperatorsGoesBackHome() {
        MainActivity main = TestHost.launchApp();
        // No location fix: Home has saved no operators for this session.
        click(main, R.id.tvSeeDetails);
        // See details falls back to Home with an empty back stack instead of showing the
        // comparison.
        TestHost.idleUntil(() -> shownScreen(main) instanceof HomeFragment
                && main.getSupportFragmentManager().getBackStackEntryCount() == 0);

        // The comparison's screen name is still reported to analytics, even though Home ends up
        // shown.
        assertEquals("ComparativeCharts",
                CellInfoApplication.getFirebaseAnalytics().getCurrentScreen());
    }
}
