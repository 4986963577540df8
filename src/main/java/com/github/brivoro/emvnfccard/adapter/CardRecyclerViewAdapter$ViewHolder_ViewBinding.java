/*
 * Binds a card row's view holder to its layout and detaches it again. The constructor looks up
 * card_view and card_custom_name by id, checking their types, and stores them in the holder's
 * fields. It then attaches a debounced click listener and a long-click listener to card_row, which
 * forward to the holder's clickCard and onLongClick. unbind clears these in the same order and may
 * run only once.
 */
package com.github.brivoro.emvnfccard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.view.CreditCardView;

public class CardRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardRecyclerViewAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove both listeners from the same row view.
   */
  private View cardRowView;

  @UiThread
  public CardRecyclerViewAdapter$ViewHolder_ViewBinding(final CardRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CreditCardView.class);
    target.card_custom_name = Utils.findRequiredViewAsType(source, R.id.card_custom_name, "field 'card_custom_name'", TextView.class);
    // A single lookup serves both handlers, so the description names both methods for the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.card_row, "method 'clickCard' and method 'onLongClick'");
    cardRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    // The holder's return value decides whether the long press is consumed; when it returns true,
    // Android does not also deliver a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail with the exception above.
    this.target = null;

    target.cardView = null;
    target.card_custom_name = null;

    cardRowView.setOnClickListener(null);
    cardRowView.setOnLongClickListener(null);
    cardRowView = null;
  }
}
