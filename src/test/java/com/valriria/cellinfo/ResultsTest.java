/*
 * Drives the Results tab under Robolectric: each test launches the app after the TestHost rule has
 * emptied the history table and started its local server, seeds results straight into the app's
 * database, opens the tab and checks the list, the empty state, the clear-all dialog and a
 * result's detail screen. saveHistory, openResults and downloadText are static so other test
 * classes can reuse them. openResults waits for the adapter to reach an exact row count, then
 * forces a measure and layout, because rows are bound only once laid out. All waiting goes through
 * TestHost.idleUntil, which turns the main looper while background work finishes.
 */
package com.valriria.cellinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valriria.cellinfo.components.HistoryListAdapter;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.OperatorData;
import com.valriria.cellinfo.data.OperatorDataHolder;
import com.valriria.cellinfo.data.PingServer;
import com.valriria.cellinfo.fragments.HistoryItemDetailsFragment;
import com.valriria.cellinfo.fragments.SpeedTestFragment;
import com.valriria.cellinfo.fragments.TestHistoryFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.valriria.cellinfo.HomeTest.click;
import static com.valriria.cellinfo.HomeTest.shownScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Results tab, its empty state, clear all, and a result's details. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Rule
    public final TestHost host = new TestHost();
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestHost.launchApp();
    }

    /** Saves a test result of this session, with its ping to the "Local" server. */
    static History saveHistory(long date, double download, String session) {
        // The JSON has the same shape as the ping server list that TestHost puts in remote config,
        // but it has no ping field, so the ping is set separately on the next line.
        List<PingServer> pings = new Gson().fromJson("[{\"name\":\"Local\",\"address\":\"127.0.0.1\","
                + "\"icon\":\"android.resource://com.valriria.cellinfo/drawable/ic_ping_server\",\"color\":\"#00897B\"}]",
                new TypeToken<List<PingServer>>() {}.getType());
        pings.get(0).setPing(18f);
        History history = new History();
        history.setDate(new Date(date));
        history.setSessionUUID(session);
        history.setDownloadSpeed(download);
        // Upload is always half the download; for example, 30.0 gives 15.0.
        history.setUploadSpeed(download / 2);
        history.setNetworkStrength(-85);
        history.setOperatorName("Turkcell");
        history.setPingHistories(pings);
        // Inserted directly, without running a speed test; the row reaches the list only when the
        // list's query next emits.
        CellInfoApplication.getDatabase().getHistoryDao().insert(history);
        return history;
    }

    /** Saves the operators the session compared against, each with a ping to "Local". */
    private static void saveOperators(String session, int count) {
        List<OperatorData> operators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            OperatorData operator = new OperatorData();
            operator.setName("Operator " + i);
            operator.setDownloadSpeed(10f + i);
            operator.setUploadSpeed(4f + i);
            operator.setSignal4G(-90d);
            // Operator i pings "Local" at 25 + i, so a count of 3 gives 25, 26 and 27.
            operator.setPings(Collections.singletonMap("Local", 25d + i));
            operators.add(operator);
        }
        OperatorDataHolder holder = new OperatorDataHolder();
        holder.setSessionUUID(session);
        holder.setOperatorDataList(operators);
        // One holder per session; the detail test expects the tapped result to be charted against
        // these operators through the shared session UUID.
        CellInfoApplication.getDatabase().getOperatorDataHolderDao().insert(holder);
    }

    /** Opens the Results tab and waits for its list, laid out so its rows are bound. */
    static RecyclerView openResults(MainActivity main, int rows) {
        click(main, R.id.tabResults);
        RecyclerView rv = main.findViewById(R.id.rvResults);
        // Waits for exactly this many rows; if that count never arrives, idleUntil throws its
        // timeout AssertionError after 30 s.
        TestHost.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        // An exact 1080 x 1920 measure and layout makes the RecyclerView create and bind its child
        // rows; without it, getChildAt returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String downloadText(RecyclerView rv, int row) {
        // The row is a child index in the laid-out list, not an adapter position.
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tvDownloadSpeed)).getText().toString();
    }

    private AlertDialog clickClearAll() {
        click(main, R.id.imgClearHistory);
        // The cast assumes the clear button shows an AlertDialog, and that it is the dialog
        // Robolectric saw last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void resultsListSavedTestsNewestFirst() {
        long now = System.currentTimeMillis();
        // The older result is saved first, so the newest-first order can only come from the list
        // itself.
        saveHistory(now - 60_000, 12.0, CellInfoApplication.getSessionUUID());
        saveHistory(now, 30.0, CellInfoApplication.getSessionUUID());

        RecyclerView rv = openResults(main, 2);

        // Mbps is the unit that TestHost sets before each test, so 30.0 is shown unchanged.
        assertEquals("30.0", downloadText(rv, 0));
        assertEquals("12.0", downloadText(rv, 1));
    }

    @Test
    public void emptyResultsOfferToStartTesting() {
        click(main, R.id.tabResults);
        // The empty-state image appears only after the history query reports no rows.
        TestHost.idleUntil(() -> main.findViewById(R.id.imgNoData).getVisibility() == View.VISIBLE);

        click(main, R.id.imgStartTesting);
        assertTrue(shownScreen(main) instanceof SpeedTestFragment);
    }

    @Test
    public void clearAllAfterConfirmationEmptiesTheResults() {
        saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        openResults(main, 1);

        clickClearAll().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true gives exactly one 10 ms turn of the main looper for the
        // deletion and the UI update.
        TestHost.idleUntil(() -> true);

        assertNull(CellInfoApplication.getDatabase().getHistoryDao().findLatestHistoryItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgNoData).getVisibility());

        // Back from a test started from the empty state, before it saves, the list stays empty.
        click(main, R.id.imgStartTesting);
        main.onBackPressed();
        TestHost.idleUntil(() -> shownScreen(main) instanceof TestHistoryFragment);
        // A null adapter shows that the list was never filled again after coming back.
        assertNull(((RecyclerView) main.findViewById(R.id.rvResults)).getAdapter());
    }

    @Test
    public void recycledRowShowsThePingsOfItsNewItemWhateverTheirServers() {
        History local = saveHistory(System.currentTimeMillis() - 60_000, 12.0, CellInfoApplication.getSessionUUID());
        History other = saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        // Only the in-memory object changes; the database row keeps its "Local" ping, and the
        // adapter gets these objects directly.
        other.setPingHistories(new Gson().fromJson("[{\"name\":\"Other\",\"address\":\"10.0.0.2\",\"ping\":40}]",
                new TypeToken<List<PingServer>>() {}.getType()));
        HistoryListAdapter adapter = new HistoryListAdapter(Arrays.asList(local, other));
        // A single holder bound to position 0 and then to position 1 imitates recycling: it first
        // shows the "Local" ping of 18, then must show only "Other" with 40.
        HistoryListAdapter.HistoryItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), 0);

        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals("40.0", ((TextView) row.itemView.findViewById(R.id.tvPing)).getText().toString());
    }

    @Test
    public void declinedClearAllKeepsTheResults() {
        saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        RecyclerView rv = openResults(main, 1);

        clickClearAll().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idleUntil(() -> true);

        assertNotNull(CellInfoApplication.getDatabase().getHistoryDao().findLatestHistoryItem());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void tappedResultShowsItsChartsAgainstTheSessionsOperators() {
        saveOperators(CellInfoApplication.getSessionUUID(), 3);
        saveHistory(System.currentTimeMillis(), 30.0, CellInfoApplication.getSessionUUID());
        RecyclerView rv = openResults(main, 1);

        rv.getChildAt(0).performClick();
        // The wait ends only when the details screen is shown and has built four charts in
        // llCharts.
        TestHost.idleUntil(() -> shownScreen(main) instanceof HistoryItemDetailsFragment
                && ((ViewGroup) main.findViewById(R.id.llCharts)).getChildCount() == 4);

        ViewGroup pingCharts = main.findViewById(R.id.llComparativePingsChartsContainer);
        // One comparative ping chart, matching the single server, "Local", that the result and all
        // three operators share.
        assertEquals(1, pingCharts.getChildCount());
    }

    @Test
    public void resultWhoseSessionHasNoOperatorsSendsTheUserBack() {
        // No operator holder is saved for this session.
        saveHistory(System.currentTimeMillis(), 30.0, "session-without-operators");
        RecyclerView rv = openResults(main, 1);
        List<Fragment> opened = new ArrayList<>();
        // Registered before the click so that the details fragment is recorded even if it is
        // removed again before the wait ends; false limits the callback to this manager's own
        // fragments.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                opened.add(f);
            }
        }, false);

        rv.getChildAt(0).performClick();
        // Ends back on the Results screen with an empty back stack, once at least one fragment
        // view has been created.
        TestHost.idleUntil(() -> shownScreen(main) instanceof TestHistoryFragment
                && main.getSupportFragmentManager().getBackStackEntryCount() == 0 && !opened.isEmpty());

        // The first view created was the details screen, so it did open and then sent the user
        // back.
        assertTrue(opened.get(0) instanceof HistoryItemDetailsFragment);
    }
}
