/*
 * Feeds a RecyclerView with one row per CardDetail. Each row shows the card in a CreditCardView,
 * an optional custom name, a background picked by position, and a highlight when the position is
 * in the inherited selected set. Taps and long presses on a row go through the generated
 * ViewHolder binding to the holder, which reports the row's current position to the
 * ItemClickListener.
 */
package nfc.credit.card.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.brivoro.emvnfccard.pro.R;

import app.list.ItemClickListener;
import app.list.ListAdapter;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.view.CreditCardView;

import ui.card.CardBackgrounds;

/**
 * Adapter showing the parsed cards
 */
public class CardRecyclerViewAdapter extends ListAdapter {

    public Context context;
    public ItemClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // A single view type means any recycled holder can be rebound to any position.
        return 0;
    }

    /**
     * Constructor
     *
     * @param context  the Application Context
     * @param listener the click item listener
     * @param cards    the card parsed
     */
    public CardRecyclerViewAdapter(Context context, ItemClickListener listener, List<CardDetail> cards) {
        this.context = context;
        // items is inherited from ListAdapter; onBindViewHolder casts each entry to CardDetail, so
        // the list must hold only CardDetail objects.
        this.items = cards;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        //  get Model Data
        ViewHolder holder = (ViewHolder) viewHolder;
        final CardDetail card = (CardDetail) items.get(position);
        if (card.getConfirmed()) {
            // StringUtils.isEmpty treats null like an empty string, so a confirmed card whose name
            // is null or empty hides the label.
            holder.card_custom_name.setVisibility(StringUtils.isEmpty(card.getName()) ? View.GONE : View.VISIBLE);
            holder.card_custom_name.setText(card.getName());
        } else {
            // A recycled row may still show the name of the card it showed before
            holder.card_custom_name.setVisibility(View.GONE);
        }

        // replace contents of the view
        holder.cardView.setConfirmed(card.getConfirmed());
        holder.cardView.setCard(card.getCard());
        // The background depends only on the adapter position, so a card shown at another position
        // gets a different one. The highlight that follows is set on both branches, so a recycled
        // row never keeps an earlier selection colour.
        holder.cardView.setCardBackground(CardBackgrounds.forPosition(position));
        ((CardView) holder.itemView).setCardBackgroundColor(selected.contains(position) ? context.getResources().getColor(R.color.primary_light) : Color.parseColor("#FFFAFAFA"));
    }

    /**
     * View holder of a card row
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view)
        public CreditCardView cardView;

        @BindView(R.id.card_custom_name)
        public TextView card_custom_name;

        public void clickCard(View v) {
            if (listener != null) {
                // getLayoutPosition is read at click time, so the listener gets the row's current
                // place even if items moved since binding. The last argument is false for a tap
                // and true for a long press, and nothing happens while no listener is set.
                listener.onItemClick(v, getLayoutPosition(), false);
            }
        }

        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition(), true);
            }
            return true;
        }

        /**
         * constructor
         *
         * @param itemView the row view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up CardRecyclerViewAdapter$ViewHolder_ViewBinding, which fills the two fields
            // and wires the row's listeners.
            ButterKnife.bind(this, itemView);
        }
    }
}
