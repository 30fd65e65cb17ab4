/*
 * Exercises the Room layer under Robolectric: RoomTypeConverter's conversions for dates, ping
 * server lists and operator data lists, HistoryDao's insert, lookup, ordering and clearing
 * queries, and OperatorDataHolderDao's per-session storage. setUp empties the history table before
 * each test, so history rows never carry over; the operator holder table is not cleared there, and
 * that test keys its rows by a random session UUID. The last test stores remote-config ping
 * servers in a history row and finds one again with indexOf after the round trip.
 */
package com.valriria.cellinfo.data;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valriria.cellinfo.CellInfoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private HistoryDao historyDao;

    @Before
    public void setUp() {
        historyDao = CellInfoApplication.getDatabase().getHistoryDao();
        historyDao.nukeTable();
    }

    /**
     * Builds the PingServer from JSON with Gson; name and address come from the same string, so
     * server("A", …) has address "A.test".
     */
    private static PingServer server(String name, float ping) {
        PingServer ps = new Gson().fromJson(
                "{\"name\":\"" + name + "\",\"address\":\"" + name + ".test\"}", PingServer.class);
        ps.setPing(ping);
        return ps;
    }

    /**
     * Only date and download speed are set; the DAO tests tell rows apart by date, and two inserts
     * with one date leave a single row.
     */
    private static History history(long date, double download) {
        History h = new History();
        h.setDate(new Date(date));
        h.setDownloadSpeed(download);
        return h;
    }

    @Test
    public void converterDatesRoundTripAndNullsStayNull() {
        // The trailing 123 milliseconds check that the long conversion keeps full precision.
        Date date = new Date(1_500_000_000_123L);
        assertEquals(Long.valueOf(1_500_000_000_123L), RoomTypeConverter.dateToTimestamp(date));
        assertEquals(date, RoomTypeConverter.dateFromTimestamp(RoomTypeConverter.dateToTimestamp(date)));
        // Each converter maps null to null in both directions.
        assertNull(RoomTypeConverter.dateToTimestamp(null));
        assertNull(RoomTypeConverter.dateFromTimestamp(null));
        assertNull(RoomTypeConverter.serversListToString(null));
        assertNull(RoomTypeConverter.serversListFromString(null));
        assertNull(RoomTypeConverter.operatorDataListToString(null));
        assertNull(RoomTypeConverter.operatorDataListFromString(null));
    }

    @Test
    public void converterListsRoundTripKeepingPingsAndOperatorFields() {
        // Converting to a string and back means the assertions see only what survives the stored
        // form.
        List<PingServer> servers = RoomTypeConverter.serversListFromString(
                RoomTypeConverter.serversListToString(Collections.singletonList(server("A", 12.5f))));
        assertEquals("A.test", servers.get(0).getAddress());
        assertEquals(12.5f, servers.get(0).getPing(), 0f);

        OperatorData op = new OperatorData();
        op.setId(28601);
        op.setName("Turkcell");
        op.setDownloadSpeed(7.5f);
        // The pings map checks that a nested field survives, not only flat ones.
        op.setPings(Collections.singletonMap("Google", 20.0));
        OperatorData back = RoomTypeConverter.operatorDataListFromString(
                RoomTypeConverter.operatorDataListToString(Collections.singletonList(op))).get(0);
        assertEquals(Integer.valueOf(28601), back.getId());
        assertEquals("Turkcell", back.getName());
        assertEquals(7.5f, back.getDownloadSpeed(), 0f);
        assertEquals(20.0, back.getPings().get("Google"), 0.0);
    }

    @Test
    public void insertWithSameDateReplacesRow() {
        // Same date, different speed: the second insert replaces the first, leaving one row with
        // 2.0.
        historyDao.insert(history(1000, 1.0));
        historyDao.insert(history(1000, 2.0));
        // blockingFirst takes the query stream's first emission, which already reflects both
        // inserts.
        List<History> all = historyDao.getAllHistoriesDESC().blockingFirst();
        assertEquals(1, all.size());
        assertEquals(2.0, all.get(0).getDownloadSpeed(), 0.0);
    }

    @Test
    public void findHistoryByDateMatchesExactMillis() {
        historyDao.insert(history(5000, 3.0));
        assertEquals(3.0, historyDao.findHistoryByDate(new Date(5000)).blockingGet().getDownloadSpeed(), 0.0);
        // One millisecond off finds nothing; blockingGet gives null because the lookup completes
        // empty rather than failing.
        assertNull(historyDao.findHistoryByDate(new Date(5001)).blockingGet());
    }

    @Test
    public void latestIsNewestListIsDescendingAndNukeEmpties() {
        // On an empty table the latest-item query gives null.
        assertNull(historyDao.findLatestHistoryItem());
        // Inserted out of order (2000, 3000, 1000), so the order checked below comes from the
        // query, not from insertion.
        historyDao.insert(history(2000, 2.0));
        historyDao.insert(history(3000, 3.0));
        historyDao.insert(history(1000, 1.0));
        assertEquals(new Date(3000), historyDao.findLatestHistoryItem().getDate());

        List<History> all = historyDao.getAllHistoriesDESC().blockingFirst();
        assertEquals(3, all.size());
        assertEquals(new Date(3000), all.get(0).getDate());
        assertEquals(new Date(2000), all.get(1).getDate());
        assertEquals(new Date(1000), all.get(2).getDate());

        historyDao.nukeTable();
        assertNull(historyDao.findLatestHistoryItem());
    }

    @Test
    public void operatorHolderReplacesBySessionAndUnknownSessionIsEmpty() {
        OperatorDataHolderDao dao = CellInfoApplication.getDatabase().getOperatorDataHolderDao();
        String session = UUID.randomUUID().toString();
        OperatorData first = new OperatorData();
        first.setName("first");
        OperatorData second = new OperatorData();
        second.setName("second");

        OperatorDataHolder holder = new OperatorDataHolder();
        holder.setSessionUUID(session);
        holder.setOperatorDataList(Collections.singletonList(first));
        // The same holder is inserted twice under one session; reading back only the second list
        // shows the second insert replaced the row.
        dao.insert(holder);
        holder.setOperatorDataList(Collections.singletonList(second));
        dao.insert(holder);

        OperatorDataHolder stored = dao.findOperatorDataHolderByUUID(session).blockingGet();
        assertEquals(1, stored.getOperatorDataList().size());
        assertEquals("second", stored.getOperatorDataList().get(0).getName());
        // A fresh UUID has no row, so the lookup completes empty and gives null.
        assertNull(dao.findOperatorDataHolderByUUID(UUID.randomUUID().toString()).blockingGet());
    }

    @Test
    public void configuredServerIsFoundInSavedPingListWhateverItsPing() {
        // Parsed as the details and comparative screens parse cell_ping_servers.
        List<PingServer> configured = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(FirebaseRemoteConfig.getInstance().getString("cell_ping_servers"),
                        new TypeToken<List<PingServer>>() {}.getType());
        List<PingServer> saved = new ArrayList<>();
        for (PingServer ps : configured) {
            // A Gson round trip gives a separate object to set a ping on, so the configured list
            // keeps its parsed values.
            PingServer copy = new Gson().fromJson(new Gson().toJson(ps), PingServer.class);
            copy.setPing(10f * (saved.size() + 1));
            // Pings are 10, 20, … in config order, but each copy goes to the front, so the list is
            // reversed: with three servers saved holds pings 30, 20, 10 and the last configured
            // server is first with 30.
            saved.add(0, copy);
        }
        History h = history(7000, 1.0);
        h.setPingHistories(saved);
        historyDao.insert(h);

        List<PingServer> readBack = historyDao.findHistoryByDate(new Date(7000)).blockingGet().getPingHistories();
        // Needs at least one configured server; an empty list makes get(-1) throw.
        PingServer last = configured.get(configured.size() - 1);
        // indexOf compares the configured object with a copy that carries a ping, so this holds
        // only if PingServer equality ignores the ping; expected is index 0 with ping 10 × size.
        assertEquals(0, readBack.indexOf(last));
        assertEquals(10f * configured.size(), readBack.get(readBack.indexOf(last)).getPing(), 0f);
    }
}
