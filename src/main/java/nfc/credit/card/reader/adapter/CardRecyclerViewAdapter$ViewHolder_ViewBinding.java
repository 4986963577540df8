/*
 * Binds one card row's views to a CardRecyclerViewAdapter.ViewHolder and routes the row's clicks
 * to it. The constructor fills the holder's two view fields and attaches a debounced tap listener
 * and a long-press listener to the row. unbind reverses each of these steps and may run only once.
 */
package nfc.credit.card.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

import nfc.credit.card.reader.view.CreditCardView;

public class CardRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    public CardRecyclerViewAdapter.ViewHolder target;

    public View rowView;

    @UiThread
    public CardRecyclerViewAdapter$ViewHolder_ViewBinding(final CardRecyclerViewAdapter.ViewHolder target,
                                                          View source) {
        this.target = target;

        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CreditCardView.class);
        target.card_custom_name = Utils.findRequiredViewAsType(source, R.id.card_custom_name, "field 'card_custom_name'", TextView.class);
        View view;
        // The row itself is not stored on the holder; it is kept here only so unbind can detach
        // both listeners from it.
        view = Utils.findRequiredView(source, R.id.card_row, "method 'clickCard' and method 'onLongClick'");
        rowView = view;
        view.setOnClickListener(new cardView());
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                // The holder always returns true, which marks the long press as consumed so no tap
                // is delivered after it.
                return target.onLongClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CardRecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind call fail with the exception
        // above.
        this.target = null;

        target.cardView = null;
        target.card_custom_name = null;

        rowView.setOnClickListener(null);
        rowView.setOnLongClickListener(null);
        rowView = null;
    }

    /**
     * The debouncing base class stops a burst of rapid taps on a row from reaching clickCard
     * repeatedly.
     */
    private class cardView extends DebouncingOnClickListener {
        @Override
        public void doClick(View clicked) {
            target.clickCard(clicked);
        }

        cardView() {
        }
    }
}
