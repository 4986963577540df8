/*
 * Assigns TransactionFragment's ListView and its empty-state CardView from the inflated layout.
 * unbind sets both fields back to null so the fragment stops referencing its views.
 */
package com.github.brivoro.emvnfccard.fragment.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class TransactionFragment_ViewBinding implements Unbinder {

    private TransactionFragment target;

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
        // Nulling target first makes any later unbind call fail the check above with
        // IllegalStateException.
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
    }
}
