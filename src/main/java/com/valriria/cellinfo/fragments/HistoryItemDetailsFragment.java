/*
 * Shows the details of one saved history entry. It reads a "date" timestamp from the arguments and
 * loads the matching History record off the main thread. From that record's success handler it
 * loads the operator data stored under the record's session UUID. It then builds download, upload
 * and signal-strength charts, plus a row of ping charts when every operator has ping results. The
 * two loads run in sequence and share the loading field, so onDestroyView disposes whichever
 * subscription is current.
 */
package com.valriria.cellinfo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.components.ChartViewBuilder;
import com.valriria.cellinfo.components.ComparativePingChartsBuilder;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.OperatorData;
import com.valriria.cellinfo.data.PingServer;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.Constants.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class HistoryItemDetailsFragment extends BaseFragment {

    private LinearLayout llCharts;
    /**
     * Built in onCreate from the "date" argument and used as the lookup key for the history
     * record.
     */
    private Date mDate;
    private History mHistoryItem;
    private List<OperatorData> operators;
    /**
     * The active database subscription. It first holds the history lookup, then is replaced by the
     * operator-data load once the history record arrives.
     */
    private Disposable loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the sentinel for a missing argument. In that case the screen closes and returns
        // early, leaving mDate null.
        long timestamp = getArguments().getLong("date", -1);

        if (timestamp == -1) {
            getActivity().onBackPressed();
            return;
        }

        mDate = new Date(timestamp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comparative_data, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvDescription = view.findViewById(R.id.tvChartDescription);
        tvDescription.setText(R.string.result_details_page_description);
        view.findViewById(R.id.tvSpeedTest).setVisibility(View.GONE);
        view.findViewById(R.id.viewSpeedTestTopBar).setVisibility(View.GONE);
        view.findViewById(R.id.viewHLBottom).setVisibility(View.GONE);
        llCharts = view.findViewById(R.id.llCharts);
        TextView tvPageTitle = view.findViewById(R.id.tvPageTitle);
        tvPageTitle.setText(R.string.result_details);

        // The lookup runs on the io scheduler and is delivered on the main thread. Both the error
        // and the completion handlers leave the screen. The running load is disposed with the view.
        loading = CellInfoApplication.getDatabase().getHistoryDao().findHistoryByDate(mDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historyItem -> {
                            mHistoryItem = historyItem;
                            loadComparativeData();
                        }
                        , (error) -> {
                            if (getActivity() != null) getActivity().onBackPressed();
                        }, () -> {
                            if (getActivity() != null) getActivity().onBackPressed();
                        });
    }

    @Override
    public void onDestroyView() {
        // Only the currently stored subscription is disposed. Once the second load has started,
        // the first one has already delivered its result.
        loading.dispose();
        super.onDestroyView();
    }

    private void loadComparativeData() {
        // The operator data is keyed by the session UUID of the loaded history record, so this
        // must only run after mHistoryItem is set.
        loading = CellInfoApplication.getDatabase().getOperatorDataHolderDao().findOperatorDataHolderByUUID(mHistoryItem.getSessionUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((holder) -> {
                    operators = holder.getOperatorDataList();
                    // A null or empty list leaves nothing to chart, so the screen closes instead
                    // of drawing empty charts.
                    if (operators == null || operators.size() == 0) {
                        if (getActivity() != null) getActivity().onBackPressed();
                        return;
                    }
                    showOperatorsInfo();
                }, (error) -> {
                            if (getActivity() != null) getActivity().onBackPressed();
                        }, () -> {
                            if (getActivity() != null) getActivity().onBackPressed();
                        });
    }

    private void showOperatorsInfo() {
        // The result can arrive after the fragment has detached. Without a context the chart
        // builders cannot be created.
        if (getContext() == null || getActivity() == null) return;
        // Clears earlier charts so that calling this again does not stack duplicate views.
        llCharts.removeAllViews();

        // Only this first chart hides its top bar; the upload and signal charts below keep theirs.
        llCharts.addView(new ChartViewBuilder(getContext())
                .resetColors(true)
                .includeCustomHistoryItem(mHistoryItem)
                .hideTopBar(true)
                .setChartType(ChartViewBuilder.ChartType.DownloadSpeed)
                .setOperatorsData(operators).build());

        llCharts.addView(new ChartViewBuilder(getContext())
                .resetColors(true)
                .includeCustomHistoryItem(mHistoryItem)
                .setChartType(ChartViewBuilder.ChartType.UploadSpeed)
                .setOperatorsData(operators).build());

        llCharts.addView(new ChartViewBuilder(getContext())
                .resetColors(true)
                .includeCustomHistoryItem(mHistoryItem)
                .setChartType(ChartViewBuilder.ChartType.SignalStrength)
                .setOperatorsData(operators).build());

        // Ping charts are only shown when every operator has ping results
        boolean allHavePings = true;
        for (OperatorData operatorData : operators) {
            // The flag stays true only if every operator has a non-null, non-empty ping map. For
            // example, with three operators where one has an empty map, the result is false and no
            // ping row is added.
            allHavePings &= operatorData.getPings() != null && operatorData.getPings().size() > 0;
        }

        if (allHavePings) {
            @SuppressLint("InflateParams")
            View rowView = getLayoutInflater().inflate(R.layout.row_comparative_pings_charts_container, null);
            LinearLayout llPingsContainer = rowView.findViewById(R.id.llComparativePingsChartsContainer);
            // The ping server list comes from Firebase Remote Config as a JSON array. An empty
            // value skips the ping row entirely.
            String data = FirebaseRemoteConfig.getInstance().getString(Constants.CELL_PING_SERVERS);
            if (!data.isEmpty()) {
                // Only fields marked with Gson's @Expose annotation are read from the JSON.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                List<PingServer> servers = gson.fromJson(data, new TypeToken<List<PingServer>>() {}.getType());
                // The weight sum equals the number of servers and each chart gets weight 1, so the
                // charts share the row width equally.
                llPingsContainer.setWeightSum(servers.size());

                int pingsCount = operators.size();
                // There is one value per operator, plus one for the history item itself. For
                // example, three operators and a history item give an array of four values.
                if (mHistoryItem != null) pingsCount += 1;

                for (int s = 0; s < servers.size(); s++) {
                    PingServer server = servers.get(s);
                    float[] values = new float[pingsCount];
                    int i = 0;
                    // The history item's own ping, if present, comes first: -1 (not available)
                    // when the item has no entry for the server, e.g. one added to the config later
                    if (mHistoryItem != null) {
                        int index = mHistoryItem.getPingHistories().indexOf(server);
                        values[i++] = index < 0 ? -1 : mHistoryItem.getPingHistories().get(index).getPing();
                    }

                    for (OperatorData operator : operators) {
                        // Each operator's pings are looked up by server name, filling the slots
                        // after the history item's value in operator order.
                        values[i++] = operator.getPings().get(server.getName()).floatValue();
                    }

                    View chartView = new ComparativePingChartsBuilder(getContext())
                            .setPingAmounts(values)
                            .setPingServerIcon(server.getIcon())
                            .build();

                    llPingsContainer.addView(chartView);

                    // The layout params are read after addView, because adding the view to the
                    // LinearLayout gives it LinearLayout.LayoutParams, which makes this cast
                    // valid.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chartView.getLayoutParams();
                    layoutParams.weight = 1;
                    chartView.setLayoutParams(layoutParams);
                }

                // The ping row is attached only after all of its server charts have been added, so
                // it appears below the three other charts.
                llCharts.addView(rowView);
            }
        }
    }

    @Override
    protected String getScreenName() {
        return Analytics.SCREEN_HISTORY_COMPARATIVE_CHARTS;
    }

    @Override
    protected boolean needsConnection() {
        // Returns true, marking this screen as one that requires a network connection.
        return true;
    }
}
