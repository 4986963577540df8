/*
 * Drives the About screen. onCreateView inflates fragment_about and binds its views. onViewCreated
 * then fills the GitHub text with clickable HTML links, adds icons and the version line, and hides
 * the donation, pro and other-app cards. The click handlers open store pages, trying the market:
 * scheme first and the web page second. They also send a silent ACRA report carrying the stored
 * card data, open the translation page, and open a legal page chosen by the display language. Taps
 * on links in the GitHub text go through SafeLinkMovementMethod, and activity results are
 * forwarded to the first child fragment.
 */
package com.github.brivoro.emvnfccard.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.brivoro.emvnfccard.EmvApplication;
import com.github.brivoro.emvnfccard.model.PreferencesPrefs;
import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.utils.EmvException;
import com.github.brivoro.emvnfccard.utils.VersionUtils;
import com.joanzapata.iconify.Iconify;

import java.util.Locale;

import org.acra.ACRA;

/**
 * Fragment displaying information about the application.
 */
public class AboutFragment extends Fragment {

    @BindView(android.support.design.R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.about_github_content)
    TextView mGithubContent;

    @BindView(R.id.github_icon)
    TextView mGitHubIcon;

    @BindView(R.id.about_version)
    TextView mVersion;

    @BindView(R.id.about_inapp_content)
    View mBillingView;

    @BindView(R.id.donation_thanks)
    TextView mThanks;

    @BindView(R.id.about_donation_card)
    CardView mDonate;

    @BindView(R.id.about_pro_version)
    CardView mProVersion;

    @BindView(R.id.myApp)
    CardView mMyApp;

    @BindView(R.id.bannerArrow)
    TextView mBannerArrow;

    @BindView(R.id.report_arrow)
    TextView mFeedbackArrow;

    @BindView(R.id.cgv_arrow)
    TextView mCguArrow;

    @BindView(R.id.improve_translation_arrow)
    TextView mTranslationArrow;


    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer,
                             final Bundle pSavedInstanceState) {
        final View view = pInflater.inflate(R.layout.fragment_about, pContainer, false);


        // Binding has to happen here, before onViewCreated reads any of the annotated fields.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View pView, final Bundle pSavedInstanceState) {
        if (mGithubContent != null) {
            // Links in the github text with a span is handled in a special way.
            mGithubContent.setMovementMethod(new SafeLinkMovementMethod());

            // Html.fromHtml turns the resource's anchor tags into URL spans, which the movement
            // method set above makes clickable.
            mGithubContent.setText(Html.fromHtml(getString(R.string.about_source_detail)));

        }

        // Add icons
        Iconify.addIcons(mGitHubIcon, mBannerArrow, mFeedbackArrow, mTranslationArrow, mCguArrow);

        // Add version
        StringBuilder version = new StringBuilder(getString(R.string.app_name)).append(VersionUtils.getVersionName(getActivity()));
        // The name and version are joined with no separator, so an app name "Reader" and version
        // "2.0" would display as "Reader2.0".
        mVersion.setText(version.toString());

        // Hide billing cards
        mDonate.setVisibility(View.GONE);
        mProVersion.setVisibility(View.GONE);
        // The pro and other-app cards keep their click handlers but cannot be tapped while GONE.
        mMyApp.setVisibility(View.GONE);
    }


    @OnClick(R.id.about_pro_version)
    public void onClickPro() {
        // Builds the target package by appending ".pro" to the running package, e.g. "a.b" becomes
        // "a.b.pro".
        String packageName = getActivity().getPackageName() + ".pro";
        try {
            // A market: URI needs an installed store app; when none can handle it,
            // ActivityNotFoundException switches to the web store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @OnClick(R.id.report_feedback)
    public void sendFeedBack() {
        // handleSilentException sends the report without crashing the app, wrapping the
        // application's current cardDataStore data in an EmvException.
        ACRA.getErrorReporter().handleSilentException(new EmvException(EmvApplication.getInstance().cardDataStore.data, null, true));
    }

    @OnClick(R.id.improve_translation)
    public void improveTranslation() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://translation-project.example/EMV-Reader-translation")));
    }

    @OnClick(R.id.myApp)
    public void onClickCurrency() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.currency.free")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.currency.free")));
        }
    }


    @OnClick(R.id.cgv)
    public void legals() {
        try {
            // Display language starting with "fr", ignoring case
            String displayLanguage = Locale.getDefault().getDisplayLanguage();
            // Matches the first two characters case-insensitively. getDisplayLanguage names the
            // language in the default locale itself, so "français" selects French while "English"
            // does not.
            boolean french = displayLanguage != null
                    && displayLanguage.regionMatches(true, 0, "fr", 0, "fr".length());
            StringBuilder url = new StringBuilder("http://legal-pages.example/android/").append("credit-card-reader-pro");
            if (french) {
                url.append("-cgu-fr.html");
            } else {
                url.append("-cgu-en.html");
            }
            // If no app can open the URL, the exception is caught below and nothing is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        } catch (ActivityNotFoundException anfe) {
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener preferencesListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (preferencesListener != null) {
            PreferencesPrefs.get(getContext()).unregisterOnSharedPreferenceChangeListener(preferencesListener);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passes the result on unchanged to the first child fragment when that entry is not null.
        Fragment childFragment = getChildFragmentManager().getFragments().get(0);
        if (childFragment != null) {
            childFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Movement method showing an error message instead of crashing when a link cannot be opened
     */
    private final class SafeLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Exceptions from the default link handling, such as a link whose URL no app can open,
            // are caught so the tap shows a short Snackbar on the activity's coordinator view
            // instead.
            try {
                return super.onTouchEvent(widget, buffer, event);
            } catch (Exception e) {
                Snackbar.make(getActivity().findViewById(R.id.coordinator), getText(R.string.error_link),
                        Snackbar.LENGTH_SHORT).show();
                // false reports the touch as not handled.
                return false;
            }
        }
    }
}
