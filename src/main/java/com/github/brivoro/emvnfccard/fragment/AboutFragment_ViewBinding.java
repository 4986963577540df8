/*
 * Connects AboutFragment's fields to views in its layout and routes clicks on five views to its
 * handlers. Every lookup is required, so a missing id or a view of the wrong type throws while the
 * binding is being built. Views with handlers are also kept in private fields so unbind can remove
 * their listeners. Each listener is a DebouncingOnClickListener, which drops clicks that arrive in
 * quick succession before calling doClick. unbind nulls the fragment's fields, detaches the
 * listeners, and may run only once.
 */
package com.github.brivoro.emvnfccard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View proVersionView;

  private View myAppView;

  private View feedbackView;

  private View cgvView;

  private View translationView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // The plain R imported here is the design library's, so scrollView resolves there, while every
    // app id below is written fully qualified.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mGithubContent = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.about_github_content, "field 'mGithubContent'", TextView.class);
    target.mGitHubIcon = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.github_icon, "field 'mGitHubIcon'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.about_version, "field 'mVersion'", TextView.class);
    target.mBillingView = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.about_inapp_content, "field 'mBillingView'");
    target.mThanks = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.donation_thanks, "field 'mThanks'", TextView.class);
    target.mDonate = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.about_donation_card, "field 'mDonate'", CardView.class);
    // This view is both a field and a click target, so it is looked up once and then cast, with
    // the description naming both uses.
    view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.about_pro_version, "field 'mProVersion' and method 'onClickPro'");
    target.mProVersion = Utils.castView(view, com.github.brivoro.emvnfccard.pro.R.id.about_pro_version, "field 'mProVersion'", CardView.class);
    proVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPro();
      }
    });
    view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.myApp, "field 'mMyApp' and method 'onClickCurrency'");
    target.mMyApp = Utils.castView(view, com.github.brivoro.emvnfccard.pro.R.id.myApp, "field 'mMyApp'", CardView.class);
    myAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCurrency();
      }
    });
    target.mBannerArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.bannerArrow, "field 'mBannerArrow'", TextView.class);
    target.mFeedbackArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.report_arrow, "field 'mFeedbackArrow'", TextView.class);
    target.mCguArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.cgv_arrow, "field 'mCguArrow'", TextView.class);
    target.mTranslationArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.improve_translation_arrow, "field 'mTranslationArrow'", TextView.class);
    // Only a handler is bound here, with no field, so feedbackView is the sole reference unbind
    // can use to detach it.
    view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.report_feedback, "method 'sendFeedBack'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedBack();
      }
    });
    view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.improve_translation, "method 'improveTranslation'");
    translationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.improveTranslation();
      }
    });
    // The legal-page row follows the same handler-only pattern as feedback and translation.
    view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.cgv, "method 'legals'");
    cgvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.legals();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw the exception above instead of touching
    // nulled views.
    this.target = null;

    target.mScrollView = null;
    target.mGithubContent = null;
    target.mGitHubIcon = null;
    target.mVersion = null;
    target.mBillingView = null;
    target.mThanks = null;
    target.mDonate = null;
    target.mProVersion = null;
    target.mMyApp = null;
    target.mBannerArrow = null;
    target.mFeedbackArrow = null;
    target.mCguArrow = null;
    target.mTranslationArrow = null;

    // The anonymous listeners capture the fragment through the final target parameter, so removing
    // them drops the views' hold on it after the fields are nulled.
    proVersionView.setOnClickListener(null);
    proVersionView = null;
    myAppView.setOnClickListener(null);
    myAppView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    translationView.setOnClickListener(null);
    translationView = null;
    cgvView.setOnClickListener(null);
    cgvView = null;
  }
}
