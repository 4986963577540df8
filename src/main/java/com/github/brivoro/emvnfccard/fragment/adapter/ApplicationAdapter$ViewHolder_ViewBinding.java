/*
 * Connects an ApplicationAdapter.ViewHolder to its inflated row. The constructor finds the table
 * and title views by id and stores them in the holder's fields. It also routes clicks on the share
 * button to the holder's onClick. unbind undoes all of this, dropping the view references and the
 * click listener, and may run only once.
 */
package com.github.brivoro.emvnfccard.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class ApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplicationAdapter.ViewHolder target;

  private View moreView;

  @UiThread
  public ApplicationAdapter$ViewHolder_ViewBinding(final ApplicationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTable = Utils.findRequiredViewAsType(source, R.id.tl_extended_content, "field 'mTable'", TableLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.extended_card_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extended_more, "method 'onClick'");
    moreView = view;
    // The debouncing listener stops rapid repeated taps from all being forwarded, so one burst
    // does not open several share choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already cleared by the first call and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTable = null;
    target.mTitle = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
