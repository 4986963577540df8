package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.github.brivoro.emvnfccard.pro.R;

/**
 * Told of each good card read; after a few of them it asks the user once to rate the app.
 */
public final class CardReadNotifier {

    /**
     * One shared instance, so reads from every activity add to the same count.
     */
    public static final CardReadNotifier INSTANCE = new CardReadNotifier();

    /**
     * Good reads before the rate prompt shows
     */
    public static final int READS_BEFORE_RATE = 3;

    /**
     * Rate prompt, null until it has been shown
     */
    public AlertDialog dialog;

    /**
     * Good reads counted since the start of the app
     */
    public int goodReads;

    /**
     * @param activity activity that read the card
     * @param force    true to show the rate prompt whatever the count
     */
    public void notifyCardRead(final Activity activity, boolean force) {
        // Counted before the test, so the third good read shows the prompt; the count only grows,
        // so without force it shows once per process.
        goodReads++;
        if (force || goodReads == READS_BEFORE_RATE) {
            // Each prompt replaces the field; a forced prompt before the third read does not stop
            // the counted one.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.rate_title).setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String id = activity.getPackageName();
                            try {
                                // The market: scheme needs an app that handles it; when none does,
                                // the store's web page is opened instead.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                            } catch (ActivityNotFoundException e) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                            }
                        }
                    }).setNegativeButton(R.string.rate_later, null).show();
        }
    }
}
