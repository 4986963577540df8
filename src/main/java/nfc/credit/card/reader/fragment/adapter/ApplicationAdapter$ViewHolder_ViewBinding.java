/*
 * Connects an ApplicationAdapter.ViewHolder to the views of its inflated card. The constructor
 * looks up the table and title views by id, stores them in the holder's fields, and sends clicks
 * on the "more" view to the holder's onClick. unbind undoes each of these steps, and calling it a
 * second time throws because target is already null.
 */
package nfc.credit.card.reader.fragment.adapter;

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
  public ApplicationAdapter.ViewHolder target;

  public View moreView;

  @UiThread
  public ApplicationAdapter$ViewHolder_ViewBinding(final ApplicationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another class, and the
    // quoted text names the field in that error.
    target.mTable = Utils.findRequiredViewAsType(source, R.id.tl_extended_content, "field 'mTable'", TableLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.extended_card_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extended_more, "method 'onClick'");
    moreView = view;
    // Clicks go through doClick, which passes them on to the holder, while rapid repeated clicks
    // are filtered out.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the null check and
    // throws.
    this.target = null;

    target.mTable = null;
    target.mTitle = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
