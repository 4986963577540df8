/*
 * Exercises ListCardActivity, the launcher screen: the empty view on a new install, the list of
 * stored cards, what a second read does to a named card, the navigation drawer, and the dialogs
 * shown when NFC is missing or turned off. Cards are stored through TestCards or presented to the
 * launcher controller through Phone.present. Dialogs are reached through
 * ShadowDialog.getLatestDialog, and their effect is checked through the next started intent and
 * isFinishing.
 */
package nfc.credit.card.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.brivoro.emvnfccard.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;

import app.util.DaoUtils;
import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.model.CardDetail;
import start.Screen;
import stubs.card.Phone;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ListCardActivityTest {

    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    @Test
    public void newInstallShowsTheEmptyView() {
        ListCardActivity activity = TestCards.launcher().get();
        // With no card stored, the list is hidden and the empty view takes its place.
        assertEquals(View.VISIBLE, activity.mEmptyView.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
    }

    @Test
    public void listsTheSavedCards() throws Exception {
        TestCards.read("visa");
        TestCards.read("amex");
        ListCardActivity activity = TestCards.launcher().get();
        RecyclerView list = activity.mRecyclerView;
        // Two stored cards give two adapter items and two rows laid out on screen.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, activity.mEmptyView.getVisibility());
    }

    @Test
    public void aNamedCardReadAgainIsLockedAndItsRowNoLongerShowsTheName() throws Exception {
        CardDetail card = TestCards.readConfirmed("visa");
        card.setName("Holidays");
        DaoUtils.saveOrUpdate(card);
        ActivityController<ListCardActivity> launcher = TestCards.launcher();
        assertTrue(Screen.texts(launcher.get()).contains("Holidays"));

        // Reading the same card again sets it back to unconfirmed, and the masked row then no
        // longer shows the name.
        Phone.present(launcher, "stubs/cards/visa.card");
        assertFalse(TestCards.saved().get(0).getConfirmed());
        assertFalse(Screen.texts(launcher.get()).contains("Holidays"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawer() {
        ListCardActivity activity = TestCards.launcher().get();
        ShadowActivity shadow = shadowOf(activity);
        // The two arrays run in parallel. Home opens no screen, so its expected class is null.
        int[] items = {R.id.drawer_about, R.id.drawer_settings, R.id.drawer_home};
        Class<?>[] screens = {AboutActivity.class, SettingsActivity.class, null};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened without animation before each item, and every selection must
            // close it again.
            activity.mDrawerLayout.openDrawer(GravityCompat.START, false);
            activity.selectMenuItem(items[i]);
            Intent started = shadow.getNextStartedActivity();
            // Class names are compared, or null when nothing was started.
            assertEquals(screens[i] == null ? null : screens[i].getName(), started == null ? null : started.getComponent().getClassName());
            assertFalse(drawerOpen(activity));
        }
        activity.mDrawerLayout.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer; the activity stays.
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNfcTheDialogFinishesTheActivity() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        // Each pass builds a new launcher, because the previous one is finishing. Both the button
        // and cancelling must finish the activity and close the dialog.
        for (boolean cancel : new boolean[]{false, true}) {
            ListCardActivity activity = TestCards.launcher().get();
            AlertDialog dialog = nfcDialog(activity, R.string.msg_nfc_available, cancel);
            assertTrue(activity.isFinishing());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void nfcOffDialogOpensTheNfcSettingsOrFinishes() {
        Phone.nfc(false);
        ListCardActivity activity = TestCards.launcher().get();
        nfcDialog(activity, R.string.msg_nfc_disable, false);
        // With NFC off, the button opens the NFC settings and the list stays open.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        activity = TestCards.launcher().get();
        nfcDialog(activity, R.string.msg_nfc_disable, true);
        // Cancelling starts nothing and finishes the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /** Whether the drawer is open once its slide has ended (the slide moves as the screen is drawn). */
    private static boolean drawerOpen(ListCardActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size so that draw has something to paint on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten steps of 100 ms move the clock by one second, and drawing after each step lets the
        // slide advance.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity.mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /** Checks the NFC state dialog shows the message, then presses its button or cancels it. */
    private static AlertDialog nfcDialog(ListCardActivity activity, int message, boolean cancel) {
        // This assumes the NFC dialog is the most recent dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains(activity.getString(message)));
        if (cancel) {
            dialog.cancel();
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
