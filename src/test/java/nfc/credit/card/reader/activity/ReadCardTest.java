/*
 * Checks what happens when a card is presented to the launcher. A good read is stored with its
 * command log and listed, and a known card keeps its name and row. Failed reads give a message and
 * raise a counter, a rate prompt follows a run of good reads, a tag without IsoDep is a
 * communication error, and a tag in the launching intent is read at start. present builds a new
 * launcher for each card file and returns that screen's texts; failedReads reads the counter from
 * preferences.
 */
package nfc.credit.card.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import app.util.CardReadNotifier;
import app.util.DaoUtils;
import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.model.PreferencesPrefs;
import start.Screen;
import stubs.card.Phone;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ReadCardTest {

    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    private static List<String> present(final String card) throws Exception {
        ActivityController<ListCardActivity> launcher = TestCards.launcher();
        Phone.present(launcher, "stubs/cards/" + card + ".card");
        return Screen.texts(launcher.get());
    }

    private static int failedReads() {
        return PreferencesPrefs.get(RuntimeEnvironment.getApplication()).getFailedRead();
    }

    @Test
    public void aCardReadIsSavedWithItsLogAndListed() throws Exception {
        List<String> texts = present("visa");
        assertTrue(texts.contains("Card read"));
        // A newly read card is unconfirmed, so its face is fully masked.
        assertTrue(texts.contains("**** **** **** ****"));
        List<CardDetail> saved = TestCards.saved();
        assertEquals(1, saved.size());
        assertEquals("4111111111111111", saved.get(0).getCard().getCardNumber());
        // The exchange starts with the SELECT of the PPSE and its answer
        assertEquals("00A404000E325041592E5359532E444446303100", saved.get(0).getLogList().get(0));
        // Each command in the log is followed by the card's answer, ending with the status word
        // 9000.
        assertTrue(saved.get(0).getLogList().get(1).endsWith("9000"));
    }

    @Test
    public void readingTheSameCardAgainKeepsItsNameAndRow() throws Exception {
        CardDetail card = TestCards.read("visa");
        card.setName("Travel");
        DaoUtils.saveOrUpdate(card);
        // The second read matches the stored card, so there is still one row and the name set in
        // between survives.
        TestCards.read("visa");
        assertEquals(1, TestCards.saved().size());
        assertEquals("Travel", TestCards.saved().get(0).getName());
    }

    @Test
    public void failedReadsSayWhyAndAreCounted() throws Exception {
        ActivityController<ListCardActivity> launcher = TestCards.launcher();
        Tag gone = ShadowCardIsoDep.present("stubs/cards/visa.card");
        // The tag is removed before it is presented, so the exchange fails and is counted once.
        ShadowCardIsoDep.remove(gone);
        Phone.present(launcher, gone);
        assertTrue(Screen.texts(launcher.get()).contains("Communication error with the card. Hold it still and try again."));
        assertEquals(1, failedReads());
        assertTrue(present("no-emv").contains("Unknown card"));
        assertTrue(present("locked").contains("This card is locked"));
        // None of the failed reads stores a card.
        assertEquals(0, TestCards.saved().size());
        present("visa");
        // A good read sets the counter back to 0.
        assertEquals(0, failedReads());
    }

    @Test
    public void theRatePromptFollowsTheThirdGoodReadUntilTheNextRead() throws Exception {
        ActivityController<ListCardActivity> launcher = TestCards.launcher();
        Phone.present(launcher, "stubs/cards/visa.card");
        Phone.present(launcher, "stubs/cards/amex.card");
        // Two good reads leave no prompt; the third shows it.
        assertNull(CardReadNotifier.INSTANCE.dialog);
        Phone.present(launcher, "stubs/cards/visa.card");
        AlertDialog prompt = CardReadNotifier.INSTANCE.dialog;
        assertTrue(prompt.isShowing());
        Phone.present(launcher, "stubs/cards/visa.card");
        // The next read closes the prompt, but the notifier still holds the same dialog object.
        assertFalse(prompt.isShowing());
        assertSame(prompt, CardReadNotifier.INSTANCE.dialog);

        // After a new start, the third good read's prompt opens the store page
        TestCards.freshPhone();
        for (int read = 0; read < CardReadNotifier.READS_BEFORE_RATE; read++) {
            Phone.present(launcher, "stubs/cards/visa.card");
        }
        CardReadNotifier.INSTANCE.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.github.brivoro.emvnfccard.pro",
                shadowOf(launcher.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTagWithoutIsoDepIsACommunicationError() {
        ActivityController<ListCardActivity> launcher = TestCards.launcher();
        // The mock tag offers only NFC-A, with no IsoDep for the reader to open.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 99);
        Phone.present(launcher, tag);
        assertTrue(Screen.texts(launcher.get()).contains("Communication error with the card. Hold it still and try again."));
    }

    @Test
    public void aCardPresentedBeforeTheAppStartsIsReadOnStart() throws Exception {
        Tag tag = ShadowCardIsoDep.present("stubs/cards/amex.card");
        // The tag arrives in the intent the activity is created with, as when a card launches the
        // app.
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        Robolectric.buildActivity(ListCardActivity.class, intent).setup();
        // idle lets the read started during setup finish before storage is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("374245455400126", TestCards.saved().get(0).getCard().getCardNumber());
    }
}
