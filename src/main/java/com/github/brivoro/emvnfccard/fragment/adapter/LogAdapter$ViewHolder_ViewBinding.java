/*
 * Connects a LogAdapter.ViewHolder to its row view. The constructor finds the send, receive and
 * detail text views by id and stores them in the holder. It then routes clicks on the whole row to
 * the holder's onClick. unbind clears those references and the listener, and may run only once.
 */
package com.github.brivoro.emvnfccard.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class LogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogAdapter.ViewHolder target;

  private View rowView;

  @UiThread
  public LogAdapter$ViewHolder_ViewBinding(final LogAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.send = Utils.findRequiredViewAsType(source, R.id.log_send, "field 'send'", TextView.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.log_receive, "field 'receive'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.log_detail, "field 'detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.log_row, "method 'onClick'");
    rowView = view;
    // The debouncing listener stops rapid repeated taps from all being forwarded, since each
    // forwarded tap would toggle the row's detail again.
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
    LogAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.send = null;
    target.receive = null;
    target.detail = null;

    rowView.setOnClickListener(null);
    rowView = null;
  }
}
