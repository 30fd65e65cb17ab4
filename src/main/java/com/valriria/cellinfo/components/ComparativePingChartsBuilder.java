/*
 * Builds a row showing a server icon and one horizontal bar per ping value. Lower pings get wider
 * bars. Pings are set with setPingAmounts, and build() inflates one item view per value into the
 * row's container. The icon URI is loaded with Picasso only when it is set.
 */
package com.valriria.cellinfo.components;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriria.cellinfo.R;
import com.valriria.cellinfo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ComparativePingChartsBuilder {
    private String mPingServerIcon;
    private ViewGroup mContainer;
    private float[] mPingAmounts;
    private Context mContext;

    public ComparativePingChartsBuilder(Context context) {
        mContext = context;
    }

    public ComparativePingChartsBuilder setPingServerIcon(String pingServerIcon) {
        mPingServerIcon = pingServerIcon;
        return this;
    }

    public ComparativePingChartsBuilder setPingAmounts(float... pingAmounts) {
        mPingAmounts = pingAmounts;
        return this;
    }

    /**
     * Each call inflates a new row and adds one item per ping value in argument order. Without
     * ping amounts, the row is returned with no bars.
     */
    public View build() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView;

        if (mContainer != null) {
            rootView = inflater.inflate(R.layout.cell_comparative_ping_chart_container
                    , mContainer, false);
        } else {
            rootView = inflater.inflate(R.layout.cell_comparative_ping_chart_container
                    , null);
        }

        ImageView imgPingServer = rootView.findViewById(R.id.imgPingServerIcon);
        LinearLayout pingChartsContainer = rootView.findViewById(R.id.llPingsContainer);

        // The string is parsed as a URI. When it is null, the icon view keeps whatever the layout
        // gives it.
        if (mPingServerIcon != null) {
            Picasso.get()
                    .load(Uri.parse(mPingServerIcon))
                    .fit()
                    .into(imgPingServer);
        }

        if (mPingAmounts != null) {
            // Called before the loop, so bar colours restart from the picker's first colour on
            // every build.
            Utils.resetColorPicker();

            // Sum of all pings, so each bar's weight reflects that ping's share of the total.
            float total = 0f;

            for (float pingAmount : mPingAmounts) {
                total += pingAmount;
            }

            for (float pingAmount : mPingAmounts) {
                View view = inflater.inflate(R.layout.cell_comparative_ping_chart_item
                        , pingChartsContainer, false);
                TextView label = view.findViewById(R.id.tvPing);
                label.setText(String.format(Locale.getDefault(), "%.1f", pingAmount));

                View viewChartPercentage = view.findViewById(R.id.viewChartPercentage);
                viewChartPercentage.setBackgroundColor(Utils.pickColor(mContext));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewChartPercentage.getLayoutParams();
                // A ping's share of the total is subtracted from 100. For pings 20, 30 and 50
                // (total 100), the weights are 80, 70 and 50, and the fastest server gets the
                // widest bar.
                float percentage = 100f - ((pingAmount * 100f) / total);

                // Bars are kept at a weight of at least 5 so a very slow ping still shows a
                // visible bar.
                if (percentage < 5f) {
                    percentage = 5f;
                }

                params.weight = percentage;
                viewChartPercentage.setLayoutParams(params);
                pingChartsContainer.addView(view);
            }
        }

        return rootView;
    }
}
