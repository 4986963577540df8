/*
 * Shows each stored CardDetail as one list row: a rendered card, an optional custom name, and a
 * background chosen by position. onCreateViewHolder inflates card_item, and the ViewHolder binds
 * its fields and row handlers through ButterKnife. onBindViewHolder fills those fields from the
 * inherited items list and highlights rows whose position is in the inherited selectedItems. Row
 * taps reach clickCard or onLongClick, which pass the row's layout position and a long-press flag
 * to the CardClickListener given to the constructor.
 */
package com.github.brivoro.emvnfccard.adapter;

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
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.github.brivoro.emvnfccard.model.CardDetail;
import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.utils.BackgroundPicker;
import com.github.brivoro.emvnfccard.view.CreditCardView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter used to display the list of cards
 */
public class CardRecyclerViewAdapter extends CardBaseAdapter {

    /** Log tag */
    private static final String TAG = CardRecyclerViewAdapter.class.getSimpleName();

    /** Context */
    private Context context;

    /** Card Click Listener */
    private CardClickListener listener;

    /**
     * Constructor
     *
     * @param pContext  context
     * @param pListener click listener
     * @param pList     list of cards
     */
    public CardRecyclerViewAdapter(final Context pContext, final CardClickListener pListener, final List<CardDetail> pList) {
        this.context = pContext;
        // The caller's list is kept as-is rather than copied, so the rows reflect later changes to
        // that same list.
        this.items = pList;
        this.listener = pListener;
    }

    @Override
    public int getItemViewType(final int position) {
        // There is only one view type, so every row comes from card_item and can be cast to
        // ViewHolder in onBindViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        // Create a new view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent is passed so layout params resolve, but attachToRoot is false because
        // RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.card_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Get holder
        ViewHolder holder = (ViewHolder) viewHolder;
        // Get current item
        CardDetail item = items.get(position);

        // StringUtils.isEmpty treats both null and "" as empty, so such names hide the label with
        // GONE and leave no blank space.
        holder.card_custom_name.setVisibility(StringUtils.isEmpty(item.getName()) ? View.GONE : View.VISIBLE);
        holder.card_custom_name.setText(item.getName());

        holder.cardView.setCard(item.getCard());

        // The background follows the position rather than the card, so reordering the list changes
        // which card gets which background. The row colour below uses primary_light when the
        // position is in selectedItems (for example, position 2 after it was selected) and a fixed
        // near-white otherwise.
        holder.cardView.setCardBackground(BackgroundPicker.getBackground(position));

        ((CardView) holder.itemView).setCardBackgroundColor(selectedItems.contains(position)
                ? context.getResources().getColor(R.color.primary_light) : Color.parseColor("#FFFAFAFA"));
    }

    /**
     * ViewHolder recycler item use to control the view (viewCache)
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /** card view */
        @BindView(R.id.card_view)
        CreditCardView cardView;

        /** card custom name */
        @BindView(R.id.card_custom_name)
        TextView card_custom_name;

        /**
         * Init view of holder
         *
         * @param pView Holder Layout
         */
        public ViewHolder(final View pView) {
            super(pView);
            // Fills cardView and card_custom_name and wires the card_row click handlers declared
            // below.
            ButterKnife.bind(this, pView);
        }

        @OnClick(R.id.card_row)
        public void clickCard(final View v) {
            if (listener != null) {
                // false marks a short tap. The position comes from the current layout, not from
                // the adapter's pending updates.
                listener.onCardClick(getLayoutPosition(), false);
            }
        }

        @OnLongClick(R.id.card_row)
        public boolean onLongClick(final View pView) {
            if (listener != null) {
                listener.onCardClick(getLayoutPosition(), true);
            }
            // Returns true even without a listener, so a long press is always consumed and never
            // followed by a click.
            return true;
        }
    }

}
