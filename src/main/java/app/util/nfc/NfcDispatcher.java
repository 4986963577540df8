/*
 * Starts and stops NFC tag delivery to one activity in one of two ways, chosen from a stored
 * preference and the platform version. On KitKat or later with the preference false, reader mode
 * is used, and each tag found is passed to the activity's readCard on the UI thread. In every
 * other case, foreground dispatch sends matching tags to the activity as intents. enable and
 * disable must be called in pairs from the activity's lifecycle so the matching mode is switched
 * off.
 */
package app.util.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.activity.AbstractNfcActivity;
import nfc.credit.card.reader.model.PreferencesPrefs;

public class NfcDispatcher {

    /**
     * Used only by foreground dispatch: a tech-discovered intent fires for tags whose technologies
     * include IsoDep.
     */
    public static final IntentFilter[] techFilters = new IntentFilter[]{
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    };
    public static final String[][] techLists = new String[][]{new String[]{IsoDep.class.getName()}};
    public final NfcAdapter adapter;
    public final Activity activity;
    public final PendingIntent pendingIntent;

    public NfcDispatcher(Activity activity) {
        this.activity = activity;
        this.adapter = NfcAdapter.getDefaultAdapter(this.activity);

        // SINGLE_TOP lets a dispatched tag reach the running activity instance instead of starting
        // a new one on top of it.
        Intent intent = new Intent(this.activity, this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.pendingIntent = PendingIntent.getActivity(this.activity, 0, intent, 0);
    }

    public void enable() {
        try {
            if (this.adapter != null) {
                Boolean oldReaderMode = PreferencesPrefs.get(EmvApplication.instance.getApplicationContext()).getOldReaderMode();
                // Boolean.FALSE.equals treats a null preference like true, so a missing setting
                // falls back to foreground dispatch.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && Boolean.FALSE.equals(oldReaderMode)) {
                    NfcAdapter.ReaderCallback readerCallback = new NfcAdapter.ReaderCallback() {
                        @Override
                        public void onTagDiscovered(final Tag tag) {
                            // The reader callback does not run on the UI thread, so the read is
                            // posted there. The activity must be an AbstractNfcActivity for the
                            // cast to succeed.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((AbstractNfcActivity) activity).readCard(tag);
                                }
                            });

                        }
                    };
                    // Polls only NFC-A and NFC-B and skips the NDEF probe, so the tag is handed
                    // over without first being read for NDEF data.
                    int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
                    Bundle presenceCheckDelay = new Bundle();
                    // Sets the delay between the system's tag presence checks to 6000
                    // milliseconds.
                    presenceCheckDelay.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 6000);
                    this.adapter.enableReaderMode(this.activity, readerCallback, flags, presenceCheckDelay);
                } else {
                    this.adapter.enableForegroundDispatch(this.activity, this.pendingIntent, techFilters, techLists);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and tags are not delivered until enable succeeds.
            Log.e(NfcDispatcher.class.getName(), "unable to start reading NFC tags", e);
        }
    }

    public void disable() {
        try {
            if (this.adapter != null) {
                // The preference is read again here, so it must be unchanged since enable for the
                // mode that was actually started to be the one turned off.
                Boolean oldReaderMode = PreferencesPrefs.get(EmvApplication.instance.getApplicationContext()).getOldReaderMode();
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && Boolean.FALSE.equals(oldReaderMode)) {
                    this.adapter.disableReaderMode(this.activity);
                } else {
                    this.adapter.disableForegroundDispatch(this.activity);
                }
            }
        } catch (Exception e) {
        }
    }

}
