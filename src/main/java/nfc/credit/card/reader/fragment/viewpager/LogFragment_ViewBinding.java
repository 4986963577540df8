/*
 * Binds the fragment's recycler view from an inflated layout and later releases it. The
 * constructor looks up the required view by id and stores it in the target's field, and unbind
 * nulls that field and forgets the target, so a second unbind throws.
 */
package nfc.credit.card.reader.fragment.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v14.preference.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LogFragment_ViewBinding implements Unbinder {
  public LogFragment target;

  @UiThread
  public LogFragment_ViewBinding(LogFragment target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
