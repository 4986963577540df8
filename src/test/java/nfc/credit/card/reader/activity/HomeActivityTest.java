/*
 * Drives HomeActivity's three pages under Robolectric: the card detail page, the transactions page
 * and the log page, each reached through the view pager by the page helper. Each test stores a
 * card through TestCards or DaoUtils, opens HomeActivity on that card's id the way the list does,
 * and reads the drawn views back through Screen.texts. Every click or text change is followed by
 * draining the main looper, so posted work has finished before the asserts run. Share buttons are
 * checked through the chooser intent they start, and pin entry goes through the dialog the card
 * face opens.
 */
package nfc.credit.card.reader.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.github.brivoro.emvnfccard.pro.R;
import com.goodiebag.pinview.Pinview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback.CardReadEvent;
import app.ui.PinDialogFragment;
import app.util.DaoUtils;
import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.fragment.adapter.LogAdapter;
import nfc.credit.card.reader.fragment.viewpager.CardDetailFragment;
import nfc.credit.card.reader.fragment.viewpager.LogFragment;
import nfc.credit.card.reader.fragment.viewpager.TransactionFragment;
import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.model.PreferencesPrefs;
import start.Screen;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class HomeActivityTest {

    /**
     * The tests read saved().get(0), check isEmpty and count rows, so they rely on this call to
     * start each one without cards from an earlier test.
     */
    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    @Test
    public void detailTabShowsTheCardItsApplicationsAndSharesThem() throws Exception {
        // The edited card object is handed back through setCard before the save; the same three
        // steps appear wherever a test changes what was read.
        CardDetail card = TestCards.readConfirmed("two-apps");
        card.getCard().setAtrDescription(Arrays.asList("Bank A", "Bank B"));
        card.setCard(card.getCard());
        DaoUtils.saveOrUpdate(card);
        HomeActivity home = open(card).get();
        CardDetailFragment detail = page(home, 0, CardDetailFragment.class);

        // The two bank names set above come back as a single value, joined by a newline.
        assertEquals(Arrays.asList("Applications", "2", "Card type", "Visa", "Possible bank", "Bank A\nBank B"),
                Screen.texts(detail.mExtendedLayout));
        List<String> tracks = Screen.texts(detail.mLinearLayout);
        // containsAll because the track block holds more texts than the ones checked here.
        assertTrue(tracks.containsAll(Arrays.asList("Track 1", "Holder name", "JANE ROE", "Track 2", "4761739001010010")));
        // Child 0 is the first application; the pin tries value is shown with a "times" suffix.
        assertEquals(Arrays.asList("Application VISA CREDIT", "AID", "A0 00 00 00 03 10 10", "Label", "VISA CREDIT",
                "Priority", "1", "Transaction counter", "9", "PIN tries left", "3 times"),
                Screen.texts(detail.mRecyclerView.getChildAt(0)));
        assertTrue(Screen.texts(detail.mRecyclerView.getChildAt(1)).contains("Application VISA ELECTRON"));

        // The share text follows the screen: label and value on one line, blocks separated by a
        // blank line. The card image shares the number and the expiry, each ending with a newline.
        assertTrue(shared(home, detail.mMore).startsWith("Applications 2\n\nTrack 1\n"));
        assertEquals("4761739001010010\n10/27\n", shared(home, detail.mImageView));
        // Each application row has its own share button, found inside that row's view.
        assertTrue(shared(home, detail.mRecyclerView.getChildAt(1).findViewById(R.id.extended_more))
                .contains("Label VISA ELECTRON\nPriority 2\n"));

        // The name is saved as it is typed, with no button. idle lets the save finish before
        // storage is read, and a launcher built afterwards shows the new name.
        detail.mCardName.setText("Holidays");
        idle();
        assertEquals("Holidays", TestCards.saved().get(0).getName());
        assertTrue(Screen.texts(TestCards.launcher().get()).contains("Holidays"));
    }

    @Test
    public void aNameTypedJustBeforeLeavingTheCardIsStillSaved() throws Exception {
        ActivityController<HomeActivity> controller = open(TestCards.readConfirmed("visa"));
        CardDetailFragment detail = page(controller.get(), 0, CardDetailFragment.class);
        // The save waits behind other background work until the screen is gone
        List<Runnable> waiting = new ArrayList<Runnable>();
        // From here on, AsyncTask work is added to the list instead of running, so the save that
        // setText starts is held back.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        detail.mCardName.setText("Holidays");
        // The screen is torn down completely while the save is still queued; running it afterwards
        // shows that the save does not need the fragment alive.
        controller.pause().stop().destroy();
        for (Runnable save : waiting) {
            save.run();
        }
        assertEquals("Holidays", TestCards.saved().get(0).getName());
    }

    @Test
    public void aCardWhoseExpiryWasNotReadShowsZerosAndSharesItsNumberAlone() throws Exception {
        CardDetail card = TestCards.readConfirmed("visa");
        card.getCard().setExpireDate(null);
        card.setCard(card.getCard());
        DaoUtils.saveOrUpdate(card);
        HomeActivity home = open(card).get();
        CardDetailFragment detail = page(home, 0, CardDetailFragment.class);
        // With no expiry the face shows 00/00, and the share text holds only the number and its
        // newline, compared with the number plus "10/27" in the first test.
        assertEquals(Arrays.asList("4111 **** **** 1111", "00/00"), Screen.texts(detail.mCreditCardView));
        assertEquals("4111111111111111\n", shared(home, detail.mImageView));
    }

    @Test
    public void compatibilityBannerShowsFromTheThirdFailedReadAndOpensTheSettings() throws Exception {
        CardDetail card = TestCards.readConfirmed("visa");
        PreferencesPrefs prefs = PreferencesPrefs.get(RuntimeEnvironment.getApplication());
        // A count of 2 keeps the banner hidden; the assert after the bus post shows that 3 is
        // enough to show it.
        prefs.putFailedRead(2);
        HomeActivity home = open(card).get();
        CardDetailFragment detail = page(home, 0, CardDetailFragment.class);
        assertEquals(View.GONE, detail.mCompatibilityMode.getVisibility());

        // A failed read counts one more and tells the screens on the bus
        prefs.putFailedRead(3);
        // The test raises the preference and then posts the event, and relies on the post to make
        // the page read the count again.
        EmvApplication.instance.bus.post(new CardReadEvent());
        assertEquals(View.VISIBLE, detail.mCompatibilityMode.getVisibility());
        click(detail.mCompatibilityMode);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinUnlocksTheCardWhenItsDigitsAreInTheNumberAndDeletesItElse() throws Exception {
        TestCards.read("visa");
        ListCardActivity list = TestCards.launcher().get();
        // A card read without confirmation is fully masked, both on the list and on the detail
        // face.
        List<String> locked = Arrays.asList("**** **** **** ****", "**/**");
        assertTrue(Screen.texts(list).containsAll(locked));
        click(list.mRecyclerView.getChildAt(0).findViewById(R.id.card_row));
        // The row click starts HomeActivity. That intent is taken from the list's shadow so the
        // screen opens with the extras the list actually sends.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        CardDetailFragment detail = page(home, 0, CardDetailFragment.class);
        assertEquals(locked, Screen.texts(detail.mCreditCardView));

        // "4111" appears in the number 4111111111111111, so the card becomes confirmed and shows
        // its first and last four digits and its expiry.
        typePin(detail, "4111");
        assertTrue(TestCards.saved().get(0).getConfirmed());
        assertEquals(Arrays.asList("4111 **** **** 1111", "12/28"), Screen.texts(detail.mCreditCardView));
        assertTrue(Screen.texts(TestCards.launcher().get()).contains("4111 **** **** 1111"));

        home = open(TestCards.read("amex")).get();
        detail = page(home, 0, CardDetailFragment.class);
        // "9999" does not appear in 374245455400126, so the card is deleted and the page falls
        // back to its empty view.
        typePin(detail, "9999");
        assertTrue(TestCards.saved().isEmpty());
        assertEquals(View.VISIBLE, detail.mEmptyView.getVisibility());
        // No card is left, so the log tab's fab has nothing to delete
        page(home, 2, LogFragment.class);
        // The test passes as long as this click raises nothing.
        click(home.getFab());
    }

    @Test
    public void transactionsTabChecksARowOnATapAndShowsTheEmptyCardWithoutTransactions() throws Exception {
        TransactionFragment transactions = page(open(TestCards.readConfirmed("visa")).get(), 1, TransactionFragment.class);
        ListView list = transactions.mListView;
        // This card has two transactions, one row each.
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("12.50 EUR"));
        assertEquals(View.GONE, transactions.mEmptyView.getVisibility());
        // A tap checks only the tapped row; tapping it again clears the check.
        tap(list, 1);
        assertTrue(((Checkable) list.getChildAt(1)).isChecked());
        assertFalse(((Checkable) list.getChildAt(0)).isChecked());
        tap(list, 1);
        assertFalse(((Checkable) list.getChildAt(1)).isChecked());

        transactions = page(open(TestCards.readConfirmed("amex")).get(), 1, TransactionFragment.class);
        // A card with no transactions shows the empty view.
        assertEquals(View.VISIBLE, transactions.mEmptyView.getVisibility());
    }

    @Test
    public void checksComeBackOnTheSameRowOfTheSecondApplicationAfterRecreation() throws Exception {
        ActivityController<HomeActivity> controller = open(TestCards.readConfirmed("two-apps"));
        ListView list = page(controller.get(), 1, TransactionFragment.class).mListView;
        // This card's two applications give four rows in total; row 2 belongs to the second
        // application.
        assertEquals(4, list.getChildCount());
        tap(list, 2);

        // recreate destroys the activity and builds a new one from the saved state, so page must
        // search the new fragment manager.
        controller.recreate();
        list = page(controller.get(), 1, TransactionFragment.class).mListView;
        assertEquals(4, list.getChildCount());
        for (int row = 0; row < 4; row++) {
            assertEquals("row " + row, row == 2, ((Checkable) list.getChildAt(row)).isChecked());
        }
    }

    @Test
    public void logTabShowsPairsDumpsATappedResponseAndTheFabDeletesSelectedRows() throws Exception {
        CardDetail card = TestCards.readConfirmed("visa");
        List<String> log = card.getLogList();
        HomeActivity home = open(card).get();
        LogFragment logs = page(home, 2, LogFragment.class);
        assertEquals(View.VISIBLE, home.getFab().getVisibility());
        // The log holds command and response in turn, so each row is one pair: a log of n entries
        // gives n / 2 rows.
        assertEquals(log.size() / 2, logs.mRecyclerView.getAdapter().getItemCount());
        LogAdapter.ViewHolder row = row(logs, 0);
        assertEquals(Arrays.asList(log.get(0), log.get(1)), Screen.texts(row.itemView));

        // The click both expands the row's dump and selects it for the fab.
        click(row.itemView);
        row = row(logs, 0);
        assertEquals(View.VISIBLE, row.detail.getVisibility());
        // The dump shows each tag with its length in brackets, then the value bytes, with nested
        // tags indented.
        assertTrue(row.detail.getText().toString().startsWith("6F (48)\n  84 (14): 32 50 41 59"));

        // Deleting the selected first row removes both of its entries from storage, and the next
        // pair moves up to row 0.
        click(home.getFab());
        List<String> kept = TestCards.saved().get(0).getLogList();
        assertEquals(log.subList(2, log.size()), kept);
        assertEquals(Arrays.asList(log.get(2), log.get(3)), Screen.texts(row(logs, 0).itemView));

        page(home, 0, CardDetailFragment.class);
        // The fab only shows on the log page.
        assertNotEquals(View.VISIBLE, home.getFab().getVisibility());
    }

    @Test
    public void expandedLogDumpsNestedTemplatesShowsNoneForNoTlvAndNoRowForAnOddEntry() throws Exception {
        // With this preference on, rows show their dump without a click.
        PreferencesPrefs.get(RuntimeEnvironment.getApplication()).putExpendLogDetail(true);
        CardDetail card = TestCards.readConfirmed("visa");
        // Seven entries give three rows, because 7 / 2 = 3 and the last command has no answer to
        // pair with.
        card.setLogList(Arrays.asList("00B2035C00", "6A83", "00B2011400", "01029000",
                "00A4040002A000", "6F0C8402A000A506BF0C038701019000", "80CA9F3600"));
        DaoUtils.saveOrUpdate(card);
        LogFragment logs = page(open(card).get(), 2, LogFragment.class);

        assertEquals(3, logs.mRecyclerView.getAdapter().getItemCount());
        // The first two responses hold no TLV to dump, so their detail stays hidden.
        assertEquals(View.GONE, row(logs, 0).detail.getVisibility());
        assertEquals(View.GONE, row(logs, 1).detail.getVisibility());
        // Each nesting level adds two spaces of indent, and templates such as A5 and BF0C list
        // only their length.
        assertEquals("6F (12)\n  84 (2): A0 00\n  A5 (6)\n    BF0C (3)\n      87 (1): 01", row(logs, 2).detail.getText());
    }

    /** HomeActivity opened on the card, as the list opens it. */
    private static ActivityController<HomeActivity> open(final CardDetail card) {
        // The extras match what the list puts in the intent when a row is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("card_id", card.getId())
                .putExtra("card_background", R.drawable.emv_card_background);
        // setup takes the activity through create, start and resume, so the pager and its first
        // pages exist on return.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Shows the page and returns its fragment (the restored one after a recreation). */
    private static <T extends Fragment> T page(final HomeActivity home, final int position, final Class<T> type) {
        // idle lets the pager create and attach the page before the fragments are searched.
        home.mViewPager.setCurrentItem(position);
        idle();
        // Only the current activity's manager is searched, which is why a recreated screen gives
        // back its restored fragment. If no fragment of the type is attached yet, the
        // AssertionError below is thrown.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void typePin(final CardDetailFragment detail, final String digits) {
        // Clicking the face opens the pin dialog, which the fragment adds under the tag "dialog".
        click(detail.mCreditCardView);
        PinDialogFragment dialog = (PinDialogFragment) detail.getChildFragmentManager().findFragmentByTag("dialog");
        ((Pinview) dialog.getDialog().findViewById(R.id.pinview)).setText(digits);
        idle();
    }

    /** The text a share button hands to the chooser. */
    private static String shared(final HomeActivity home, final View button) {
        click(button);
        // getNextStartedActivity hands over each started intent once, so every call sees only the
        // share it caused.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void tap(final ListView list, final int position) {
        // The row's id is passed as its position.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static LogAdapter.ViewHolder row(final LogFragment logs, final int position) {
        // Gives null when no view is laid out at that position.
        return (LogAdapter.ViewHolder) logs.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Clicks and idles, which also lets ButterKnife take the next click. */
    private static void click(final View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
