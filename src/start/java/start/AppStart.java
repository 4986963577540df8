package start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nfc.credit.card.reader.model.PreferencesPrefs;
import stubs.card.Phone;
import stubs.card.ShadowCardIsoDep;

/**
 * Starts the app under Robolectric, its host here: the application comes from the manifest, the
 * phone has an NFC adapter that is on, and the launcher activity shows. Each card file of
 * -Dcard=a,b is then presented to the phone and read; -Dold_reader_mode=true turns that setting
 * on first. The screen is printed and pictured under target/ before and after the reads.
 * <pre>mvn -q test -Dtest=AppStart -Dcard=stubs/cards/visa.card,stubs/cards/amex.card</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Phone.nfc(true);
        if (Boolean.getBoolean("old_reader_mode")) {
            PreferencesPrefs.get(RuntimeEnvironment.getApplication()).putOldReaderMode(true);
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
        Screen.show(controller.get(), "start");
        String cards = System.getProperty("card", "");
        if (!cards.isEmpty()) {
            for (String card : cards.split(",")) {
                Phone.present(controller, card.trim());
            }
            Screen.show(controller.get(), "read");
        }
    }
}
