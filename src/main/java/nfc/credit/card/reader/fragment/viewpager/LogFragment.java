package nfc.credit.card.reader.fragment.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.brivoro.emvnfccard.pro.R;

import java.util.ArrayList;
import java.util.List;

import app.holder.ValueHolder;
import app.util.DaoUtils;
import nfc.credit.card.reader.activity.HomeActivity;
import nfc.credit.card.reader.fragment.adapter.LogAdapter;
import nfc.credit.card.reader.model.CardDetail;

/**
 * Shows the commands sent to the card and its responses; the activity's fab deletes the selected rows
 */
public class LogFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Log entries, a command then its response
     */
    public final List<ValueHolder<String>> logs = new ArrayList<ValueHolder<String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new LogAdapter(logs));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).getFab().setOnClickListener(this);
        showLogs();
    }

    /**
     * Fills the list from the log saved with the card
     */
    public void showLogs() {
        // Cleared first so repeated loads do not duplicate rows; a missing card or log list leaves
        // the list empty.
        logs.clear();
        CardDetail cardDetail = ((HomeActivity) getActivity()).getCardDetail();
        if (cardDetail != null && cardDetail.getLogList() != null) {
            for (String log : cardDetail.getLogList()) {
                logs.add(new ValueHolder<String>(log));
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Deletes the selected rows, command and response, and saves the card; with no card, nothing
     */
    @Override
    public void onClick(View v) {
        CardDetail cardDetail = ((HomeActivity) getActivity()).getCardDetail();
        if (cardDetail == null) {
            return;
        }
        List<String> kept = new ArrayList<String>();
        // i - i % 2 maps both 2 and 3 to 2, so a command and its response are kept or dropped
        // together; a last command with no response follows its own flag.
        for (int i = 0; i < logs.size(); i++) {
            // A row's flag is kept on its command, the even entry
            if (!logs.get(i - i % 2).selected) {
                kept.add(logs.get(i).value);
            }
        }
        // The kept entries replace the card's log before the card is saved.
        cardDetail.setLogList(kept);
        DaoUtils.saveOrUpdate(cardDetail);
        // Rows are rebuilt from the saved list, so what is shown matches what was stored.
        showLogs();
    }
}
