/*
 * Checks that crash reporting is set up when the app starts and that a report goes out as an
 * e-mail intent.
 */
package nfc.credit.card.reader;

import android.content.Intent;

import org.acra.ACRA;
import org.acra.collector.CrashReportData;
import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSenderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nfc.credit.card.reader.utils.acra.EmailIntentSenderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmvApplicationTest {

    @Test
    public void crashReportsAreMailedThroughAcrasEmailSender() throws Exception {
        assertTrue(ACRA.isInitialised());
        ACRAConfiguration config = ACRA.getConfig();
        // Only one sender factory is configured, so the e-mail sender is the sole path a report
        // takes.
        assertEquals(1, config.reportSenderFactoryClasses().size());
        Class<? extends ReportSenderFactory> factory = config.reportSenderFactoryClasses().iterator().next();
        assertEquals(EmailIntentSenderFactory.class, factory);
        // An empty report is enough to make the sender start its activity.
        factory.newInstance().create(RuntimeEnvironment.getApplication(), config).send(RuntimeEnvironment.getApplication(), new CrashReportData());
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // With ACTION_SENDTO and a mailto URI, the recipient is the scheme-specific part of the
        // data.
        assertEquals("crash-reports@mailhost.example", mail.getData().getSchemeSpecificPart());
    }
}
