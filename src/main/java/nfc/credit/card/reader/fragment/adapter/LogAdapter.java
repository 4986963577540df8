/*
 * Shows an exchange log as rows of sent/received pairs. The flat list holds each sent value at
 * index 2k and its reply at index 2k+1. Row k binds both entries, and it shows the reply decoded
 * as text when the row is expanded or the expand-detail preference is on. Tapping a row flips the
 * expanded flag on its sent entry and rebinds only that row.
 */
package nfc.credit.card.reader.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.github.brivoro.emvnfccard.pro.R;

import app.holder.ValueHolder;

import bytes.hex.util.CHexConverter;

import com.github.brivoro.emvnfccard.utils.ByteUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import nfc.credit.card.reader.model.PreferencesPrefs;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    /**
     * The expanded flag is kept in selected of the sent entry (even index) only.
     */
    public List<ValueHolder<String>> logs;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.log_send)
        public TextView send;
        @BindView(R.id.log_receive)
        public TextView receive;
        @BindView(R.id.log_detail)
        public TextView detail;

        @OnClick(R.id.log_row)
        public void onClick(View v) {
            Boolean.TRUE.equals(PreferencesPrefs.get(v.getContext()).getAlreadyDonate());
            // A row tapped while the list is being refreshed has no position yet
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The flag lives on the even entry, so tapping row 3 flips logs[6].selected.
            logs.get(getAdapterPosition() * 2).selected = !logs.get(getAdapterPosition() * 2).selected;
            // Only this row is rebound, which re-runs onBindViewHolder to show or hide the detail.
            LogAdapter.this.notifyItemChanged(getAdapterPosition());
        }

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public LogAdapter(List<ValueHolder<String>> logs) {
        this.logs = logs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Row i reads entries 2i and 2i+1, so row 2 shows logs[4] and logs[5].
        viewHolder.send.setText(logs.get(i * 2).value);
        viewHolder.receive.setText(logs.get(i * 2 + 1).value);
        if (logs.get(i * 2).selected || Boolean.TRUE.equals(PreferencesPrefs.get(viewHolder.receive.getContext()).getExpendLogDetail())) {
            // Decode receive to string
            String decoded = ByteUtils.toText(CHexConverter.fromHex(viewHolder.receive.getText().toString()));
            // The hex comes back from the receive view's text, which was just set from logs[2i+1].
            // A blank result means there is no readable text to show.
            if (StringUtils.isNotBlank(decoded)) {
                viewHolder.detail.setText(decoded);
                viewHolder.detail.setVisibility(View.VISIBLE);
            } else {
                // The flag is reset so the row is not left marked expanded while its detail is
                // hidden, and the next tap will try again.
                logs.get(i * 2).selected = false;
                viewHolder.detail.setVisibility(View.GONE);
            }
        } else {
            // A recycled holder may still show the detail from an earlier row, so it is hidden
            // explicitly.
            viewHolder.detail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // This uses integer division, so 7 entries give 3 rows and the unpaired last entry is not
        // shown.
        return logs.size() / 2;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

}
