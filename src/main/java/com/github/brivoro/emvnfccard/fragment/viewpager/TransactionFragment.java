/*
 * Shows every EMV transaction record of the card held by HomeActivity in a ListView, with a
 * checked flag per row that a tap toggles. onResume rebuilds the list each time from the card's
 * applications and reapplies saved flags by position. onPause and onSaveInstanceState copy the
 * flags out, and onViewCreated reads them back from the bundle. The checkedStates array links
 * these steps, so flags survive both a pause and a recreation of the fragment.
 */
package com.github.brivoro.emvnfccard.fragment.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.brivoro.emvnfccard.activity.HomeActivity;
import com.github.brivoro.emvnfccard.utils.LogEntry;
import com.github.brivoro.emvnfccard.fragment.adapter.TransactionListAdapter;
import com.github.brivoro.emvnfccard.model.Application;
import com.github.brivoro.emvnfccard.model.EmvTransactionRecord;
import com.github.brivoro.emvnfccard.pro.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_event)
    ListView mListView;

    @BindView(R.id.emptyHisto)
    CardView mEmptyView;

    private BaseAdapter adapter;

    /**
     * Flattened over all applications in the order getApplications returns them, and rebuilt on
     * every onResume.
     */
    private List<LogEntry<EmvTransactionRecord>> items = new ArrayList<>();

    /**
     * Null until the fragment pauses or its state is restored; otherwise holds checked flags by
     * position over the whole flattened list.
     */
    boolean[] checkedStates = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        // Must run before onViewCreated uses mListView and mEmptyView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The CardView shows while the adapter is empty, for example when the activity is not a
        // HomeActivity or holds no card detail.
        mListView.setEmptyView(mEmptyView);

        // Check for an existing list state
        if (savedInstanceState != null) {
            checkedStates = savedInstanceState.getBooleanArray("LIST_STATE");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared first so that repeated resumes do not append duplicate rows.
        items.clear();
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).cardDetail != null) {
            for (Application application : ((HomeActivity) getActivity()).cardDetail.getCard().getApplications()) {
                if (application.getListTransactions() != null) {
                    for (int i = 0; i < application.getListTransactions().size(); i++) {
                        LogEntry item = new LogEntry<>(application.getListTransactions().get(i));
                        // Saved states are indexed by position in the whole list
                        int position = items.size();
                        // For example, applications with three and two transactions give positions
                        // 0 to 4; if checkedStates has only three entries, rows 3 and 4 keep the
                        // flag LogEntry starts with.
                        if (checkedStates != null && position < checkedStates.length) {
                            item.checked = checkedStates[position];
                        }
                        items.add(item);
                    }
                }
            }
        }

        // A new adapter is created on each resume, so the list always shows the freshly built
        // items.
        adapter = new TransactionListAdapter(items);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the checked flags, so that onResume rebuilds the list with them
        checkedStates = new boolean[items.size()];
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = items.get(i).checked;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the entry in place, and notifyDataSetChanged makes the list redraw its rows with
        // the new flag.
        items.get(position).checked = !items.get(position).checked;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Boolean array to store checkbox state
        boolean[] checkedState = new boolean[items.size()];

        // Loop through all items and write to a boolean array
        for (int i = 0; i < checkedState.length; i++) {
            checkedState[i] = items.get(i).checked;
        }

        // The key must match the one read back in onViewCreated.
        outState.putBooleanArray("LIST_STATE", checkedState);
    }
}
