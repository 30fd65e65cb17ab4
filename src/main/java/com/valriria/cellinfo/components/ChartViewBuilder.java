/*
 * Builds one bar chart row comparing the user's latest test result with a list of operators, for
 * download speed, upload speed or signal strength. Setters record options on the builder, and
 * build() inflates the row, turns the user's History entry (if any) into an extra OperatorData,
 * and makes one single-bar column per entry. The user's column always comes first, followed by the
 * operators in list order. Bar colours come from Utils.pickColor, once per column. Speeds are
 * divided by 8 when the MBps testing unit is chosen.
 */
package com.valriria.cellinfo.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.R;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.OperatorData;
import com.valriria.cellinfo.utils.AppPreferencesManager;
import com.valriria.cellinfo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ChartViewBuilder {

    /**
     * When true, build() calls Utils.resetColorPicker before any Utils.pickColor call, so the
     * colour sequence restarts for this chart.
     */
    private boolean mResetColors;
    private boolean mHideTopBar;
    private Context mContext;
    private ChartType mChartType;
    private List<OperatorData> mOperatorsData;
    private ViewGroup mContainer;
    /**
     * Only matters when no history item was given: build() then loads the latest stored History
     * from the database.
     */
    private boolean mIncludeUserResult;
    /**
     * An explicit entry set by includeCustomHistoryItem, or the database row loaded by build().
     * Once loaded it stays cached, so later build() calls on this builder reuse it.
     */
    private History mHistoryItem;

    /**
     * Defaults to a download chart with an empty operator list, so build() works even if no setter
     * is called.
     */
    public ChartViewBuilder(@NonNull Context context) {
        mContext = context;
        mChartType = ChartType.DownloadSpeed;
        mOperatorsData = new ArrayList<>();
    }

    public ChartViewBuilder setChartType(ChartType chartType) {
        mChartType = chartType;
        return this;
    }

    /**
     * The list must not be null, because build() loops over it without a null check.
     */
    public ChartViewBuilder setOperatorsData(List<OperatorData> data) {
        mOperatorsData = data;
        return this;
    }

    /**
     * Used only as the parent for layout parameters during inflation. The returned view is not
     * attached, so the caller must add it.
     */
    public ChartViewBuilder setContainer(ViewGroup container) {
        mContainer = container;
        return this;
    }

    public ChartViewBuilder resetColors(boolean resetColors) {
        mResetColors = resetColors;
        return this;
    }

    public ChartViewBuilder hideTopBar(boolean hideTopBar) {
        mHideTopBar = hideTopBar;
        return this;
    }

    public ChartViewBuilder includeUserData(boolean display) {
        mIncludeUserResult = display;
        return this;
    }

    public ChartViewBuilder includeCustomHistoryItem(History history) {
        mHistoryItem = history;
        return this;
    }

    /**
     * Reads all options at call time and returns a new row view each time. A null chart type
     * throws in the switch, since the switch has no default branch.
     */
    public View build() {
        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.row_bar_chart, mContainer, false);

        // Read once, so every column in this chart uses the same unit.
        AppPreferencesManager.Unit testingUnit = AppPreferencesManager.getInstance().getTestingUnit();

        if (mResetColors) {
            Utils.resetColorPicker();
        }

        // INVISIBLE, not GONE, so the top bar still takes its space and rows with and without it
        // line up.
        if (mHideTopBar) {
            rootView.findViewById(R.id.viewChartTopBar)
                    .setVisibility(View.INVISIBLE);
        }

        List<Column> columnList = new ArrayList<>();
        TextView tvChartTitle = rootView.findViewById(R.id.tvChartTitle);
        ImageView imgChartIcon = rootView.findViewById(R.id.imgChartIcon);
        ColumnChartView chart = rootView.findViewById(R.id.ccvComparativeDataChart);
        ColumnChartData data = new ColumnChartData(columnList);

        // An explicit history item takes priority, and the database is queried only when none was
        // set. The result is written back into the field.
        if (mHistoryItem == null && mIncludeUserResult) {
            mHistoryItem = CellInfoApplication.getDatabase().getHistoryDao().findLatestHistoryItem();
        }

        OperatorData userAsAnOperator = null;

        // The user's result is wrapped as an OperatorData so the chart branches can read it with
        // the same getters used for operators.
        if (mHistoryItem != null) {
            userAsAnOperator = new OperatorData();
            String name = mContext.getString(R.string.you);
            // getOperatorName must not be null here. When it is "wifi" in any case, the label
            // becomes "You" on one line and the operator name on the next.
            if (mHistoryItem.getOperatorName().equalsIgnoreCase("wifi")) {
                name += "\n" + mHistoryItem.getOperatorName();
            }
            userAsAnOperator.setName(name);

            // Integer.MAX_VALUE marks a missing signal strength value
            if (mHistoryItem.getNetworkStrength() == Integer.MAX_VALUE) {
                userAsAnOperator.setSignal4G(0d);
            } else {
                userAsAnOperator.setSignal4G(mHistoryItem.getNetworkStrength());
            }

            userAsAnOperator.setDownloadSpeed((float) mHistoryItem.getDownloadSpeed());
            userAsAnOperator.setUploadSpeed((float) mHistoryItem.getUploadSpeed());
        }

        // Each branch sets the title, colour and icon, then adds the user's column (if any) and
        // one column per operator. Each column holds one value labelled with its name.
        switch (mChartType) {
            case UploadSpeed:
                tvChartTitle.setText(R.string.upload_speed);
                tvChartTitle.setTextColor(ContextCompat.getColor(mContext, R.color.upload));
                imgChartIcon.setImageResource(R.drawable.ic_upload);

                if (userAsAnOperator != null) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    float upload = userAsAnOperator.getUploadSpeed();

                    // Stored speeds are divided by 8 for MBps. For example, 40 becomes 5.
                    if (testingUnit == AppPreferencesManager.Unit.MBps) {
                        upload /= 8;
                    }

                    SubcolumnValue value = new SubcolumnValue(upload, Utils.pickColor(mContext));
                    value.setLabel(userAsAnOperator.getName());

                    values.add(value);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);
                    columnList.add(column);
                }

                // Operators follow the user's column in list order. Each operator gets a fresh
                // pickColor value.
                for (int i = 0; i < mOperatorsData.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    float upload = mOperatorsData.get(i).getUploadSpeed();

                    if (testingUnit == AppPreferencesManager.Unit.MBps) {
                        upload /= 8;
                    }

                    SubcolumnValue value = new SubcolumnValue(upload
                            , Utils.pickColor(mContext));
                    value.setLabel(mOperatorsData.get(i).getName());

                    values.add(value);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columnList.add(column);
                }

                // Speed bars rise from 0.
                data.setBaseValue(0f);
                break;
            case DownloadSpeed:
                tvChartTitle.setText(R.string.download_speed);
                tvChartTitle.setTextColor(ContextCompat.getColor(mContext, R.color.download));
                imgChartIcon.setImageResource(R.drawable.ic_download);

                if (userAsAnOperator != null) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    float download = userAsAnOperator.getDownloadSpeed();

                    if (testingUnit == AppPreferencesManager.Unit.MBps) {
                        download /= 8;
                    }
                    SubcolumnValue value = new SubcolumnValue(download, Utils.pickColor(mContext));
                    value.setLabel(userAsAnOperator.getName());

                    values.add(value);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columnList.add(column);
                }

                for (int i = 0; i < mOperatorsData.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    float download = mOperatorsData.get(i).getDownloadSpeed();

                    if (testingUnit == AppPreferencesManager.Unit.MBps) {
                        download /= 8;
                    }
                    SubcolumnValue value = new SubcolumnValue(download
                            , Utils.pickColor(mContext));
                    value.setLabel(mOperatorsData.get(i).getName());

                    values.add(value);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columnList.add(column);
                }

                data.setBaseValue(0f);
                break;
            case SignalStrength:
                tvChartTitle.setText(R.string.signal_strength);
                tvChartTitle.setTextColor(ContextCompat.getColor(mContext, R.color.signalStrength));
                imgChartIcon.setImageResource(R.drawable.ic_signal_strength);

                // A null signal is drawn as 0.
                if (userAsAnOperator != null) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    Double signal = userAsAnOperator.getSignal4G();
                    if (signal == null) {
                        signal = 0.0;
                    }

                    SubcolumnValue value = new SubcolumnValue(signal.floatValue()
                            , Utils.pickColor(mContext));
                    value.setLabel(userAsAnOperator.getName());

                    values.add(value);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columnList.add(column);
                }

                for (int i = 0; i < mOperatorsData.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    Double signal = mOperatorsData.get(i).getSignal4G();

                    if (signal == null) {
                        signal = 0.0;
                    }

                    SubcolumnValue value = new SubcolumnValue(signal.floatValue()
                            , Utils.pickColor(mContext));
                    value.setLabel(mOperatorsData.get(i).getName());

                    values.add(value);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columnList.add(column);
                }

                // Signal bars rise from -120 instead of 0, so a value of -80 is drawn as a bar 40
                // units tall.
                data.setBaseValue(-120f);
                break;
        }

        data.setValueLabelTextSize(9);

        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextSize(10);
        axisY.setTextColor(ContextCompat.getColor(mContext, R.color.lightGray));
        axisY.setLineColor(ContextCompat.getColor(mContext, R.color.gray));

        data.setAxisYLeft(axisY);
        // No bottom axis is drawn. The per-value labels set above show the names on the bars
        // instead.
        data.setAxisXBottom(null);

        chart.setColumnChartData(data);
        // Zoom is off, so the chart stays at the full range of the data.
        chart.setZoomEnabled(false);
        chart.setVisibility(View.VISIBLE);

        return rootView;
    }

    public enum ChartType {
        DownloadSpeed,
        UploadSpeed,
        SignalStrength
    }
}
