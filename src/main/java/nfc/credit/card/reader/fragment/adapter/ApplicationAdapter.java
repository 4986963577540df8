/*
 * Shows one card per Application in the list and fills each card's table with title/value rows.
 * The same rows are collected as plain text for the card's share button. onBindViewHolder calls
 * addDetailRow for each field that is present, which adds a row to the table and appends the same
 * line to a StringBuilder. The finished text is stored in the holder's shareText, and onClick
 * later reads it, so sharing always uses the holder's latest bind. The Activity supplies the
 * localized strings and starts the share chooser.
 */
package nfc.credit.card.reader.fragment.adapter;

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


import com.github.brivoro.emvnfccard.model.Application;
import com.github.brivoro.emvnfccard.pro.R;

import bytes.hex.util.CHexConverter;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {

    public List<Application> applications;
    public Activity activity;

    /**
     * It is an inner (non-static) class so that onClick can reach the adapter's activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tl_extended_content)
        public TableLayout mTable;
        @BindView(R.id.extended_card_title)
        public TextView mTitle;
        public String shareText;

        @OnClick(R.id.extended_more)
        public void onClick(View view) {
            // shareText stays null until onBindViewHolder has run for this holder.
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity).setType("text/plain").setText(shareText);
            activity.startActivity(Intent.createChooser(builder.getIntent(), activity.getString(R.string.extended_share)));
        }

        public ViewHolder(View view) {
            super(view);
            // Fills mTable and mTitle and attaches the click handler through
            // ApplicationAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    public ApplicationAdapter(Activity activity, List<Application> applications) {
        this.applications = applications;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_detail_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Puts the screen and the shared text in the same order, because each row is added to parent
     * and appended to sb as "title content\n" in a single call.
     */
    public final void addDetailRow(final ViewGroup parent, final String title, final String content, final StringBuilder sb) {
        View row = View.inflate(parent.getContext(), R.layout.tablelayout_raw, null);
        TextView titleView = row.findViewById(R.id.extended_raw_title);
        titleView.setText(title);
        TextView contentView = row.findViewById(R.id.extended_raw_content);
        contentView.setText(content);
        parent.addView(row);
        sb.append(title).append(" ").append(content).append('\n');
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Application app = applications.get(i);
        // Holders are recycled, so rows left from an earlier bind must be removed before new rows
        // are added.
        viewHolder.mTable.removeAllViews();
        StringBuilder sb = new StringBuilder();
        StringBuilder shareTitle = new StringBuilder(activity.getString(R.string.extended_application_title));
        // sb receives only the base title here, because the label is appended to shareTitle later
        // and then only feeds the card's title.
        sb.append(shareTitle).append('\n');
        // The AID row is skipped when its hex form is empty. Otherwise the regex adds a space
        // after each hex pair and trim drops the last one, so "A0000000041010" becomes "A0 00 00
        // 00 04 10 10".
        if (StringUtils.isNotEmpty(CHexConverter.toHexNoSpace(app.getAid()))) {
            String aid = CHexConverter.toHexNoSpace(app.getAid());
            addDetailRow(
                    viewHolder.mTable,
                    activity.getString(R.string.extended_application_AID),
                    StringUtils.isNotBlank(aid) ? StringUtils.deleteWhitespace(aid).replaceAll("[A-F0-9]{2}", "$0 ").trim() : "",
                    sb);
        }
        if (StringUtils.isNotEmpty(app.getApplicationLabel())) {
            addDetailRow(
                    viewHolder.mTable,
                    activity.getString(R.string.extended_application_label),
                    app.getApplicationLabel(),
                    sb);
            // With label "VISA", the card title becomes the localized title followed by " VISA".
            shareTitle.append(" ").append(app.getApplicationLabel());
        }
        viewHolder.mTitle.setText(shareTitle);
        // Priority is the only row added unconditionally.
        addDetailRow(
                viewHolder.mTable,
                activity.getString(R.string.extended_application_priority),
                String.valueOf(app.getPriority()),
                sb);
        // A counter of -1 is treated as not read, and its row is left out.
        if (app.getTransactionCounter() != -1) {
            addDetailRow(
                    viewHolder.mTable,
                    activity.getString(R.string.extended_application_transaction),
                    String.valueOf(app.getTransactionCounter()),
                    sb);
        }
        // A value of -1 drops the row. Otherwise the count is followed by the localized "times"
        // word, for example "3 times".
        if (app.getLeftPinTry() != -1) {
            addDetailRow(
                    viewHolder.mTable,
                    activity.getString(R.string.extended_application_pin_try),
                    String.valueOf(app.getLeftPinTry()) + " " + activity.getString(R.string.extended_title_times),
                    sb);
        }
        // Each bind replaces the text the share button will send.
        viewHolder.shareText = sb.toString();
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards instead of throwing.
        return applications == null ? 0 : applications.size();
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

}
