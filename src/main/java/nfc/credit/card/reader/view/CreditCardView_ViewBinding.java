/*
 * Sets each bound field of a CreditCardView from the child view with the matching id and clears
 * all five again on unbind.
 */
package nfc.credit.card.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class CreditCardView_ViewBinding implements Unbinder {
  public CreditCardView target;

  @UiThread
  public CreditCardView_ViewBinding(CreditCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change that breaks a binding shows up here.
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", TextView.class);
    target.mBank = Utils.findRequiredViewAsType(source, R.id.card_bankname, "field 'mBank'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.card_background, "field 'mImage'", ImageView.class);
    target.mValidity = Utils.findRequiredViewAsType(source, R.id.card_validity_date, "field 'mValidity'", TextView.class);
    target.mIssuerType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'mIssuerType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardView target = this.target;
    // A second unbind fails, since the first one drops the target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumber = null;
    target.mBank = null;
    target.mImage = null;
    target.mValidity = null;
    target.mIssuerType = null;
  }
}
