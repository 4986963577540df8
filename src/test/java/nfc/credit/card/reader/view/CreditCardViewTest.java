/*
 * Checks how CreditCardView draws the faces of stored cards in the launcher list: masked number
 * grouped by scheme, expiry as MM/yy, and scheme icon. The test reads visa before amex and expects
 * them at rows 0 and 1.
 */
package nfc.credit.card.reader.view;

import android.support.v7.widget.RecyclerView;

import com.github.brivoro.emvnfccard.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import nfc.credit.card.reader.TestCards;
import nfc.credit.card.reader.adapter.CardRecyclerViewAdapter;
import start.Screen;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class CreditCardViewTest {

    @Before
    public void freshPhone() {
        TestCards.freshPhone();
    }

    @Test
    public void numbersAreMaskedAndGroupedByTheSchemeOfTheAid() throws Exception {
        TestCards.readConfirmed("visa");
        TestCards.readConfirmed("amex");
        // hide_number is on by default
        faces("4111 **** **** 1111", "3742 ****** **126");
    }

    /** Checks the faces of the listed visa and amex cards, expiry MM/yy and scheme icon included. */
    private static void faces(final String visa, final String amex) {
        RecyclerView list = TestCards.launcher().get().mRecyclerView;
        face(list, 0, visa, "12/28", R.drawable.visa);
        face(list, 1, amex, "05/29", R.drawable.amex);
    }

    private static void face(final RecyclerView list, final int row, final String number, final String expiry,
                             final int icon) {
        // The row must already be laid out, or findViewHolderForAdapterPosition gives null.
        CreditCardView card = ((CardRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(row)).cardView;
        assertEquals(Arrays.asList(number, expiry), Screen.texts(card));
        // getCreatedFromResId gives the resource the icon drawable was loaded from.
        assertEquals(icon, shadowOf(card.mIssuerType.getDrawable()).getCreatedFromResId());
    }
}
