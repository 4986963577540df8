/*
 * Lists the transaction records of every application on the card held by the home activity, and
 * lets the user toggle a selection flag on each row. The list is rebuilt from the activity on
 * every resume. The flags survive pause and resume through checkedState, and survive recreation
 * through the saved bundle under LIST_STATE; both are matched by flat position in items.
 * onCreateView must bind the views before onViewCreated and onResume touch mListView.
 */
package nfc.credit.card.reader.fragment.viewpager;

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

import com.github.brivoro.emvnfccard.model.Application;
import com.github.brivoro.emvnfccard.model.EmvTransactionRecord;
import com.github.brivoro.emvnfccard.pro.R;

import app.holder.ValueHolder;
import app.ui.pager.CheckableAdapter;

import java.util.ArrayList;
import java.util.List;

import nfc.credit.card.reader.activity.HomeActivity;

/**
 * Display list of transaction
 *
 */
public class TransactionFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_event)
    public ListView mListView;

    @BindView(R.id.emptyHisto)
    public CardView mEmptyView;

    /**
     * Selection flags kept at pause or restored from the saved state, indexed the same way as
     * items.
     */
    public boolean[] checkedState = null;

    /**
     * Replaced by a new adapter over items on every resume.
     */
    public BaseAdapter adapter;

    /**
     * One flat list of wrapped records; its indexes match list positions and the entries of
     * checkedState.
     */
    public List<ValueHolder<EmvTransactionRecord>> items = new ArrayList<ValueHolder<EmvTransactionRecord>>();

    /**
     * The position indexes items directly because the adapter is built over that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // toggle selected state
        items.get(position).selected = !items.get(position).selected;
        // Redraws the rows so the adapter shows the new flag.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that a second resume does not append the same records again.
        items.clear();
        // Outside the home activity, or when no card is held, items stays empty and the empty view
        // set in onViewCreated is shown.
        if (getActivity() instanceof HomeActivity) {
            if (((HomeActivity) getActivity()).getCardDetail() != null) {
                // Records from all applications are flattened, in application order, into one
                // list.
                for (Application app : ((HomeActivity) getActivity()).getCardDetail().getCard().getApplications()) {
                    if (app.getListTransactions() != null) {
                        for (int i = 0; i < app.getListTransactions().size(); i++) {
                            ValueHolder<EmvTransactionRecord> holder = new ValueHolder<EmvTransactionRecord>(app.getListTransactions().get(i));
                            // The flags are restored by flat position in items, the order they
                            // were saved in. A saved array shorter than the current list leaves
                            // the extra records unselected, and a longer one is partly ignored.
                            if (checkedState != null && items.size() < checkedState.length) {
                                holder.selected = checkedState[items.size()];
                            }
                            items.add(holder);
                        }
                    }
                }
            }
        }
        adapter = new CheckableAdapter(items);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flags of the rows shown, so that onResume rebuilds the list with them
        checkedState = new boolean[items.size()];
        for (int i = 0; i < checkedState.length; i++) {
            checkedState[i] = items.get(i).selected;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same flags that onPause captures, written to the bundle so that onViewCreated can
        // put them back into checkedState after recreation.
        boolean[] state = new boolean[items.size()];
        for (int i = 0; i < state.length; i++) {
            state[i] = items.get(i).selected;
        }
        outState.putBooleanArray("LIST_STATE", state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        // Fills mListView and mEmptyView through the generated binding, which onViewCreated and
        // onResume rely on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setEmptyView(mEmptyView);

        // Only on recreation; otherwise checkedState keeps whatever the last pause stored.
        if (savedInstanceState != null) {
            checkedState = savedInstanceState.getBooleanArray("LIST_STATE");
        }
    }
}
