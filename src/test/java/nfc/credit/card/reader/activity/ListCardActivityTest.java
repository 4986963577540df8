package nfc.credit.card.reader.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nfc.credit.card.reader.TestCards;
import stubs.card.ShadowCardIsoDep;

import static org.junit.Assert.assertEquals;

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
        assertEquals(View.VISIBLE, activity.mEmptyView.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
    }

    @Test
    public void listsTheSavedCards() throws Exception {
        TestCards.read("visa");
        TestCards.read("amex");
        ListCardActivity activity = TestCards.launcher().get();
        RecyclerView list = activity.mRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, activity.mEmptyView.getVisibility());
    }
}
