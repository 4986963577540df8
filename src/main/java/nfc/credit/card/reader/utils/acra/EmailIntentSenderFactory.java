/*
 * ACRA calls create to get a report sender; this returns a new EmailIntentSender built from config
 * and does not use the context.
 */
package nfc.credit.card.reader.utils.acra;

import android.content.Context;
import android.support.annotation.NonNull;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.EmailIntentSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * Instantiates an email sender.
 */
public final class EmailIntentSenderFactory implements ReportSenderFactory {

    @Override
    @NonNull
    public final ReportSender create(final Context context, final ACRAConfiguration config) {
        return new EmailIntentSender(config);
    }
}
