/*
 * Binds CreditCardView's five child views by id and releases them. The constructor looks up each
 * view in source and casts it, and fails if a view is missing or has another type.
 * ButterKnife.bind in CreditCardView.onFinishInflate creates it.
 */
package com.github.brivoro.emvnfccard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class CreditCardView_ViewBinding implements Unbinder {
  private CreditCardView target;

  @UiThread
  public CreditCardView_ViewBinding(CreditCardView target, View source) {
    this.target = target;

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
    // Because target is cleared before the fields, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumber = null;
    target.mBank = null;
    target.mImage = null;
    target.mValidity = null;
    target.mIssuerType = null;
  }
}
