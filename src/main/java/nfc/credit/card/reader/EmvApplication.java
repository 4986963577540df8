package nfc.credit.card.reader;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.nfc.NfcManager;

import app.callback.MainThreadDispatcher;
import app.database.CardDatabaseHelper;
import app.nfc.transport.IsoDepTransport;
import nfc.credit.card.reader.model.CardDetail$$Configuration;
import nfc.credit.card.reader.utils.acra.EmailIntentSenderFactory;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Application context
 *
 */
@ReportsCrashes(reportSenderFactoryClasses = EmailIntentSenderFactory.class,
        mailTo = "crash-reports@mailhost.example",
        customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
                ReportField.BRAND, ReportField.PRODUCT,
                ReportField.SHARED_PREFERENCES, ReportField.CUSTOM_DATA},
        mode = ReportingInteractionMode.SILENT
)
public class EmvApplication extends Application {

    /**
     * Font ocr.
     */
    public static Typeface ocrTypeface;
    /**
     * Instance
     */
    public static EmvApplication instance;
    /**
     * Synchronization EventBus
     */
    public MainThreadDispatcher bus = new MainThreadDispatcher();
    /**
     * NFC adapter manager
     */
    public NfcManager nfcManager;
    /**
     * Card database
     */
    public CardDatabaseHelper databaseHelper;
    /**
     * Exchange transport with the card
     */
    public IsoDepTransport provider = new IsoDepTransport();
    /**
     * Default uncaught exception handler
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Constructor.
     */
    public EmvApplication() {
        // The single instance is recorded at construction, before onCreate runs, so getInstance
        // works for any code that runs after the process creates the Application.
        instance = this;
    }

    // Returns null if called before the framework has constructed this Application; afterwards it
    // always returns the same object.
    public static EmvApplication getInstance() {
        return instance;
    }

    // Runs once per process, before any activity; everything the activities take from here
    // (nfcManager, databaseHelper, ocrTypeface) is set up in this method.
    @Override
    public void onCreate() {
        // ACRA.init installs its own crash handler, so the previous default handler is saved first
        // and put back right after. This keeps ACRA configured without it replacing the default
        // handler.
        super.onCreate();

        // Retrieve if app is in debug mode
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        if (isDebug) {
            // kill app
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Register the cached table config for card details
        List<DatabaseTableConfig<?>> configs = new ArrayList<DatabaseTableConfig<?>>();
        // The generated table config for CardDetail is cached in DaoManager so that later DAO
        // creation for that class can use it rather than building the config itself.
        configs.add(CardDetail$$Configuration.getTableConfig());
        // This must happen before the first DAO for CardDetail is requested, so it stays ahead of
        // anything else in onCreate.
        DaoManager.addCachedDatabaseConfigs(configs);
        databaseHelper = new CardDatabaseHelper(this);

        // Keep the default uncaught exception handler
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Initialize ACRA
        ACRA.init(this);

        // Restore the default uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);

        // Initialize nfc manager
        nfcManager = new NfcManager(getApplicationContext());

        // use font awesome
        Iconify.with(new FontAwesomeModule());

        // Load font OCR-A
        ocrTypeface = Typeface.createFromAsset(getAssets(), "OCR-A.ttf"); // font for card detail
    }

}
