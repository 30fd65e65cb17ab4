/*
 * Binds stored History entries to RecyclerView rows showing the test date and time, download and
 * upload speeds, per-server pings, operator name and a signal rating. Speeds and pings are
 * formatted with the current testing unit's decimal count. Speeds are divided by 8 for the
 * megabyte unit. Ping sub-views are rebuilt only when a recycled row holds a different number of
 * them than the entry has pings, and are otherwise updated in place. Row clicks go to an optional
 * listener.
 */
package com.valriria.cellinfo.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriria.cellinfo.R;
import com.valriria.cellinfo.data.History;
import com.valriria.cellinfo.data.PingServer;
import com.valriria.cellinfo.utils.AppPreferencesManager;
import com.valriria.cellinfo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The adapter holds a reference to the given list. A null list shows no rows.
 */
public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.HistoryItemViewHolder> {

    private List<History> historyItems;
    private OnHistoryItemClickListener onHistoryItemClickListener;

    public HistoryListAdapter(List<History> historyItems) {
        this.historyItems = historyItems;
    }

    @NonNull
    @Override
    public HistoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_item, parent, false);
        return new HistoryItemViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HistoryItemViewHolder holder, int position) {
        History item = historyItems.get(position);
        // The date and time formats follow the device's locale and 12/24-hour setting.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(holder.itemView.getContext());
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(holder.itemView.getContext());

        holder.tvDateTime.setText(dateFormat.format(item.getDate()) + " "
                + timeFormat.format(item.getDate()));

        Context context = holder.itemView.getContext();
        AppPreferencesManager.Unit unit = AppPreferencesManager
                .getInstance()
                .getTestingUnit();

        // The unit must not be null, since equals is called on it. The Mbps unit shows one
        // decimal. Any other unit shows two decimals and the megabyte label.
        boolean isMbitPerSec = unit.equals(AppPreferencesManager.Unit.Mbps);
        String format = isMbitPerSec ? "%.1f" : "%.2f";
        String speedUnit = isMbitPerSec ? context.getString(R.string.unit_mega_bit_per_second) :
                context.getString(R.string.unit_mega_byte_per_second);

        // Ping views are inflated again only when the count differs, so recycled rows with the
        // same number of pings skip inflation.
        if (holder.llPingsContainer.getChildCount() != item.getPingHistories().size()) {
            holder.llPingsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());

            for (PingServer ps : item.getPingHistories()) {
                View vPing = inflater.inflate(R.layout.cell_history_ping_item
                        , holder.llPingsContainer
                        , false);

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each ping view gets weight 1, so all pings share the row width equally.
                params.weight = 1f;
                vPing.setLayoutParams(params);

                TextView tvPing = vPing.findViewById(R.id.tvPing);

                // A ping of -1 shows "not available" and -2 shows "failed". Any other value is
                // printed with the same format as the speeds.
                if (ps.getPing() == -1) {
                    tvPing.setText(R.string.not_available);
                } else if (ps.getPing() == -2) {
                    tvPing.setText(R.string.failed);
                } else {
                    tvPing.setText(String.format(Locale.getDefault()
                            , format
                            , ps.getPing()));
                }

                ImageView imgPingServerIcon = vPing.findViewById(R.id.imgPingServerIcon);
                // The icon is loaded for every ping view on every bind, because the recycled row
                // may have shown other servers.
                Picasso.get()
                        .load(ps.getIcon())
                        .fit()
                        .into(imgPingServerIcon);

                holder.llPingsContainer.addView(vPing);
            }
        } else {
            int index = 0;
            for (PingServer ps : item.getPingHistories()) {
                // The recycled row holds one ping view per ping, in order, whatever its servers.
                View vPing = holder.llPingsContainer.getChildAt(index++);
                TextView tvPing = vPing.findViewById(R.id.tvPing);

                if (ps.getPing() == -1) {
                    tvPing.setText(R.string.not_available);
                } else if (ps.getPing() == -2) {
                    tvPing.setText(R.string.failed);
                } else {
                    tvPing.setText(String.format(Locale.getDefault()
                            , format
                            , ps.getPing()));
                }

                ImageView imgPingServerIcon = vPing.findViewById(R.id.imgPingServerIcon);
                Picasso.get()
                        .load(ps.getIcon())
                        .fit()
                        .into(imgPingServerIcon);
            }
        }

        // Stored speeds are shown as they are for Mbps and divided by 8 otherwise. For example, 24
        // becomes 3.00.
        holder.tvDownloadSpeed.setText(String.format(Locale.getDefault()
                , format
                , isMbitPerSec ? item.getDownloadSpeed() : item.getDownloadSpeed() / 8));

        holder.tvUploadSpeed.setText(String.format(Locale.getDefault()
                , format
                , isMbitPerSec ? item.getUploadSpeed() : item.getUploadSpeed() / 8));

        // Three lines: the "You" label, the operator name, and the speed unit in parentheses.
        holder.tvOperatorName.setText(String.format("%s\n%s\n%s"
                , context.getString(R.string.you)
                , item.getOperatorName()
                , "(" + speedUnit + ")"));

        // Integer.MAX_VALUE marks a missing signal strength value
        if (item.getNetworkStrength() == Integer.MAX_VALUE) {
            holder.rbSignalStrength.setRating(0f);
        } else {
            // Utils.rateSignalStrength maps the stored strength to the rating bar's value.
            holder.rbSignalStrength.setRating(Utils.rateSignalStrength(item.getNetworkStrength()));
        }

        // The item is looked up by getAdapterPosition when the click happens, not by the bind-time
        // position. A row that moved since binding therefore reports its current item and
        // position.
        holder.itemView.setOnClickListener(v -> {
            if (onHistoryItemClickListener != null) {
                onHistoryItemClickListener
                        .onHistoryItemClicked(historyItems.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (historyItems == null) {
            return 0;
        }
        return historyItems.size();
    }

    public List<History> getHistoryItems() {
        return historyItems;
    }

    /**
     * Only swaps the list reference. No notify call is made here.
     */
    public void setHistoryItems(List<History> historyItems) {
        this.historyItems = historyItems;
    }

    public OnHistoryItemClickListener getOnHistoryItemClickListener() {
        return onHistoryItemClickListener;
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
    }

    public interface OnHistoryItemClickListener {
        void onHistoryItemClicked(History item, int position);
    }

    /**
     * Caches the row's child views once per holder, so binding does not repeat the findViewById
     * lookups.
     */
    public static class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDateTime;
        private AppCompatRatingBar rbSignalStrength;
        private TextView tvDownloadSpeed;
        private TextView tvUploadSpeed;
        private LinearLayout llPingsContainer;
        private TextView tvOperatorName;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            rbSignalStrength = itemView.findViewById(R.id.rbSignalStrength);
            tvDownloadSpeed = itemView.findViewById(R.id.tvDownloadSpeed);
            tvUploadSpeed = itemView.findViewById(R.id.tvUploadSpeed);
            llPingsContainer = itemView.findViewById(R.id.llPingsContainer);
            tvOperatorName = itemView.findViewById(R.id.tvOperatorName);
        }
    }
}
