/*
 * Shows transaction records as multiple-choice list rows, one per holder in the given list: each
 * row's text joins the record's date, amount and currency code, and its check mark follows the
 * holder's selected flag.
 */
package app.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.github.brivoro.emvnfccard.model.EmvTransactionRecord;

import java.text.DateFormat;
import java.util.List;

import app.holder.ValueHolder;

/**
 * One checkable row a transaction: its date, amount and currency, checked when selected.
 */
public class CheckableAdapter extends BaseAdapter {

    public final List<ValueHolder<EmvTransactionRecord>> items;

    public CheckableAdapter(List<ValueHolder<EmvTransactionRecord>> items) {
        // The caller's list is kept by reference, so edits to it show once the list view is told
        // the data changed.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ValueHolder<EmvTransactionRecord> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row, otherwise inflates the platform multiple-choice layout whose root
        // is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        EmvTransactionRecord record = items.get(position).value;
        StringBuilder text = new StringBuilder();
        if (record.getDate() != null) {
            text.append(DateFormat.getDateInstance().format(record.getDate())).append("  ");
        }
        text.append(record.getAmount());
        if (record.getCurrency() != null) {
            text.append(' ').append(record.getCurrency().getCurrencyCode());
        }
        row.setText(text);
        // Set on every bind so a recycled row never keeps the previous item's check mark.
        row.setChecked(items.get(position).selected);
        return row;
    }
}
