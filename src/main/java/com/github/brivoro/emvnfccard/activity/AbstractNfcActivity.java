/*
 * Base activity that sets up the toolbar and navigation drawer, keeps the NFC adapter helper
 * active only between resume and pause, and reads a tapped card in a task. initDrawer has to run
 * after the views are bound, because it uses the bound toolbar, drawer and navigation view and
 * creates the helper that onPause and onResume call. Each resume checks the NFC state. Missing
 * hardware leads to a dialog that ends the activity, NFC switched off leads to a dialog that opens
 * the NFC settings, and NFC switched on calls the subclass's onNfcReady. readCard replaces any
 * running task, resets the application's shared card data store, reads through IsoDep, then saves
 * the card and reports the outcome in a snackbar.
 */
package com.github.brivoro.emvnfccard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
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

import com.github.brivoro.emvnfccard.EmvApplication;
import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.event.CardReadEvent;
import com.github.brivoro.emvnfccard.model.CardDetail;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.model.PreferencesPrefs;
import com.github.brivoro.emvnfccard.model.enums.ApplicationStepEnum;
import com.github.brivoro.emvnfccard.model.enums.CardStateEnum;
import com.github.brivoro.emvnfccard.model.enums.CountryCodeEnum;
import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.utils.CardStorage;
import com.github.brivoro.emvnfccard.utils.EmvException;
import com.github.brivoro.emvnfccard.utils.NfcReadTask;
import com.github.brivoro.emvnfccard.utils.RateAlertManager;
import com.github.brivoro.emvnfccard.utils.SnackbarUtils;
import com.github.brivoro.emvnfccard.utils.nfc.NfcAdapterHelper;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract AppCompatActivity to extend to enable NFC Foreground mode
 *
 */
@SuppressWarnings("deprecation")
public abstract class AbstractNfcActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Nfc AlertDialog
     */
    protected AlertDialog nfcStatusDialog;

    /**
     * Toolbar
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Progress dialog
     */
    protected AlertDialog progressDialog;

    /**
     * Toggle for DrawerMenu
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Check if nfc is available
     */
    protected boolean readingEnabled = true;

    /**
     * DrawerLayout
     */
    @BindView(R.id.home_drawer)
    DrawerLayout mDrawerLayout;
    /**
     * NavigationView
     */
    @BindView(R.id.home_navigationView)
    NavigationView mNavigationView;

    /**
     * Coordinatorlayout ref - use in children classes.
     */
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * Current read task; readCard cancels one that is still running before replacing it, and
     * onDestroy cancels it so it does not keep working for a destroyed activity.
     */
    protected NfcReadTask readTask;

    /**
     * Created in initDrawer and used without a null check in onPause and onResume, so initDrawer
     * must run before the activity is first resumed.
     */
    protected NfcAdapterHelper nfcAdapterHelper;

    /**
     * Init Drawer (icons, navigation, ...)
     */
    protected final void initDrawer() {
        // The bound toolbar becomes the action bar, and the drawer toggle below is attached to
        // that same toolbar.
        setSupportActionBar(mToolbar);
        nfcAdapterHelper = new NfcAdapterHelper(this);
        // Set up navigation clicks
        mNavigationView.setNavigationItemSelectedListener(this);

        // Set up drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.navigation_menu_open,
                R.string.navigation_menu_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state, so
        // the indicator is correct before the drawer first moves.
        drawerToggle.syncState();

        // show home
        mNavigationView.getMenu().performIdentifierAction(R.id.drawer_home, 0);

        //if a intent is comming check for NFC Technology
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
            // The tag that launched the activity arrives in its start intent, which Android does
            // not pass to onNewIntent, so it is forwarded here by hand.
            onNewIntent(getIntent());
        }
    }

    /*
     * If the user presses BACK and the navigationdrawer is visible, the drawer
     * is closed.
     *
     * @see android.support.v7.app.AppCompatActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the Settings.
     */
    public final void openSettings() {
        Intent settings = new Intent(this, SettingsActivity.class);
        startActivity(settings);
        // Settings slides in from the right, and About uses the same pair of animations below.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Checkable items are marked checked so the drawer highlights the choice. Settings and about
     * start their activities, and any other id, home included, falls to default and only closes
     * the drawer. Returning true marks the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.isCheckable()) {
            item.setChecked(true);
        }
        switch (item.getItemId()) {
            case R.id.drawer_settings:
                openSettings();
                break;
            case R.id.drawer_about:
                startActivity(new Intent(this, AboutActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            default:
                break;
        }
        // close the drawer after a selection
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // when u get out of the activity, and even if it is still visible, if the activity do not
    // have the foreground, do no process the tags discovered by itself
    @Override
    protected void onPause() {
        // Paired with enableAdapter in onResume, so the helper is active only while the activity
        // is in the foreground.
        nfcAdapterHelper.disableAdapter();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog and the task both belong to this instance. A dialog still showing is
        // cancelled, and a read not yet cancelled is cancelled.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        if (readTask != null && !readTask.isCancelled()) {
            readTask.cancel(true);
        }
    }

    // when u get back to the activity recover again the foreground priority to process the tags
    // discovered
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the direct onResume call made after each read, which
        // matches the disableAdapter call in onPause.
        nfcAdapterHelper.enableAdapter();

        // onResume runs again after each read and after returning from settings, so a status
        // dialog left from an earlier pass is closed first and dialogs do not stack.
        if (nfcStatusDialog != null && nfcStatusDialog.isShowing()) {
            nfcStatusDialog.cancel();
        }

        // The check has three outcomes. With no NFC hardware the activity ends however the dialog
        // is left. With NFC present but off, the settings screen is offered. With NFC on,
        // onNfcReady is called.
        if (!NfcAdapterHelper.isNfcAvailable(getApplicationContext())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getString(R.string.msg_info));
            alert.setMessage(getString(R.string.msg_nfc_available));
            alert.setPositiveButton(getString(R.string.msg_activate_nfc), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Without NFC hardware no card can be read, so the button closes the activity
                    // just as cancelling does.
                    finish();
                }
            });

            alert.setCancelable(true);
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            nfcStatusDialog = alert.show();

        } else if (!NfcAdapterHelper.isNfcEnabled(getApplicationContext())) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getString(R.string.msg_info));

            alert.setMessage(getString(R.string.msg_nfc_disable));

            alert.setPositiveButton(getString(R.string.msg_activate_nfc), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent startNfcSettings;
                    // ACTION_NFC_SETTINGS exists from API 16; older versions open the general
                    // wireless settings instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startNfcSettings = new Intent(Settings.ACTION_NFC_SETTINGS);
                    } else {
                        startNfcSettings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    }
                    // When the user comes back from settings, onResume runs again and repeats the
                    // check, so an adapter that is now on leads to onNfcReady.
                    dialog.dismiss();
                    startActivity(startNfcSettings);
                }
            });

            alert.setCancelable(true);
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Leaving the prompt without enabling NFC closes the activity.
                    finish();
                }
            });
            nfcStatusDialog = alert.show();
        } else {
            // Called on every resume that finds NFC on, including the resume triggered after each
            // read.
            onNfcReady();
        }

    }

    /**
     * This method is called if the phone is ready to start read card.
     */
    public abstract void onNfcReady();

    /**
     * Reads the card behind the given tag.
     */
    public final void readCard(final Tag tag) {
        // Does nothing when reading is turned off or the tag is null. A task that has not been
        // cancelled is cancelled first, so readTask always holds the newest tap's task.
        if (readingEnabled && tag != null) {
            if (readTask != null && !readTask.isCancelled()) {
                readTask.cancel(true);
            }
            // The task's fields carry the outcome from doInBackground to onPostExecute. emvCard
            // holds the card on success, communicationFailed covers I/O errors and tags without
            // ISO-DEP, and failure holds any other error.
            readTask = new NfcReadTask() {
                /**
                 * Isodep layer
                 */
                private IsoDep isoDep;
                /**
                 * Card structure
                 */
                private EmvCard emvCard;
                /**
                 * Exception if needed.
                 */
                private Throwable failure;
                /**
                 * Communication failed
                 */
                private boolean communicationFailed;
                /**
                 * Terminal
                 */
                private com.github.brivoro.emvnfccard.e.a.a_2 terminal = new com.github.brivoro.emvnfccard.e.a.a_2();

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Clean all data before reading
                    EmvApplication.getInstance().cardDataStore.reset();
                    // The progress dialog is built once and reused on later reads. It cannot be
                    // cancelled by the user, so it stays until onPostExecute or onDestroy cancels
                    // it.
                    if (progressDialog == null) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(AbstractNfcActivity.this);
                        alert.setTitle(getString(R.string.card_reading));
                        alert.setView(R.layout.progress_dialog);
                        alert.setCancelable(false);
                        progressDialog = alert.create();
                    }

                    // Prepare alert dialog
                    RateAlertManager.getInstance().prepare();

                    // Shown only after the data store has been reset and the rate alert prepared.
                    progressDialog.show();
                }

                // Every exception is caught here. I/O errors mark a communication failure, any
                // other throwable is kept in failure, and both raise the stored failed-read count
                // by one. The connection is closed in each case.
                @Override
                protected void doInBackground() {
                    // IsoDep.get returns null when the tag does not support ISO-DEP, so the read
                    // is not attempted and onPostExecute shows a communication error.
                    isoDep = IsoDep.get(tag);
                    if (isoDep == null) {
                        communicationFailed = true;
                    } else {
                        communicationFailed = false;
                        try {
                            isoDep.connect();
                            isoDep.close();
                            isoDep.connect();
                            // IsoDep.setTimeout takes milliseconds, so each command exchanged with
                            // the card may take up to 6000 ms.
                            isoDep.setTimeout(6000);
                            EmvApplication.getInstance().cardDataStore.isoDep = isoDep; // update iso dep to store in memory
                            // add localization settings
                            CountryCodeEnum country = CountryCodeEnum.getCountry(Locale.getDefault().getISO3Country());
                            // getCountry gives null for a locale country it does not know; in that
                            // case the terminal is left unchanged.
                            if (country != null) {
                                terminal.a_4 = country;
                            }
                            // reader configuration
                            com.github.brivoro.emvnfccard.f.a_2.b_2 config = com.github.brivoro.emvnfccard.f.a_2.b();
                            config.a = true;
                            config.c = true;
                            config.b = true;
                            config.e = false;
                            config.f = false;
                            // The builder collects the shared data store, the terminal and the
                            // configuration above, and the reader constructor below takes them in
                            // that order.
                            com.github.brivoro.emvnfccard.f.a_2.a_3 builder = com.github.brivoro.emvnfccard.f.a_2.a();
                            builder.c = config;
                            builder.a = EmvApplication.getInstance().cardDataStore;
                            builder.b = terminal;
                            // builder.a was just set from the application's store, so this throws
                            // only if that store is null, whereas a null terminal is replaced by a
                            // new one.
                            if (builder.a == null) {
                                throw new IllegalArgumentException("Provider may not be null.");
                            }
                            if (builder.b == null) {
                                builder.b = new com.github.brivoro.emvnfccard.e.a.a_2();
                            }

                            // Read card
                            emvCard = new com.github.brivoro.emvnfccard.f.a_2(builder.a, builder.b, builder.c, (byte) 0).c();

                        } catch (IOException e) {
                            // IOException also covers a tag taken away during the exchange. It is
                            // shown as a communication error instead of being rethrown.
                            communicationFailed = true;
                            PreferencesPrefs.get(getApplicationContext()).putFailedRead(PreferencesPrefs.get(getApplicationContext()).getFailedRead() + 1);
                        } catch (Throwable ex) {
                            // Any other error is kept for onPostExecute, which rethrows it wrapped
                            // together with the collected log list.
                            failure = ex;
                            PreferencesPrefs.get(getApplicationContext()).putFailedRead(PreferencesPrefs.get(getApplicationContext()).getFailedRead() + 1);
                        } finally {
                            // Runs after success and after either failure, so the connection is
                            // released before the result is handled; closeQuietly ignores errors
                            // from close.
                            IOUtils.closeQuietly(isoDep);
                        }
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    // Nothing happens if the activity is finishing. The order of checks is: an
                    // unexpected error is rethrown, an I/O failure shows a communication error, no
                    // card or an UNKNOWN state shows an unknown-card error, a card with a number
                    // is saved, and a locked card without a number shows a warning.
                    if (!AbstractNfcActivity.this.isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        if (failure != null) {
                            // Report the failure with the collected logs
                            throw new EmvException(EmvApplication.getInstance().cardDataStore.logList, failure, false);
                        } else {

                            // Posted for every outcome except a rethrown error, before the card
                            // itself is checked.
                            EmvApplication.getInstance().eventBus.post(new CardReadEvent()); // event bus
                            if (!communicationFailed) {
                                if (emvCard != null && emvCard.getState() != CardStateEnum.UNKNOWN) {
                                    if (StringUtils.isNotBlank(emvCard.getCardNumber())) {
                                        // rate alert
                                        RateAlertManager.getInstance().showIfNeeded(AbstractNfcActivity.this);

                                        SnackbarUtils.showSnackbar(mCoordinatorLayout, R.string.card_read, R.color.snackbar_green);
                                        CardDetail details = new CardDetail();
                                        details.setCard(emvCard);
                                        details.setLogList(EmvApplication.getInstance().cardDataStore.logList);
                                        // The card and the log list from the data store are saved
                                        // together as one CardDetail.
                                        CardStorage.save(details);
                                        // reset data unless the card is a GeldKarte
                                        if (emvCard.getType() != EmvCardScheme.GELDKARTE) {
                                            EmvApplication.getInstance().cardDataStore.reset();
                                        }
                                        // A successful read sets to zero the failed-read counter
                                        // that the catch blocks raise by one for each failure.
                                        PreferencesPrefs.get(getApplicationContext()).putFailedRead(0);
                                        // Notify all observers if the card as been read (useful for fragment to notify new card)
                                        EmvApplication.getInstance().eventBus.post(new CardReadEvent());
                                    } else if (emvCard.getState() == CardStateEnum.LOCKED) {
                                        SnackbarUtils.showSnackbar(mCoordinatorLayout, R.string.nfc_locked, R.color.snackbar_orange);
                                        ApplicationStepEnum.isAtLeast(emvCard.getApplications(), ApplicationStepEnum.SELECTED);
                                    }
                                } else {
                                    SnackbarUtils.showSnackbar(mCoordinatorLayout, R.string.error_card_unknown, 0);
                                }
                            } else {
                                SnackbarUtils.showSnackbar(mCoordinatorLayout, R.string.error_communication_nfc, 0);
                            }

                            if (!AbstractNfcActivity.this.isFinishing()) {
                                // Calling onResume directly re-enables the adapter and repeats the
                                // NFC check, which ends in onNfcReady so the activity is ready for
                                // the next card.
                                AbstractNfcActivity.this.onResume();
                            }
                        }
                    }
                }
            };

            // Starts the task; its outcome is handled in onPostExecute above.
            readTask.execute();
        }
    }

}
