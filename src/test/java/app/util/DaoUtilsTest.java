/*
 * Checks the stored form of cards and logs. The CARD_DETAIL column written by a card read decodes
 * back into the same card, and deserialize handles lists, null, empty text and malformed input.
 */
package app.util;

import com.github.brivoro.emvnfccard.model.EmvCard;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.model.CardDetail;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class DaoUtilsTest {

    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    @Test
    public void aCardComesBackFromItsDetailColumn() throws Exception {
        TestCards.read("visa");
        // Reads the raw column straight from the database so the test sees exactly what was
        // stored.
        String detail = EmvApplication.instance.databaseHelper.getReadableDatabase()
                .compileStatement("SELECT CARD_DETAIL FROM CARD").simpleQueryForString();
        CardDetail back = new CardDetail();
        back.setDetail(detail);
        EmvCard card = back.getCard();
        assertEquals("4111111111111111", card.getCardNumber());
        assertEquals("VISA CREDIT", card.getApplications().get(0).getApplicationLabel());
        assertEquals(new BigDecimal("12.50"), card.getApplications().get(0).getListTransactions().get(0).getAmount());
        assertEquals("EUR", card.getApplications().get(0).getListTransactions().get(0).getCurrency().getCurrencyCode());
        // Serializing the decoded card again gives the same text, so the stored form survives a
        // round trip unchanged.
        assertEquals(DaoUtils.serialize(card), detail);
    }

    @Test
    public void deserializeGivesNullForNothingAndRejectsTrailingText() {
        List<String> log = Arrays.asList("00A4", "9000");
        // The TypeToken carries the generic element type, which a plain List.class would lose.
        assertEquals(log, DaoUtils.deserialize(DaoUtils.serialize((java.io.Serializable) log), new TypeToken<List<String>>() {
        }.getType()));
        assertNull(DaoUtils.deserialize(DaoUtils.serialize(null), EmvCard.class));
        // An empty column reads as no card rather than failing.
        assertNull(DaoUtils.deserialize("", EmvCard.class));
        try {
            // Two JSON arrays one after the other are rejected as a whole instead of returning the
            // first; flag 0 is Base64.DEFAULT.
            DaoUtils.deserialize(android.util.Base64.encodeToString("[\"a\"] [\"b\"]".getBytes(), 0), List.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
