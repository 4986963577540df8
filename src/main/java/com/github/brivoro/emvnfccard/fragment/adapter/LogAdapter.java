/*
 * Lists a command log as rows, each showing one sent entry and the received entry that follows it.
 * Entries are read in pairs, so row n uses indexes 2n and 2n+1. The sent entry's expanded flag
 * decides whether a decoded detail line appears under the row. Tapping a row flips that flag and
 * rebinds only that row.
 */
package com.github.brivoro.emvnfccard.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import bytes.hex.util.CHexConverter;

import com.github.brivoro.emvnfccard.log.LogEntry;
import com.github.brivoro.emvnfccard.model.PreferencesPrefs;
import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.utils.ByteUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class LogAdapter extends RecyclerView.Adapter {

    private List<LogEntry<String>> entries;

    public LogAdapter(List<LogEntry<String>> entries) {

        this.entries = entries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder vh = (ViewHolder) holder;
        vh.send.setText(entries.get(2 * position).text);
        vh.receive.setText(entries.get(2 * position + 1).text);


        // The detail shows when the row was expanded by a tap, or when the log-detail preference
        // is true for all rows.
        boolean expanded = entries.get(2 * position).expanded || Boolean.TRUE.equals(PreferencesPrefs.get(vh.receive.getContext()).getExpendLogDetail());

        if (expanded) {
            // The detail is derived from the text already shown in the receive view, parsed as hex
            // and turned into text by ByteUtils.toText.
            String detail = ByteUtils.toText(CHexConverter.fromHex(vh.receive.getText().toString()));
            if (StringUtils.isNotBlank(detail)) {
                vh.detail.setText(detail);
                vh.detail.setVisibility(View.VISIBLE);
            } else {
                // With nothing readable to show, the row's flag is cleared so the row is treated
                // as collapsed.
                entries.get(2 * position).expanded = false;
                vh.detail.setVisibility(View.GONE);

            }
        } else {
            vh.detail.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getItemCount() {

        // An odd trailing entry has no partner and is not shown; 5 entries give 2 rows, and row 1
        // reads entries 2 and 3.
        return entries.size() / 2;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.log_send)
        TextView send;
        @BindView(R.id.log_receive)
        TextView receive;
        @BindView(R.id.log_detail)
        TextView detail;

        @OnClick(R.id.log_row)
        public void onClick(View view) {

            Boolean.TRUE.equals(PreferencesPrefs.get(view.getContext()).getAlreadyDonate());
            // A row tapped while the list is being refreshed has no position yet
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The flag lives on the sent entry of the pair; notifyItemChanged makes
            // onBindViewHolder redraw only this row.
            entries.get(2 * getAdapterPosition()).expanded = !entries.get(2 * getAdapterPosition()).expanded;
            notifyItemChanged(getAdapterPosition());
        }

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
