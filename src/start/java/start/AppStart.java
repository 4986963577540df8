package start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.github.brivoro.emvnfccard.pro.R;
import com.goodiebag.pinview.Pinview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nfc.credit.card.reader.activity.HomeActivity;
import nfc.credit.card.reader.activity.ListCardActivity;
import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.model.PreferencesPrefs;
import stubs.card.Phone;
import stubs.card.ShadowCardIsoDep;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the application comes from the manifest, the
 * phone has an NFC adapter that is on, and the launcher activity shows. Each card file of
 * -Dcard=a,b is then presented to the phone and read, and the message the app shows for it is
 * printed; -Dold_reader_mode=true turns that setting on first. The cards read are then unlocked as
 * their holder does, and the face of each is printed. The screen is printed and
 * pictured under target/ at the start, after the reads and once the cards are unlocked.
 * <pre>mvn -q test -Dtest=AppStart -Dcard=stubs/cards/visa.card,stubs/cards/amex.card</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // NFC is turned on before the activity is built, so the launcher starts with it enabled.
        Phone.nfc(true);
        if (Boolean.getBoolean("old_reader_mode")) {
            // Written before the launch, so the launcher reads the setting when it starts.
            PreferencesPrefs.get(RuntimeEnvironment.getApplication()).putOldReaderMode(true);
        }
        // The activity is taken from the manifest's launch intent, so the run follows whichever
        // activity the manifest names.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
        Screen.show(controller.get(), "start");
        String cards = System.getProperty("card", "");
        // With no -Dcard, only the start screen is printed and pictured.
        if (!cards.isEmpty()) {
            for (String card : cards.split(",")) {
                Phone.present(controller, card.trim());
                // The snackbar text is looked up after each read; with no snackbar shown, an empty
                // message is printed.
                TextView message = controller.get().findViewById(android.support.design.R.id.snackbar_text);
                System.out.println(card.trim() + ": " + (message == null ? "" : message.getText()));
            }
            Screen.show(controller.get(), "read");
            // The cast holds only while the launcher is ListCardActivity.
            unlockEachCard((ListCardActivity) controller.get());
            // Pause and resume run the launcher's resume path again, and idling the main looper
            // runs what that posted, before the last picture.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            Screen.show(controller.get(), "unlocked");
        }
    }

    /**
     * Unlocks the cards read as their holder does: the list is scrolled to the card, a tap on it
     * opens it, a tap on the card face opens the PIN dialog, and the last 4 digits of its number
     * are typed there.
     */
    private static void unlockEachCard(final ListCardActivity list) {
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            String number = ((CardDetail) list.adapter.items.get(i)).getCard().getCardNumber();
            // findViewHolderForAdapterPosition only returns rows that are laid out, hence the
            // scroll and the idle first.
            list.mRecyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.mRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_row).performClick();
            // Robolectric only records the activity started by the click, so HomeActivity is built
            // from that intent.
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup();
            home.get().findViewById(R.id.card_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The PIN dialog is a child fragment of the first page, tagged "dialog".
            Fragment detail = home.get().pagerAdapter.getItem(0);
            Pinview pin = detail.getChildFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.pinview);
            // A 16-digit number gives substring(12) when PIN_LENGTH is 4; the number must be at
            // least PIN_LENGTH digits long.
            pin.setText(number.substring(number.length() - Pinview.PIN_LENGTH));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("unlocked: " + String.join("  ", Screen.texts(home.get().findViewById(R.id.card_view))));
            // Each card's activity is destroyed before the next card is opened.
            home.pause().stop().destroy();
        }
    }
}
