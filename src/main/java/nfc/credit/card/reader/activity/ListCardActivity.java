/*
 * Lists the stored CardDetail objects and starts a read for each card tag delivered to the
 * activity. The adapter is created empty in onCreate. onNfcEnabled reloads every saved card
 * through DaoUtils and switches between the list and the empty view. Tags arrive through
 * onNewIntent and go to the inherited readCard. A long click toggles a row's selection in the
 * adapter. A short click opens HomeActivity for that card.
 */
package nfc.credit.card.reader.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.github.brivoro.emvnfccard.pro.R;

import java.util.ArrayList;
import java.util.List;

import app.list.ItemClickListener;
import app.util.DaoUtils;
import nfc.credit.card.reader.adapter.CardRecyclerViewAdapter;
import nfc.credit.card.reader.model.CardDetail;
import ui.card.CardBackgrounds;

/**
 * Launcher: lists the cards read and reads the ones presented to the phone
 */
public class ListCardActivity extends AbstractNfcActivity implements ItemClickListener {

    /**
     * List of the cards
     */
    public RecyclerView mRecyclerView;

    /**
     * View shown when no card was read
     */
    public View mEmptyView;

    /**
     * Adapter of the list
     */
    public CardRecyclerViewAdapter adapter;

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_list_card);
        ButterKnife.bind(this);
        // The views are looked up after setContentView, because before it findViewById returns
        // null.
        mRecyclerView = findViewById(R.id.card_list);
        mEmptyView = findViewById(R.id.card_list_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the RecyclerView has an adapter at once, and
        // onNfcEnabled later swaps in the loaded cards.
        adapter = new CardRecyclerViewAdapter(this, this, new ArrayList<CardDetail>());
        mRecyclerView.setAdapter(adapter);
        initViews();
    }

    @Override
    public void onNfcEnabled() {
        List<CardDetail> cards = DaoUtils.loadAll(getApplicationContext(), CardDetail.class);
        // A null result from loadAll becomes an empty list, so the isEmpty checks below never
        // dereference null.
        adapter.items = cards != null ? cards : new ArrayList<CardDetail>();
        adapter.notifyDataSetChanged();
        // The two visibilities are always opposite: with no cards only mEmptyView shows, otherwise
        // only the list.
        mEmptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only intents with the tech-discovered action start a read. Any other new intent is
        // ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            readCard(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
        }
    }

    @Override
    public void onReadStart() {
        // Nothing to prepare: the list is reloaded once the read ends
    }

    @Override
    public void onItemClick(View view, int position, boolean longClick) {
        if (longClick) {
            // This toggles the selection. When the position was not selected, remove reports false
            // and it is added. When it was, removing it is the whole change.
            if (!adapter.selected.remove(position)) {
                adapter.selected.add(position);
            }
            // Only the clicked row is redrawn, to show its new selection state.
            adapter.notifyItemChanged(position);
        } else {
            CardDetail card = (CardDetail) adapter.items.get(position);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("card_id", card.getId());
            // HomeActivity receives the card's id and a background chosen from the row position,
            // so it can load that card.
            intent.putExtra("card_background", CardBackgrounds.forPosition(position));
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }
}
