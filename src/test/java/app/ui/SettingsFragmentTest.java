/*
 * Drives each preference of the settings screen through a freshly built SettingsActivity and
 * checks its effect. The preferences clear the saved cards, switch the NFC activity alias off and
 * on, show the whole card number, and move the launcher from reader mode to foreground dispatch.
 * Static app state is reset before every test.
 */
package app.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.github.brivoro.emvnfccard.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.activity.ListCardActivity;
import nfc.credit.card.reader.activity.SettingsActivity;
import start.Screen;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class SettingsFragmentTest {

    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    @Test
    public void clearCardDeletesTheCardsAndSaysSo() throws Exception {
        TestCards.read("visa");
        TestCards.read("amex");
        // Two cards are read so the clear has more than one row to delete.
        SettingsActivity settings = click("clear_card");
        assertTrue(TestCards.saved().isEmpty());
        assertTrue(Screen.texts(settings).contains(settings.getString(R.string.card_deleted)));
    }

    @Test
    public void nfcListenerSwitchesTheNfcAlias() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName alias = new ComponentName(RuntimeEnvironment.getApplication(), "nfc.credit.card.reader.alias.nfc.activity.ListCardActivity");
        // The alias starts enabled, so the first click turns it off and the second turns it back
        // on; each click opens a new settings screen.
        click("nfc_listener");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(alias));
        click("nfc_listener");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(alias));
    }

    @Test
    public void hideNumberShowsTheWholeNumberWhenOff() throws Exception {
        TestCards.readConfirmed("visa");
        assertFalse(Screen.texts(TestCards.launcher().get()).contains("4111 1111 1111 1111"));
        click("hide_number");
        // A new launcher is started after the click so the list is drawn again with the changed
        // setting; the number then appears in groups of four digits.
        assertTrue(Screen.texts(TestCards.launcher().get()).contains("4111 1111 1111 1111"));
    }

    @Test
    public void oldReaderModeSwitchesToForegroundDispatch() {
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
        ActivityController<ListCardActivity> launcher = TestCards.launcher();
        assertTrue(adapter.isInReaderMode());
        // The launcher is paused around the click, so the setting takes effect when it resumes.
        // Reader mode is then given up for foreground dispatch bound to that activity.
        launcher.pause();
        click("old_reader_mode");
        launcher.resume();
        assertFalse(adapter.isInReaderMode());
        assertEquals(launcher.get(), adapter.getEnabledActivity());
    }

    /** Opens the settings and clicks the preference with the key. */
    private static SettingsActivity click(final String key) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        fragment.findPreference(key).performClick();
        // Idling the main looper runs what the click posted, such as the message shown after
        // clearing, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }
}
