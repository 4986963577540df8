/*
 * Connects the transaction fragment's list and its empty-state card to views found by id in an
 * inflated layout, and releases them in unbind. The constructor fails if either view is missing.
 * Unbind nulls the target after its first call, so a second call throws.
 */
package nfc.credit.card.reader.fragment.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class TransactionFragment_ViewBinding implements Unbinder {
  public TransactionFragment target;

  @UiThread
  public TransactionFragment_ViewBinding(TransactionFragment target, View source) {
    this.target = target;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_event, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyHisto, "field 'mEmptyView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind hit the check above.
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
  }
}
