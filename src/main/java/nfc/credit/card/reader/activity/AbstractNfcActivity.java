/*
 * Base activity for screens that read EMV payment cards over NFC. It sets up the toolbar, the
 * navigation drawer and the NFC dispatcher, and on each resume it checks that NFC exists and is
 * turned on. Card reads run in a background task. The bound views must be set, and initViews must
 * run, before the activity first resumes, because onResume and onPause use the dispatcher created
 * there. A tag passed to readCard opens an ISO-DEP link that the shared application transport uses
 * for the EMV read; the result is shown in a snackbar and stored in the database, and onResume
 * then runs again.
 */
package nfc.credit.card.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.model.enums.ApplicationStepEnum;
import com.github.brivoro.emvnfccard.model.enums.CardStateEnum;
import com.github.brivoro.emvnfccard.model.enums.CountryCodeEnum;
import com.github.brivoro.emvnfccard.pro.R;

import app.callback.CardReadEvent;
import app.nfc.transport.IsoDepTransport;
import app.util.BackgroundTask;
import app.util.CardReadNotifier;
import app.util.DaoUtils;
import app.util.nfc.NfcDispatcher;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import emv.reader.EmvReader;
import emv.terminal.TerminalConfig;

import ui.snackbar.SnackbarUtils;

import java.io.IOException;
import java.util.Locale;

import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.model.PreferencesPrefs;

/**
 * Custom activity use for the material design
 *
 * @see AppCompatActivity
 */
public abstract class AbstractNfcActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Dispatcher use to manage the NFC detection
     */
    public NfcDispatcher nfcDispatcher;

    /**
     * Coordinator layout
     **/
    @BindView(R.id.coordinator)
    public CoordinatorLayout mCoordinatorLayout;

    /**
     * The drawer layout use for the Navigation Drawer
     */
    @BindView(R.id.home_drawer)
    public DrawerLayout mDrawerLayout;

    /**
     * Navigation view use to show the navigation drawer items
     */
    @BindView(R.id.home_navigationView)
    public NavigationView mNavigationView;

    /**
     * Action bar menu button to open the Navigation Drawer
     */
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Toolbar to replace default action bar
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Current NFC state dialog
     */
    public AlertDialog nfcStateDialog;

    /**
     * Task use to read card
     */
    public BackgroundTask readTask;

    /**
     * Progress dialog use to show the reading progress
     */
    public AlertDialog progressDialog;

    /**
     * Flag to enable or not the read of the card
     */
    public boolean readEnabled = true;

    /**
     * Runs on every resume and again after each card read. It first re-enables tag dispatching and
     * cancels any NFC dialog left from the previous pass, so repeated calls do not stack dialogs.
     * It then handles one of three cases: no NFC hardware, NFC turned off, or NFC on, where only
     * onNfcEnabled runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        // nfcDispatcher is only created in initViews, so initViews must have run before the first
        // resume.
        nfcDispatcher.enable();
        // Close previous opened dialog
        if (nfcStateDialog != null && nfcStateDialog.isShowing()) {
            nfcStateDialog.cancel();
        }

        // Check NFC availability
        boolean nfcAvailable;
        try {
            // A null default adapter means the device has no NFC hardware; an
            // UnsupportedOperationException from the lookup is treated the same way.
            nfcAvailable = NfcAdapter.getDefaultAdapter(getApplicationContext()) != null;
        } catch (UnsupportedOperationException e) {
            nfcAvailable = false;
        }

        if (!nfcAvailable) {
            // Without NFC the activity cannot read cards, so both the button and cancelling the
            // dialog finish it.
            nfcStateDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.msg_info)).setMessage(getString(R.string.msg_nfc_available))
                    .setPositiveButton(getString(R.string.msg_activate_nfc), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface pDialogInterface) {
                            finish();
                        }
                    }).show();
        } else {
            // Check NFC activation status
            boolean nfcEnabled = false;
            // The adapter is looked up again; a null adapter or an exception here leaves
            // nfcEnabled false, which falls through to the settings dialog.
            try {
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
                if (adapter != null && adapter.isEnabled()) {
                    nfcEnabled = true;
                }
            } catch (UnsupportedOperationException e) {
            }

            if (nfcEnabled) {
                // NFC is available and enabled
                onNfcEnabled();
                return;
            }

            // NFC exists but is off: the button dismisses the dialog and opens the system NFC
            // settings, while cancelling finishes the activity. When the user returns from
            // settings, the next onResume checks again.
            nfcStateDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.msg_info)).setMessage(getString(R.string.msg_nfc_disable))
                    .setPositiveButton(getString(R.string.msg_activate_nfc), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                            dialog.dismiss();
                            startActivity(intent);
                        }
                    }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface pDialogInterface) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Method use to select an specific menu item
     *
     * @param pId menu item id to select
     */
    public void selectMenuItem(final int pId) {
        // Performs the item's action as if it were tapped, which reaches onNavigationItemSelected
        // through the listener set in initViews, so the item is checked and the drawer is closed
        // there.
        mNavigationView.getMenu().performIdentifierAction(pId, 0);
    }

    /**
     * Method called when NFC is available and enabled
     */
    public abstract void onNfcEnabled();

    /**
     * Method use to init views for this activity
     */
    public void initViews() {
        // Set action bar
        setSupportActionBar(mToolbar);
        // Set NFC dispatcher
        nfcDispatcher = new NfcDispatcher(this);
        // Set listener
        mNavigationView.setNavigationItemSelectedListener(this);
        // Subscribe the listener from drawer to the menu button
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_menu_open, R.string.navigation_menu_close);
        // The toggle listens to the drawer so the toolbar's menu icon follows its open and closed
        // state; syncState makes the icon match the drawer's current state.
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Select home menu
        selectMenuItem(R.id.drawer_home);
        // When a tag discovery started the activity, the launching intent is passed to onNewIntent
        // so that first tag is handled like any later one.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does it leave the
        // activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // A read still running when the activity is destroyed is cancelled with interruption
        // allowed, and its progress dialog is cancelled with it.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (readTask != null && !readTask.isCancelled()) {
            readTask.cancel(true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Checkable items are marked checked so the drawer highlights the current entry.
        if (item.isCheckable()) {
            item.setChecked(true);
        }
        switch (item.getItemId()) {
            // Home starts nothing; the about and settings entries open new activities with the
            // same slide animation.
            case R.id.drawer_home:
                break;
            case R.id.drawer_about:
                startActivity(new Intent(this, AboutActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            case R.id.drawer_settings:
                openSettings();
                break;
        }
        // The drawer is closed after any choice; returning true marks the selection as handled.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onPause() {
        // Tag dispatching is turned off before the activity leaves the foreground; onResume turns
        // it back on.
        nfcDispatcher.disable();
        super.onPause();
    }

    /**
     * Method use to read card
     *
     * @param pTag Tag detected
     */
    public void readCard(final Tag pTag) {

        // A null tag, or readEnabled set to false, makes the call do nothing, and onReadStart is
        // not called.
        if (readEnabled && pTag != null) {

            onReadStart();

            // If task is already in progress
            if (readTask != null && !readTask.isCancelled()) {
                // Only one read runs at a time: an unfinished earlier task is cancelled, with
                // interruption, before the new one replaces it in readTask.
                readTask.cancel(true);
            }

            // Create new reading task
            readTask = new BackgroundTask() {
                // Per-read state written by runInBackground and read by onPostExecute; card stays
                // null whenever the read throws, and onPostExecute then reports an unknown card.
                public TerminalConfig emvContext;
                public boolean commError;
                public IsoDep isoDep;
                public Throwable error;
                public EmvCard card;

                {
                    // Each task gets its own terminal configuration, and its country code is set
                    // during the read.
                    this.emvContext = new TerminalConfig();
                }

                @Override
                public void runInBackground() {
                    // IsoDep.get returns null when the tag does not support ISO-DEP; no read is
                    // then tried, and it ends as a communication error, which onPostExecute shows
                    // on the main thread.
                    isoDep = IsoDep.get(pTag);
                    if (isoDep == null) {
                        commError = true;
                    } else {
                        commError = false;
                        try {
                            // Open connexion
                            isoDep.connect();
                            // The link is opened, closed and opened again; the second connection
                            // is the one used for the read and closed in the finally block.
                            isoDep.close();
                            isoDep.connect();
                            // The transceive timeout is in milliseconds: 60 * 100 gives 6000 ms
                            // per command.
                            isoDep.setTimeout(60 * 100);
                            // The shared transport is pointed at this tag, so the EmvReader built
                            // below sends its commands through this connection.
                            EmvApplication.instance.provider.isoDep = isoDep;

                            try {
                                // The terminal country follows the device locale's three-letter
                                // country code; any exception while resolving it falls back to US.
                                this.emvContext.setCountryCode(CountryCodeEnum.getCountry(Locale.getDefault().getISO3Country()));
                            } catch (Exception e) {
                                this.emvContext.setCountryCode(CountryCodeEnum.US);
                            }

                            // Configure the reader and read the card
                            EmvReader.Config config = EmvReader.config();
                            // Contactless mode, reading of every AID found on the card and reading
                            // of transaction records are on; readAt and readCplc are off.
                            config.contactLess = true;
                            config.readAllAids = true;
                            config.readTransactions = true;
                            config.readAt = false;
                            config.readCplc = false;
                            IsoDepTransport provider = EmvApplication.instance.provider;
                            TerminalConfig terminalConfig = this.emvContext;
                            if (provider == null) {
                                throw new IllegalArgumentException("Provider may not be null.");
                            }
                            // readCard runs the EMV exchange over the transport and returns the
                            // parsed card; if the terminal config were null, a default one would
                            // be used instead.
                            card = new EmvReader(provider, terminalConfig == null ? new TerminalConfig() : terminalConfig, config, null).readCard();
                        } catch (IOException e) {
                            // An IOException is reported later as a communication error, and any
                            // other throwable is kept in error. Both add one to the stored
                            // failed-read count (for example, 2 becomes 3), and a successful read
                            // resets it to 0.
                            commError = true;
                            PreferencesPrefs.get(getApplicationContext()).putFailedRead(PreferencesPrefs.get(getApplicationContext()).getFailedRead() + 1);
                        } catch (Throwable e) {
                            error = e;
                            PreferencesPrefs.get(getApplicationContext()).putFailedRead(PreferencesPrefs.get(getApplicationContext()).getFailedRead() + 1);
                        } finally {
                            // Close connection
                            IOUtils.closeQuietly(isoDep);
                        }
                    }
                }

                // Does nothing if the activity is finishing. Otherwise it closes the progress
                // dialog, posts a CardReadEvent and shows at most one outcome: a communication
                // error, an unknown card (null or UNKNOWN state), a saved card when a card number
                // is present, or locked-card handling when there is no number and the state is
                // LOCKED.
                @Override
                public void onPostExecute(final Object pResult) {

                    // Check if activity is always present
                    if (!isFinishing()) {
                        // Close progress dialog
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // Notify dispatcher
                        EmvApplication.instance.bus.post(new CardReadEvent());

                        // commError takes precedence over any card result, so a missing ISO-DEP
                        // link or an IOException always shows the communication message.
                        if (commError) {
                            SnackbarUtils.show(mCoordinatorLayout, R.string.error_communication_nfc, 0);
                        } else if (card == null || card.getState() == CardStateEnum.UNKNOWN) {
                            // Show error
                            SnackbarUtils.show(mCoordinatorLayout, R.string.error_card_unknown, 0);
                        } else {
                            // A card with a number counts as a success: the notifier is told, a
                            // green snackbar is shown, and the card is stored together with the
                            // provider's exchange log.
                            if (StringUtils.isNotBlank(card.getCardNumber())) {
                                CardReadNotifier.INSTANCE.notifyCardRead(AbstractNfcActivity.this, false);
                                SnackbarUtils.show(mCoordinatorLayout, R.string.card_read, R.color.snackbar_green);

                                // Save to database
                                CardDetail cardDetail = new CardDetail();
                                cardDetail.setCard(card);
                                cardDetail.setLogList(EmvApplication.instance.provider.exchangeLog);

                                // If a row with the same CARD_ID is already stored, its name is
                                // copied over, so a name the user gave the card survives a re-read
                                // when saveOrUpdate writes the new data.
                                CardDetail orig = DaoUtils.findFirstByField(getApplicationContext(), CardDetail.class, "CARD_ID", cardDetail.getId());
                                if (orig != null) {
                                    cardDetail.setName(orig.getName());
                                }

                                DaoUtils.saveOrUpdate(cardDetail);

                                // For GELDKARTE cards the exchange log is left in the provider,
                                // while other schemes clear it here; in both cases onPreExecute
                                // clears it before the next read.
                                if (card.getType() != EmvCardScheme.GELDKARTE) {
                                    EmvApplication.instance.provider.exchangeLog.clear();
                                }

                                // A successful read resets the failed-read counter that
                                // runInBackground raises on errors.
                                PreferencesPrefs.get(getApplicationContext()).putFailedRead(0);

                                // Notify dispatcher
                                EmvApplication.instance.bus.post(new CardReadEvent());

                            } else if (card.getState() == CardStateEnum.LOCKED) {
                                // A card with no number but in LOCKED state goes to onCardLocked;
                                // a card with no number that is not locked gets no message beyond
                                // the closed progress dialog.
                                onCardLocked(card);
                            }
                        }

                        // onResume runs again to redo the NFC checks and re-enable dispatching;
                        // when NFC is on, this also calls onNfcEnabled so the subclass can
                        // refresh.
                        if (!isFinishing()) {
                            AbstractNfcActivity.this.onResume();
                        }
                    }
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // Reset exchange log
                    EmvApplication.instance.provider.exchangeLog.clear();

                    // The progress dialog is built once, cannot be cancelled by the user, and is
                    // reused for later reads; onPostExecute and onDestroy only cancel it.
                    if (progressDialog == null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(AbstractNfcActivity.this);
                        builder.setTitle(getString(R.string.card_reading));
                        builder.setView(R.layout.progress_dialog);
                        builder.setCancelable(false);
                        progressDialog = builder.create();
                    }

                    CardReadNotifier notifier = CardReadNotifier.INSTANCE;
                    // A dialog left open by the read notifier is dismissed before the progress
                    // dialog is shown.
                    if (notifier.dialog != null && notifier.dialog.isShowing()) {
                        notifier.dialog.dismiss();
                    }

                    progressDialog.show();
                }
            };

            // Read card
            readTask.execute();
        }
    }

    /**
     * Method call when the start of the card reading is launch
     */
    public abstract void onReadStart();

    /**
     * Method use to process locked card
     *
     * @param pCard Card read
     */
    public void onCardLocked(final EmvCard pCard) {
        // Shows an orange snackbar telling the user the card is locked.
        SnackbarUtils.show(mCoordinatorLayout, R.string.nfc_locked, R.color.snackbar_orange);
        ApplicationStepEnum.isAtLeast(pCard.getApplications(), ApplicationStepEnum.SELECTED);
    }

    /**
     * Method use to open the Settings activity
     */
    public void openSettings() {
        // Settings opens with the same slide-in animation as the about screen.
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
