/*
 * Stand-in for the phone's NFC controller, used by the tests and the start: not part of the app.
 * It turns NFC on or off and hands a stand-in card's tag to the app the way the phone does.
 */
package stubs.card;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    private Phone() {
    }

    /**
     * Gives the phone an NFC adapter, on or off. Background tasks then run as soon as they are
     * started, so a read has ended once the main looper is idle.
     */
    public static void nfc(final boolean enabled) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable command) {
                command.run();
            }
        });
    }

    /**
     * Presents a card file to the app and lets the read end: to the reader-mode callback when the
     * app is in reader mode, else as the TECH_DISCOVERED intent of the foreground dispatch.
     */
    public static Tag present(final ActivityController<? extends Activity> controller, final String cardFile) throws IOException {
        Tag tag = ShadowCardIsoDep.present(cardFile);
        present(controller, tag);
        return tag;
    }

    /** Presents a tag to the app as above and lets the read end. */
    public static void present(final ActivityController<? extends Activity> controller, final Tag tag) {
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()));
        if (adapter.isInReaderMode()) {
            adapter.dispatchTagDiscovered(tag);
        } else {
            // The intent reaches the activity even if it never enabled foreground dispatch, unlike
            // Android, which requires that first.
            controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
