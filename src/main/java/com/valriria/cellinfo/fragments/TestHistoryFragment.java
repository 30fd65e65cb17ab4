/*
 * Lists past speed-test results, newest first, and lets the user open one, clear them all, or
 * start a new test. getConfigs reads all histories on the IO scheduler and handles them on the
 * main thread. A non-empty list is cached in mHistoryItems and shown through HistoryListAdapter;
 * an empty list or a read error switches to the empty state. The empty state offers a button that
 * opens SpeedTestFragment on the back stack. Clearing empties the table, drops the cache and shows
 * the empty state.
 */
package com.valriria.cellinfo.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.MainActivity;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.components.HistoryListAdapter;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.utils.AnalyticsHelper;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.Constants.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TestHistoryFragment extends BaseFragment {

    private RecyclerView rvHistory;
    /**
     * Non-null only after a query returned at least one row. It is reset to null when history is
     * cleared, so the next getConfigs queries the database again.
     */
    private List<History> mHistoryItems;
    private TextView tvSpeedTest;
    private TextView tvCompare;
    private ImageView imgNoData;
    private ImageView imgStartTesting;
    private TextView tvStartTesting;
    private ImageView imgClearHistory;
    private TextView tvNoData;
    private ProgressBar progressBar;
    private boolean showComparativeData = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tells the hosting MainActivity to mark tab 1 as selected. This assumes the activity is a
        // MainActivity.
        if (getActivity() != null)
            ((MainActivity) getActivity()).changeTabState(1);
        return inflater.inflate(R.layout.fragment_test_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgNoData = view.findViewById(R.id.imgNoData);
        imgStartTesting = view.findViewById(R.id.imgStartTesting);
        tvStartTesting = view.findViewById(R.id.tvStartTesting);
        tvNoData = view.findViewById(R.id.tvNoData);
        // The start-testing button in the empty state replaces this screen with a new
        // SpeedTestFragment, so back returns here.
        imgStartTesting.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON, Analytics.CONTENT_TEST_NOW, getScreenName());
                getFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.container, new SpeedTestFragment())
                        .addToBackStack("SpeedTest")
                        .commit();
            }
        });

        view.findViewById(R.id.tvHistoryDescription).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvPageTitle)).setText(R.string.results);

        imgClearHistory = view.findViewById(R.id.imgClearHistory);
        // The table is emptied only after the user confirms in the dialog. Choosing "no" dismisses
        // it without changes.
        imgClearHistory.setOnClickListener(v ->
        {
            AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_BUTTON, Analytics.CONTENT_CLEAR_HISTORY, getScreenName());
            new AlertDialog.Builder(v.getContext())
                    .setMessage(R.string.are_you_sure_you_wanna_clear_history)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        if (getContext() != null) {
                            // Deletes every stored row, drops the cached list so the next visit
                            // reads the database again, and switches to the empty state.
                            CellInfoApplication.getDatabase().getHistoryDao().nukeTable();
                            mHistoryItems = null;
                            showEmptyView();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .create().show();
        });
        rvHistory = view.findViewById(R.id.rvResults);
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        tvCompare = view.findViewById(R.id.tvCompare);
        tvSpeedTest = view.findViewById(R.id.tvSpeedTest);
        progressBar = view.findViewById(R.id.progress);
        tvCompare.setVisibility(View.GONE);
        tvSpeedTest.setVisibility(View.GONE);

        // Must run after every view field above is bound, because getConfigs and the view helpers
        // use them straight away.
        getConfigs();
    }

    private void getConfigs() {
        clearViews();
        showComparativeData = FirebaseRemoteConfig.getInstance().getBoolean(Constants.SHOW_COMPARATIVE_DATA);

        progressBar.setVisibility(View.GONE);
        tvCompare.setVisibility(View.GONE);
        tvSpeedTest.setVisibility(View.GONE);
        // A cached list skips the database. A view rebuilt for this same fragment instance shows
        // the earlier list without querying again.
        if (mHistoryItems == null) {
            // The query runs on the IO scheduler, and results are delivered on the main thread,
            // where views may be changed.
            CellInfoApplication.getDatabase().getHistoryDao().getAllHistoriesDESC()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(historyItems -> {
                        // An empty result is not cached, so a later visit queries again. A read
                        // error also ends in the empty state.
                        if (historyItems.size() == 0) {
                            showEmptyView();
                        } else {
                            mHistoryItems = historyItems;
                            showHistoryList(historyItems);
                        }
                    }, e -> showEmptyView());
        } else {
            showHistoryList(mHistoryItems);
        }
    }

    /**
     * Removing the adapter clears any rows shown before.
     */
    private void clearViews() {
        tvCompare.setVisibility(View.GONE);
        tvSpeedTest.setVisibility(View.GONE);
        rvHistory.setAdapter(null);
    }

    /**
     * Hides the list and shows the no-data image, text and start-testing button.
     */
    private void showEmptyView() {
        clearViews();
        progressBar.setVisibility(View.GONE);
        imgStartTesting.setVisibility(View.VISIBLE);
        imgNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvStartTesting.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter on each call and makes the clear-history button visible. A tapped item
     * opens its details screen on the back stack.
     */
    private void showHistoryList(List<History> historyItems) {
        imgClearHistory.setVisibility(View.VISIBLE);
        HistoryListAdapter adapter = new HistoryListAdapter(historyItems);
        adapter.setOnHistoryItemClickListener((data, position) -> {
            Bundle args = new Bundle();
            // The details screen gets only the test's date, as epoch milliseconds under the key
            // "date".
            args.putLong("date", data.getDate().getTime());
            HistoryItemDetailsFragment fragment = new HistoryItemDetailsFragment();
            fragment.setArguments(args);
            if (getFragmentManager() != null) {
                AnalyticsHelper.trackClickEvent(Analytics.ORIGIN_LIST_ITEM, Analytics.CONTENT_HISTORY_LIST_ITEM, getScreenName());
                getFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.container, fragment)
                        .addToBackStack("ResultDetails")
                        .commit();
            }
        });
        rvHistory.setAdapter(adapter);
    }

    @Override
    protected String getScreenName() {
        return Analytics.SCREEN_HISTORY;
    }

    @Override
    protected boolean needsConnection() {
        return false;
    }
}
