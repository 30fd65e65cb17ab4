/*
 * Comparison screen for the current session. It loads the session's saved operator data from Room
 * and builds download, upload and signal-strength charts. When every operator has ping data and
 * the remote config lists ping servers, it adds a row of per-server ping charts. The user's latest
 * history entry is the first value in each ping chart, when one exists. The operator list and
 * server list are kept in fields so showPings can read them after showOperatorsInfo fills them.
 */
package com.valriria.cellinfo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.components.ChartViewBuilder;
import com.valriria.cellinfo.components.ComparativePingChartsBuilder;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.OperatorData;
import com.valriria.cellinfo.data.PingServer;
import com.valriria.cellinfo.utils.AnalyticsHelper;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.Constants.Analytics;
import com.valriria.cellinfo.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ComparativeDataFragment extends BaseFragment {

    /**
     * Container that receives every chart view; filled by showOperatorsInfo.
     */
    private LinearLayout llCharts;

    private List<OperatorData> operators;
    private List<PingServer> pingServers;
    /**
     * Subscription to the Room query, kept so onDestroyView can dispose it.
     */
    private Disposable loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comparative_data, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llCharts = view.findViewById(R.id.llCharts);

        TextView tvPageTitle = view.findViewById(R.id.tvPageTitle);
        tvPageTitle.setText(Utils.getCellInfoCoolText());

        // Replaces this screen with the speed test and adds it to the back stack, so back returns
        // here.
        view.findViewById(R.id.tvSpeedTest).setOnClickListener(v -> {
            AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON, Analytics.CONTENT_GO_TO_SPEED_TEST, getScreenName());
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.container, new SpeedTestFragment())
                    .addToBackStack("SpeedTest")
                    .commit();
        });

        // Loaded off the main thread. If the session has no row (empty completion) or the load
        // fails, the screen is left. Disposed with the view, so a late answer does nothing.
        loading = CellInfoApplication.getDatabase().getOperatorDataHolderDao()
                .findOperatorDataHolderByUUID(CellInfoApplication.getSessionUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        operatorDataHolder -> {
                            // Stored in the field because showOperatorsInfo and showPings read the
                            // list from there.
                            operators = operatorDataHolder.getOperatorDataList();

                            showOperatorsInfo();
                        },
                        error -> {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        },
                        () -> {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                );

    }

    @Override
    public void onDestroyView() {
        // Always set by onViewCreated before any view teardown, so it is not null here.
        loading.dispose();
        super.onDestroyView();
    }

    private void showOperatorsInfo() {
        // Cleared first, so building again does not add duplicate charts.
        llCharts.removeAllViews();

        // Returns with the container left empty if the fragment is no longer attached.
        if (getContext() == null) {
            return;
        }

        // Only the first chart hides its top bar.
        llCharts.addView(new ChartViewBuilder(getContext())
                .resetColors(true)
                .includeUserData(true)
                .hideTopBar(true)
                .setChartType(ChartViewBuilder.ChartType.DownloadSpeed)
                .setOperatorsData(operators)
                .build());

        llCharts.addView(new ChartViewBuilder(getContext())
                .resetColors(true)
                .includeUserData(true)
                .setChartType(ChartViewBuilder.ChartType.UploadSpeed)
                .setOperatorsData(operators)
                .build());

        llCharts.addView(new ChartViewBuilder(getContext())
                .resetColors(true)
                .includeUserData(true)
                .setChartType(ChartViewBuilder.ChartType.SignalStrength)
                .setOperatorsData(operators)
                .build());

        // True only if every operator has a non-empty pings map. For example, three operators
        // where one has an empty map give false and no ping row. An empty operator list leaves it
        // true.
        boolean hasPingData = true;
        for (OperatorData operatorData : operators) {
            hasPingData &= operatorData.getPings() != null && operatorData.getPings().size() > 0;
        }

        if (hasPingData) {
            // The server list comes from remote config as JSON. An empty string means no ping row
            // is shown.
            String pingServersJson = FirebaseRemoteConfig.getInstance().getString(Constants.CELL_PING_SERVERS);

            if (!pingServersJson.isEmpty()) {
                // Only PingServer fields with an Expose annotation are read from the config JSON.
                pingServers = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create().fromJson(pingServersJson, new TypeToken<List<PingServer>>(){}.getType());

                // May be null; showPings then leaves out the user's slot.
                History latestHistoryItem = CellInfoApplication.getDatabase().getHistoryDao().findLatestHistoryItem();
                showPings(latestHistoryItem);
            }
        }
    }

    private void showPings(History latestHistoryItem) {
        // One slot per operator, plus one for the user when there is history. For example, three
        // operators and a history item give four slots, and the user's value is in slot 0.
        int pingsSize = operators.size() + (latestHistoryItem != null ? 1 : 0);

        View rootView = getLayoutInflater().inflate(R.layout.row_comparative_pings_charts_container, null);

        LinearLayout llComparativePingsChartsContainer = rootView
                .findViewById(R.id.llComparativePingsChartsContainer);

        // The weight sum equals the server count and each chart below gets weight 1, so the charts
        // share the row width equally.
        llComparativePingsChartsContainer.setWeightSum(pingServers.size());

        for (int i = 0; i < pingServers.size(); i++) {
            final PingServer pingServer = pingServers.get(i);

            float [] pingAmounts = new float[pingsSize];

            int offset = 0;

            if (latestHistoryItem != null) {
                offset++;
                // Finds this server's entry in the history with indexOf, so it relies on
                // PingServer equality. Slot 0 holds the user's value, -1 (not available) when
                // the history has no entry for the server, e.g. one added to the config later.
                int index = latestHistoryItem.getPingHistories().indexOf(pingServer);
                pingAmounts[0] = index < 0 ? -1 : latestHistoryItem.getPingHistories().get(index).getPing();
            }

            for (OperatorData operatorData : operators) {
                // Each operator's pings must hold an entry for every configured server's name.
                // Operator values follow the user's slot, in list order.
                pingAmounts[offset] = operatorData.getPings().get(pingServer.getName()).floatValue();
                offset++;
            }

            View pingMini = new ComparativePingChartsBuilder(getContext())
                    .setPingAmounts(pingAmounts)
                    .setPingServerIcon(pingServer.getIcon())
                    .build();

            llComparativePingsChartsContainer.addView(pingMini);
            // Read after addView, which gives the child LinearLayout params if it had none, so the
            // cast and the weight change apply.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pingMini.getLayoutParams();
            lp.weight = 1f;
            pingMini.setLayoutParams(lp);
        }

        // All ping charts go in one row, added after the three main charts.
        llCharts.addView(rootView);
    }

    @Override
    protected String getScreenName() {
        return Analytics.SCREEN_COMPARATIVE_CHARTS;
    }

    @Override
    protected boolean needsConnection() {
        return false;
    }
}
