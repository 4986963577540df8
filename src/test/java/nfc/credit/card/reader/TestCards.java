package nfc.credit.card.reader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

import app.util.CardReadNotifier;
import app.util.DaoUtils;
import nfc.credit.card.reader.activity.ListCardActivity;
import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.model.PreferencesPrefs;
import stubs.card.Phone;

/**
 * A fresh phone for each test, and cards read through the launcher from stand-in card files.
 * Test classes using read() run with {@code @Config(shadows = ShadowCardIsoDep.class)}.
 */
public final class TestCards {

    private TestCards() {
    }

    /** Forgets what the app keeps in static fields from an earlier test, and turns NFC on. */
    public static void freshPhone() {
        PreferencesPrefs.sInstance = null;
        CardReadNotifier.INSTANCE.goodReads = 0;
        CardReadNotifier.INSTANCE.dialog = null;
        Phone.nfc(true);
    }

    /** The launcher, started. */
    public static ActivityController<ListCardActivity> launcher() {
        return Robolectric.buildActivity(ListCardActivity.class).setup();
    }

    /** Reads a card file (e.g. "visa") through the launcher and returns the card it saved. */
    public static CardDetail read(final String card) throws IOException {
        ActivityController<ListCardActivity> launcher = launcher();
        Phone.present(launcher, "stubs/cards/" + card + ".card");
        launcher.pause().stop().destroy();
        List<CardDetail> cards = saved();
        return cards.get(cards.size() - 1);
    }

    /** Reads a card file and confirms it, as a right PIN does. */
    public static CardDetail readConfirmed(final String card) throws IOException {
        CardDetail detail = read(card);
        detail.setConfirmed(true);
        DaoUtils.saveOrUpdate(detail);
        return detail;
    }

    /** The cards in the database. */
    public static List<CardDetail> saved() {
        return DaoUtils.loadAll(RuntimeEnvironment.getApplication(), CardDetail.class);
    }
}
