/*
 * Connects a LogAdapter.ViewHolder to its row layout. The constructor stores the send, receive and
 * detail text views in the holder and sends clicks on the whole row to the holder's onClick.
 * unbind clears those fields and the listener, and a second call throws because target is already
 * null.
 */
package nfc.credit.card.reader.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class LogAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LogAdapter.ViewHolder target;

  public View rowView;

  @UiThread
  public LogAdapter$ViewHolder_ViewBinding(final LogAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing or has the wrong
    // type.
    target.send = Utils.findRequiredViewAsType(source, R.id.log_send, "field 'send'", TextView.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.log_receive, "field 'receive'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.log_detail, "field 'detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.log_row, "method 'onClick'");
    rowView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the null check.
    this.target = null;

    target.send = null;
    target.receive = null;
    target.detail = null;

    rowView.setOnClickListener(null);
    rowView = null;
  }
}
