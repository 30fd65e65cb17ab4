/*
 * Builds and refreshes a horizontal strip with one equal-width column per ping server. Each column
 * has the server's icon, a bar in the server's colour and a ping label. getView builds the strip
 * once and caches it, then fills in the values each time it is called. updateViews refreshes the
 * values without rebuilding. notifyDatasetChanged drops the cached strip so the next getView
 * rebuilds it. Columns are found again by tagging each with the server address, so addresses must
 * be unique.
 */
package com.valriria.cellinfo.components;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriria.cellinfo.R;
import com.valriria.cellinfo.data.PingServer;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SpeedTestPingChartsViewCreator {

    private List<PingServer> pingServers;
    private LinearLayout rootView;

    public SpeedTestPingChartsViewCreator(List<PingServer> pingServers) {
        this.pingServers = pingServers;
    }

    /**
     * initParams is applied only when the strip is first built. Later calls return the same cached
     * strip with refreshed values.
     */
    public View getView(Context context, ViewGroup.LayoutParams initParams) {
        if (rootView == null) {
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum equals the server count and each column has weight 1, so three
            // servers each get one third of the width.
            rootView.setWeightSum(pingServers.size());
            rootView.setLayoutParams(initParams);

            for (PingServer ps : pingServers) {
                View pingView = LayoutInflater.from(context)
                        .inflate(R.layout.cell_ping_chart_item, rootView, false);
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1f;
                pingView.setLayoutParams(params);
                // setDataToViews finds the column by this tag. With two servers sharing an
                // address, findViewWithTag returns only the first.
                pingView.setTag(ps.getAddress());

                ImageView imgPingServerIcon = pingView.findViewById(R.id.imgPingServerIcon);
                Picasso.get()
                        .load(ps.getIcon())
                        .fit()
                        .into(imgPingServerIcon);

                // Color.parseColor throws IllegalArgumentException for a malformed colour string.
                int color = Color.parseColor(ps.getColor());

                View chartPercentage = pingView.findViewById(R.id.viewChartPercentage);
                chartPercentage.setBackgroundColor(color);

                LinearLayout.LayoutParams chartPercentageParams
                        = (LinearLayout.LayoutParams) chartPercentage.getLayoutParams();
                // Bars start with weight 0 and no label until a positive ping arrives.
                chartPercentageParams.weight = 0;

                TextView tvPing = pingView.findViewById(R.id.tvPing);
                tvPing.setTextColor(color);
                tvPing.setText(null);

                rootView.addView(pingView);
            }
        }

        setDataToViews();
        return rootView;
    }

    /**
     * Scales bars against twice the largest ping. Collections.max throws on an empty list, and
     * rootView must already exist, so updateViews must follow getView.
     */
    private void setDataToViews() {
        PingServer max = Collections.max(pingServers, new PingComp());
        // When no ping is positive, total is not above 0 and nothing is updated.
        float total = max.getPing() * 2f;

        if (total > 0) {
            for (PingServer ps : pingServers) {
                View pingView = rootView.findViewWithTag(ps.getAddress());

                if (ps.getPing() > 0) {
                    // Positive pings map to 50 to 100. For pings 40 and 80, total is 160, so the
                    // weights are 75 and 50.
                    float percentage = 100f - ((ps.getPing() * 100f) / total);
                    View viewChartPercentage = pingView.findViewById(R.id.viewChartPercentage);
                    LinearLayout.LayoutParams chartPercentageParams
                            = (LinearLayout.LayoutParams) viewChartPercentage.getLayoutParams();

                    if (percentage < 5f) {
                        percentage = 5f;
                    }

                    chartPercentageParams.weight = percentage;
                    viewChartPercentage.setLayoutParams(chartPercentageParams);
                }

                TextView tvPing = pingView.findViewById(R.id.tvPing);

                // -1 clears the label and -2 shows "failed". A ping of 0 or another negative
                // leaves the label unchanged, and only positive pings change the bar weight.
                if (ps.getPing() == -1) {
                    tvPing.setText(null);
                } else if (ps.getPing() == -2) {
                    tvPing.setText(R.string.failed);
                } else if (ps.getPing() > 0) {
                    tvPing.setText(String.format(Locale.getDefault(), "%.1f", ps.getPing()));
                }
            }
        }
    }

    public List<PingServer> getPingServers() {
        return pingServers;
    }

    public void setPingServers(List<PingServer> pingServers) {
        this.pingServers = pingServers;
    }

    /**
     * Only clears the cache. The strip is rebuilt from the current list on the next getView call.
     */
    public void notifyDatasetChanged() {
        rootView = null;
    }

    public void updateViews() {
        setDataToViews();
    }

    /**
     * Orders servers by ping so Collections.max returns the slowest one.
     */
    private class PingComp implements Comparator<PingServer> {

        @Override
        public int compare(PingServer o1, PingServer o2) {
            return Float.compare(o1.getPing(), o2.getPing());
        }
    }
}
