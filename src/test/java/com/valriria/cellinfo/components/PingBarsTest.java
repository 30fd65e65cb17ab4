/*
 * Checks the layout weights and labels of the ping bars made by ComparativePingChartsBuilder and
 * SpeedTestPingChartsViewCreator. Each bar's length is read as the weight on viewChartPercentage,
 * and its text is read from tvPing. Speed-test rows are found by the server's address, used as the
 * view tag. Setup creates Picasso's provider and applies the app theme before any view is built.
 */
package com.valriria.cellinfo.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.data.PingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PingBarsTest {

    private static final String ICON = "android.resource://com.valriria.cellinfo/drawable/ic_ping_server";

    private Context context;

    @Before
    public void setUp() {
        // Robolectric creates no provider from the manifest, so Picasso's is made by hand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
    }

    private static float weight(View item) {
        return ((LinearLayout.LayoutParams) item.findViewById(R.id.viewChartPercentage).getLayoutParams()).weight;
    }

    private static String label(View item) {
        CharSequence text = ((TextView) item.findViewById(R.id.tvPing)).getText();
        // Returns null instead of failing when the label has no text.
        return text == null ? null : text.toString();
    }

    private static List<PingServer> servers() {
        return new Gson().fromJson("["
                + "{\"name\":\"A\",\"address\":\"a.test\",\"icon\":\"" + ICON + "\",\"color\":\"#112233\"},"
                + "{\"name\":\"B\",\"address\":\"b.test\",\"icon\":\"" + ICON + "\",\"color\":\"#445566\"}]",
                new TypeToken<List<PingServer>>() {}.getType());
    }

    @Test
    public void comparativeBarWeightIsTheOtherPingsShare() {
        // With pings of 20 and 80, each bar's weight is the other ping, so the faster server gets
        // the longer bar.
        ViewGroup bars = new ComparativePingChartsBuilder(context).setPingAmounts(20f, 80f).build()
                .findViewById(R.id.llPingsContainer);
        assertEquals(2, bars.getChildCount());
        assertEquals(80f, weight(bars.getChildAt(0)), 0f);
        assertEquals(20f, weight(bars.getChildAt(1)), 0f);
        assertEquals("20.0", label(bars.getChildAt(0)));
        assertEquals("80.0", label(bars.getChildAt(1)));
    }

    @Test
    public void comparativeSinglePingFloorsAtFive() {
        // A single ping of 50 gives a weight of 5.
        ViewGroup bars = new ComparativePingChartsBuilder(context).setPingAmounts(50f).build()
                .findViewById(R.id.llPingsContainer);
        assertEquals(5f, weight(bars.getChildAt(0)), 0f);
    }

    @Test
    public void speedTestBarsScaleAgainstTwiceTheLargestPing() {
        List<PingServer> servers = servers();
        SpeedTestPingChartsViewCreator creator = new SpeedTestPingChartsViewCreator(servers);
        ViewGroup row = (ViewGroup) creator.getView(context, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // No ping has been set yet, so the bar has weight 0.
        assertEquals(0f, weight(row.getChildAt(0)), 0f);

        servers.get(0).setPing(20);
        servers.get(1).setPing(40);
        creator.updateViews();
        // The scale is twice the largest ping, 80: 100 * (1 - 20/80) = 75 for A and 100 * (1 -
        // 40/80) = 50 for B.
        assertEquals(75f, weight(row.findViewWithTag("a.test")), 0f);
        assertEquals(50f, weight(row.findViewWithTag("b.test")), 0f);
        assertEquals("20.0", label(row.findViewWithTag("a.test")));
    }

    @Test
    public void speedTestFailedPingShowsFailedOnlyOnceSomePingIsPositive() {
        List<PingServer> servers = servers();
        SpeedTestPingChartsViewCreator creator = new SpeedTestPingChartsViewCreator(servers);
        ViewGroup row = (ViewGroup) creator.getView(context, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A ping of -2 marks a failure; while every ping has failed, the label stays empty.
        servers.get(0).setPing(-2);
        servers.get(1).setPing(-2);
        creator.updateViews();
        assertTrue(label(row.findViewWithTag("a.test")).isEmpty());

        servers.get(1).setPing(30);
        creator.updateViews();
        // Once B has a positive ping, A's failed ping is labelled with the failed string.
        assertEquals(context.getString(R.string.failed), label(row.findViewWithTag("a.test")));
    }
}
