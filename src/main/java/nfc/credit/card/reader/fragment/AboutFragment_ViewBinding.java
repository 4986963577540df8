/*
 * Connects an AboutFragment to the views of its inflated layout and wires four clickable views to
 * actions. The constructor looks up each required view by id, and the lookup fails if the id is
 * absent. It stores each view in the fragment's field and, for clickable ones, keeps the view here
 * and attaches a debounced listener. unbind clears the fragment's fields, detaches those listeners
 * and is allowed only once; three listeners call fragment methods, while the pro-version one
 * builds its own store intent.
 */
package nfc.credit.card.reader.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
    public AboutFragment target;

    public View proVersionView;

    public View myAppView;

    public View feedbackView;

    public View cguView;

    @UiThread
    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        this.target = target;

        // The scroll view's id comes from the design support library's R imported above, while
        // every other id is qualified with the app's R.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mVersion = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.about_version, "field 'mVersion'", TextView.class);
        target.mBillingView = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.about_inapp_content, "field 'mBillingView'");
        target.mThanks = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.donation_thanks, "field 'mThanks'", TextView.class);
        target.mDonate = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.about_donation_card, "field 'mDonate'", CardView.class);
        View view;
        // The view is found once and then cast, because it is needed both as the fragment's typed
        // field and as the click target kept for unbind.
        view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.about_pro_version, "field 'mProVersion' and method 'onClickPro'");
        target.mProVersion = Utils.castView(view, com.github.brivoro.emvnfccard.pro.R.id.about_pro_version, "field 'mProVersion'", CardView.class);
        proVersionView = view;
        view.setOnClickListener(new proVersion());
        view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.myApp, "field 'mMyApp' and method 'othersApplications'");
        target.mMyApp = Utils.castView(view, com.github.brivoro.emvnfccard.pro.R.id.myApp, "field 'mMyApp'", CardView.class);
        myAppView = view;
        view.setOnClickListener(new myApp());
        target.mBannerArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.bannerArrow, "field 'mBannerArrow'", TextView.class);
        target.mFeedbackArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.report_arrow, "field 'mFeedbackArrow'", TextView.class);
        target.mCguArrow = Utils.findRequiredViewAsType(source, com.github.brivoro.emvnfccard.pro.R.id.cgv_arrow, "field 'mCguArrow'", TextView.class);
        view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.report_feedback, "method 'sendFeedBack'");
        feedbackView = view;
        view.setOnClickListener(new feedback());
        view = Utils.findRequiredView(source, com.github.brivoro.emvnfccard.pro.R.id.cgv, "method 'legals'");
        cguView = view;
        view.setOnClickListener(new cgu());
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later call fail with the exception above.
        this.target = null;

        target.mScrollView = null;
        target.mVersion = null;
        target.mBillingView = null;
        target.mThanks = null;
        target.mDonate = null;
        target.mProVersion = null;
        target.mMyApp = null;
        target.mBannerArrow = null;
        target.mFeedbackArrow = null;
        target.mCguArrow = null;

        // Listeners are removed so the views no longer hold these inner listener objects, which
        // reference this binding.
        proVersionView.setOnClickListener(null);
        proVersionView = null;
        myAppView.setOnClickListener(null);
        myAppView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        cguView.setOnClickListener(null);
        cguView = null;
    }

    private class proVersion extends DebouncingOnClickListener {
        @Override
        public void doClick(View clicked) {
            AboutFragment fragment = target;
            // The listing id is the running package name with .pro appended, so a package a.b
            // becomes a.b.pro.
            String context = fragment.getActivity().getPackageName() + ".pro";
            try {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context)));
            } catch (ActivityNotFoundException e) {
                // Without a store app the market: link fails, so the same listing is opened over
                // https.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context)));
            }
        }

        proVersion() {
        }
    }

    private class myApp extends DebouncingOnClickListener {
        @Override
        public void doClick(View clicked) {
            // Delegates to the fragment; the debouncing base class drops taps that arrive in quick
            // succession.
            target.othersApplications();
        }

        myApp() {
        }
    }

    private class feedback extends DebouncingOnClickListener {
        @Override
        public void doClick(View clicked) {
            target.sendFeedBack();
        }

        feedback() {
        }
    }

    private class cgu extends DebouncingOnClickListener {
        @Override
        public void doClick(View clicked) {
            target.legals();
        }

        cgu() {
        }
    }
}
