/*
 * Shows one card per EMV application in a RecyclerView and lets each card be shared as text.
 * onCreateViewHolder inflates a row whose ViewHolder binds its views through ButterKnife.
 * onBindViewHolder fills the row's table from the Application at that position and, through
 * addRow, builds a plain-text copy that it stores on the holder. Tapping the row's share button
 * sends that stored text to a share chooser, started from the activity given to the constructor.
 */
package com.github.brivoro.emvnfccard.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import bytes.hex.util.CHexConverter;

import com.github.brivoro.emvnfccard.model.Application;
import com.github.brivoro.emvnfccard.pro.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Applications adapter
 *
 */
public final class ApplicationAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference to the caller's list; a null list simply shows no rows.
     */
    private List<Application> applications;
    private Activity activity;


    /**
     * Construct a new adapter
     *
     * @param activity activity
     * @param applications applications
     */
    public ApplicationAdapter(Activity activity, List<Application> applications) {

        this.applications = applications;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final Application application = applications.get(position);
        // Holders are recycled, so rows left from a previously bound application are removed
        // before new ones are added.
        viewHolder.mTable.removeAllViews();
        StringBuilder sb = new StringBuilder();

        StringBuilder title = new StringBuilder(activity.getString(R.string.extended_application_title));
        // sb receives the title as it is at this point, so the label appended to title below
        // reaches the card header but not the shared text.
        sb.append(title).append('\n');

        // add aid
        if (StringUtils.isNotEmpty(CHexConverter.toHexNoSpace(application.getAid()))) {
            String aid = CHexConverter.toHexNoSpace(application.getAid());
            // The hex string is split into byte pairs, e.g. "A1B2C3" becomes "A1 B2 C3"; trim
            // drops the space added after the last pair.
            addRow(viewHolder.mTable, activity.getString(R.string.extended_application_AID), StringUtils.isNotBlank(aid) ? StringUtils.deleteWhitespace(aid).replaceAll("[A-F0-9]{2}", "$0 ").trim() : "", sb);
        }

        // add application label
        if (StringUtils.isNotEmpty(application.getApplicationLabel())) {
            addRow(viewHolder.mTable, activity.getString(R.string.extended_application_label), application.getApplicationLabel(), sb);
            title.append(" ").append(application.getApplicationLabel());
        }
        viewHolder.mTitle.setText(title);
        // add priority
        addRow(viewHolder.mTable, activity.getString(R.string.extended_application_priority), String.valueOf(application.getPriority()), sb);

        // add transaction counter
        if (application.getTransactionCounter() != -1) {
            addRow(viewHolder.mTable, activity.getString(R.string.extended_application_transaction), String.valueOf(application.getTransactionCounter()), sb);
        }

        // add pin try
        if (application.getLeftPinTry() != -1) {
            addRow(viewHolder.mTable, activity.getString(R.string.extended_application_pin_try), application.getLeftPinTry() + " " + activity.getString(R.string.extended_title_times), sb);
        }

        // Stored per holder so the share button sends the text of the application this holder
        // currently shows.
        viewHolder.shareText = sb.toString();
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows, so onBindViewHolder is never asked to read from it.
        return applications == null ? 0 : applications.size();
    }

    // Adds a row with the given key and value to the view
    // and appends them to the builder
    private static void addRow(ViewGroup table, String title, String content, StringBuilder builder) {

        // The row is inflated without a parent and then added to the table. Each call also appends
        // "title content" and a newline to the builder, so the shared text follows the on-screen
        // row order.
        View view = View.inflate(table.getContext(), R.layout.tablelayout_raw, null);
        ((TextView) view.findViewById(R.id.extended_raw_title)).setText(title);
        ((TextView) view.findViewById(R.id.extended_raw_content)).setText(content);
        table.addView(view);
        builder.append(title).append(" ").append(content).append('\n');
    }

    /**
     * ViewHolder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by onBindViewHolder; onClick shares whatever text was stored last.
         */
        String shareText;
        @BindView(R.id.tl_extended_content)
        TableLayout mTable;
        @BindView(R.id.extended_card_title)
        TextView mTitle;

        @OnClick(R.id.extended_more)
        public void onClick(View view) {
            // As a non-static inner class, the holder uses the adapter's activity both to build
            // the share intent and to start the chooser.
            Intent sendIntent = ShareCompat.IntentBuilder.from(activity)
                    .setType("text/plain")
                    .setText(shareText)
                    .getIntent();
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.extended_share)));
        }

        /**
         * Constructor
         *
         * @param itemView view
         */
        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
