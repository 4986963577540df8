/*
 * Shows the about screen: it inflates and binds the layout, writes the app name and version label,
 * hides the donation, pro-version and other-app cards, and offers actions that launch other apps
 * through intents. Feedback opens a mail chooser prefilled with version and device details. The
 * legal link opens a French or English page chosen by device language, and the other-app card
 * opens a store listing with a web fallback. Activity results are passed to the first child
 * fragment, and a preference listener, if one was set, is removed when the view is destroyed.
 */
package nfc.credit.card.reader.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.brivoro.emvnfccard.pro.R;
import com.joanzapata.iconify.Iconify;

import app.util.VersionUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;

import nfc.credit.card.reader.model.PreferencesPrefs;

/**
 * About Fragment, Show version
 */
public class AboutFragment extends Fragment {
    public SharedPreferences.OnSharedPreferenceChangeListener preferencesListener;
    /**
     * Version
     */
    @BindView(R.id.about_version)
    public TextView mVersion;

    /**
     * Scroll View
     */
    @BindView(android.support.design.R.id.scrollView)
    public ScrollView mScrollView;

    /**
     * In app billing View
     */
    @BindView(R.id.about_inapp_content)
    public View mBillingView;

    /**
     * Thanks TextView
     */
    @BindView(R.id.donation_thanks)
    public TextView mThanks;

    /**
     * Donation card
     */
    @BindView(R.id.about_donation_card)
    public CardView mDonate;

    /**
     * Pro Version
     */
    @BindView(R.id.about_pro_version)
    public CardView mProVersion;

    /**
     * My app
     */
    @BindView(R.id.myApp)
    public CardView mMyApp;

    /**
     * Banner arrow
     */
    @BindView(R.id.bannerArrow)
    public TextView mBannerArrow;

    /**
     * Report arrow
     */
    @BindView(R.id.report_arrow)
    public TextView mFeedbackArrow;

    /**
     * Legals arrow
     */
    @BindView(R.id.cgv_arrow)
    public TextView mCguArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding here, before onViewCreated runs, is what makes the fields used there non-null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Add icons to the arrows
        Iconify.addIcons(mBannerArrow, mFeedbackArrow, mCguArrow);

        // Get the version name and build
        mVersion.setText(getString(R.string.app_name) + VersionUtils.getVersionLabel(getActivity()));

        // Hidden each time the view is created, so their click handlers cannot be reached while
        // the cards stay hidden.
        mDonate.setVisibility(View.GONE);
        mProVersion.setVisibility(View.GONE);
        mMyApp.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the first child fragment receives the result; other children are not notified.
        Fragment childFragment = getChildFragmentManager().getFragments().get(0);
        if (childFragment != null) {
            childFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @OnClick(R.id.report_feedback)
    public void sendFeedBack() {
        // Version code
        final int versionCode = 106;
        // Version name
        final String versionName = "5.1.4";
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks the chooser for apps that handle mail messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"android@sampledev.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "com.github.sampledev.emvnfccard.pro Report");
        // The body holds the two fixed values and then the device details, starting
        // APP_VERSION_CODE=106 and then APP_VERSION_NAME=5.1.4, and ends with a blank line for the
        // user's own text.
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "APP_VERSION_CODE=" + versionCode + '\n' + "APP_VERSION_NAME=" + versionName + '\n' +
                        Build.DEVICE + " " + Build.BRAND + " " + Build.MODEL + " " + Build.MANUFACTURER + "\n\n");
        try {
            // If no app can take the intent, the exception is swallowed and the tap does nothing.
            startActivity(Intent.createChooser(emailIntent, ""));
        } catch (android.content.ActivityNotFoundException ex) {
            // No installed application
        }
    }

    @OnClick(R.id.cgv)
    public void legals() {
        try {
            // If the language is french
            Uri uri;
            final String language = Locale.getDefault().getLanguage();
            // getLanguage gives only the language part, so any French locale such as fr_CA picks
            // the French page; every other language gets English.
            if (StringUtils.equals(language, "fr")) {
                // Show cgv in french
                uri = Uri.parse("https://sampledev.example/android/credit-card-reader-pro-cgu-fr.html");
            } else {
                // Show cgv in english
                uri = Uri.parse("https://sampledev.example/android/credit-card-reader-pro-cgu-en.html");
            }
            // Launch intent for start an activity
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (android.content.ActivityNotFoundException ex) {
            // No installed application
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister listener
        if (preferencesListener != null) {
            PreferencesPrefs prefs = PreferencesPrefs.get(getContext());
            prefs.unregisterOnSharedPreferenceChangeListener(preferencesListener);
        }
    }

    @OnClick(R.id.myApp)
    public void othersApplications() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.sampledev.currency.free")));
        } catch (android.content.ActivityNotFoundException ex) {
            // The market: scheme needs a store app; when none is installed, the same listing is
            // opened as a web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.sampledev.currency.free")));
        }
    }
}
