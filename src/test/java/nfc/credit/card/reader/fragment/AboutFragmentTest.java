/*
 * Checks the about screen: the version line, the three hidden promotion cards, the feedback mail
 * and the legal page chosen by locale. The click helper performs a click, drains the main looper
 * and returns the intent the activity started, so each check reads what that one click opened.
 */
package nfc.credit.card.reader.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.brivoro.emvnfccard.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.activity.AboutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    @Test
    public void showsTheVersionAndMailsFeedbackAndEnglishLegals() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.about_fragment);
        assertEquals(activity.getString(R.string.app_name) + " v5.1.4", about.mVersion.getText().toString());
        // The donate, pro-version and other-app cards are all hidden in this build.
        for (View card : new View[]{about.mDonate, about.mProVersion, about.mMyApp}) {
            assertEquals(View.GONE, card.getVisibility());
        }

        // Feedback goes through a chooser that wraps an ACTION_SEND mail of type message/rfc822.
        // Its body starts with the version code and version name lines.
        Intent chooser = click(activity, R.id.report_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("APP_VERSION_CODE=106\nAPP_VERSION_NAME=5.1.4\n"));

        // The default locale gives the English legal page.
        assertEquals("https://sampledev.example/android/credit-card-reader-pro-cgu-en.html", click(activity, R.id.cgv).getDataString());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void legalsInFrenchForAFrenchLocale() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("https://sampledev.example/android/credit-card-reader-pro-cgu-fr.html", click(activity, R.id.cgv).getDataString());
    }

    /** Clicks the view and returns the activity it starts. */
    private static Intent click(final AboutActivity activity, final int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
