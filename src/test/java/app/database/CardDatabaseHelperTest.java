/*
 * Checks how the app's card database helper upgrades older card tables. Each test writes a CARD
 * table of an old version holding one card, puts a new helper into the application, and loads the
 * saved cards through TestCards. Versions 3 and 4 keep the card and mark it confirmed. Version 3
 * has no name, since its table had no CARD_NAME column. Version 2 loses the card.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.brivoro.emvnfccard.model.EmvCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.util.DaoUtils;
import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.model.CardDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardDatabaseHelperTest {

    @Test
    public void upgradeFromVersion4KeepsAndConfirmsTheCards() {
        CardDetail card = upgradedCard(4);
        assertEquals("4111111111111111", card.getCard().getCardNumber());
        assertEquals("Mine", card.getName());
        assertTrue(card.getConfirmed());
    }

    @Test
    public void upgradeFromVersion3AddsTheNameAndKeepsAndConfirmsTheCards() {
        CardDetail card = upgradedCard(3);
        assertEquals("4111111111111111", card.getCard().getCardNumber());
        assertNull(card.getName());
        assertTrue(card.getConfirmed());
    }

    @Test
    public void upgradeFromVersion2RecreatesTheTableWithoutTheCards() {
        // Version 2 writes the same columns as version 3, so only the stored version number makes
        // the helper drop the row here.
        upgrade(2);
        assertTrue(TestCards.saved().isEmpty());
    }

    private static CardDetail upgradedCard(final int version) {
        upgrade(version);
        List<CardDetail> cards = TestCards.saved();
        // Exactly one row was written, so more or fewer after the upgrade means rows were lost or
        // duplicated.
        assertEquals(1, cards.size());
        return cards.get(0);
    }

    /** Writes a database of the old version holding one card, then opens it with the app's helper. */
    private static void upgrade(final int version) {
        Context context = RuntimeEnvironment.getApplication();
        // The app's open helper is closed first so the file it holds can be deleted and rewritten
        // under it.
        EmvApplication.instance.databaseHelper.close();
        context.deleteDatabase("card.db");
        File file = context.getDatabasePath("card.db");
        // openOrCreateDatabase on a bare file needs its directory to exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE `CARD` (`CARD_ID` VARCHAR, `CARD_DETAIL` VARCHAR, `CARD_LOGS` VARCHAR"
                + (version == 4 ? ", `CARD_NAME` VARCHAR" : "") + ", PRIMARY KEY (`CARD_ID`))");
        EmvCard card = new EmvCard();
        card.setCardNumber("4111111111111111");
        ContentValues row = new ContentValues();
        row.put("CARD_ID", "NDExMTExMTExMTExMTExMQ==\n");
        row.put("CARD_DETAIL", DaoUtils.serialize(card));
        if (version == 4) {
            row.put("CARD_NAME", "Mine");
        }
        db.insertOrThrow("CARD", null, row);
        // The helper compares this stored version with its own when the database is first opened,
        // and that mismatch is what runs the upgrade.
        db.setVersion(version);
        db.close();
        EmvApplication.instance.databaseHelper = new CardDatabaseHelper(context);
    }
}
