/*
 * Fills a card detail screen from the CardDetail held by the host HomeActivity, rebuilding it on
 * each onResume. It shows a card view, rows in a table, one section per track and a list of
 * applications, and collects the same rows as plain text in cardInfo for sharing. Clicks, editor
 * actions and focus changes reach it through the binding class, which also sets the view fields
 * most methods use, so those handlers need a bound view. Tapping an unconfirmed card opens a
 * PinDialogFragment, whose outcome comes back through onCardResult and either confirms and saves
 * the card or clears the stored cards. Between onResume and onPause the fragment is on the
 * application bus, where read events update the compatibility-mode label.
 */
package nfc.credit.card.reader.fragment.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import bytes.hex.util.CHexConverter;

import com.squareup.otto.Subscribe;

import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.pro.R;
import com.joanzapata.iconify.Iconify;

import app.callback.CardReadEvent;
import app.callback.CardResultListener;
import app.ui.PinDialogFragment;
import app.util.BackgroundTask;
import app.util.DaoUtils;

import ui.snackbar.SnackbarUtils;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.activity.AboutActivity;
import nfc.credit.card.reader.activity.HomeActivity;
import nfc.credit.card.reader.fragment.adapter.ApplicationAdapter;
import nfc.credit.card.reader.model.CardDetail;
import nfc.credit.card.reader.model.PreferencesPrefs;
import nfc.credit.card.reader.view.CreditCardView;

/**
 * Shows the card read from the host HomeActivity: a summary card view, an extended detail table,
 * per-track sections and the application list. It also receives PIN results through
 * CardResultListener and the read events posted on the application bus.
 */
public class CardDetailFragment extends Fragment implements CardResultListener {

    public final static String TAG = CardDetailFragment.class.getName();
    /**
     * Bundle key under which backgroundColor survives recreation, written in onSaveInstanceState
     * and read back in onViewStateRestored.
     */
    private static final String VAR_BACKGROUND_COLOR = "background_color";
    @BindView(R.id.emptyView)
    public CardView mEmptyView;
    @BindView(R.id.banner)
    public CardView mBanner;
    @BindView(R.id.card_detail)
    public NestedScrollView mScrollView;
    @BindView(R.id.tl_extended_content)
    public TableLayout mExtendedLayout;
    @BindView(R.id.ll_extended_content)
    public LinearLayout mLinearLayout;
    @BindView(R.id.card_view)
    public CreditCardView mCreditCardView;
    @BindView(R.id.bannerArrow)
    public TextView mTextView;
    @BindView(R.id.extended_card_title)
    public TextView mTitle;
    @BindView(R.id.recycler_view_pro)
    public RecyclerView mRecyclerView;
    @BindView(R.id.extended_more)
    public ImageView mMore;
    @BindView(R.id.card_detail_removed)
    public ImageView mDeleteCard;
    @BindView(R.id.compatibility_mode)
    public TextView mCompatibilityMode;
    @BindView(R.id.extended_card_more)
    public ImageView mImageView;
    @BindView(R.id.card_custom_name_input)
    public AppCompatEditText mCardName;
    @BindView(R.id.card_custom_name)
    public TextInputLayout mLayoutCardName;
    /**
     * Background applied to the card view in onResume. The value 0 leaves the view's own
     * background, and the value comes from setBackgroundColor or from the saved bundle.
     */
    public int backgroundColor;
    /**
     * Plain text built by onResume from the rows passed with a StringBuilder, and shared unchanged
     * by exportData. It is null until the first onResume builds it.
     */
    public String cardInfo;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_detail, container, false);
        // Binding must come before the visibility changes below, because the view fields are only
        // set by ButterKnife.bind. The delete button stays hidden, while the share button and the
        // name field are shown.
        ButterKnife.bind(this, rootView);
        mDeleteCard.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mLayoutCardName.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing null works because display never reads its event. This sets the compatibility
        // label from the stored failure count as soon as the view exists, before any bus event
        // arrives.
        display(null);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a recreated fragment gets a bundle; otherwise the value given to setBackgroundColor
        // stays.
        if (savedInstanceState != null) {
            backgroundColor = savedInstanceState.getInt(VAR_BACKGROUND_COLOR, R.drawable.emv_card_background);
        }

    }

    @OnClick(R.id.card_detail_removed)
    public void onDeleteCard() {
        // Empties the whole CardDetail table rather than one row, then shows a snackbar and hands
        // control back to the activity's onNfcEnabled.
        DaoUtils.clearTable(CardDetail.class);
        // This requires the host HomeActivity to have a view with id coordinator.
        SnackbarUtils.show(getActivity().findViewById(R.id.coordinator), R.string.card_deleted, 0);
        ((HomeActivity) getActivity()).onNfcEnabled();
    }

    // Card Handling
    @OnClick(R.id.card_view)
    public void unlockCard() {
        CardDetail cardDetail = ((HomeActivity) getActivity()).getCardDetail();
        // Only a card not yet confirmed asks for a PIN; a confirmed card, or no card at all,
        // ignores the tap.
        if (cardDetail != null && !cardDetail.getConfirmed()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Any earlier dialog, restored with this fragment, is removed by the same transaction
            Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // Putting the transaction on the back stack lets Back dismiss the dialog by popping
            // it.
            ft.addToBackStack(null);

            PinDialogFragment dialog = new PinDialogFragment();
            // The card reaches the dialog through its public field rather than through arguments.
            dialog.card = cardDetail;
            dialog.show(ft, "dialog");
        }
    }

    @Override
    public void onCardResult(CardDetail cardDetail, boolean isSuccess) {
        // On success a non-null card is marked confirmed and saved. On failure every stored card
        // is cleared through onDeleteCard and the empty view replaces the details. In both cases
        // the keyboard is then hidden so it does not stay open after the PIN entry.
        if (isSuccess) {
            if (cardDetail != null) {
                cardDetail.setConfirmed(true);
                DaoUtils.saveOrUpdate(cardDetail);
            }
            ((HomeActivity) getActivity()).onNfcEnabled();
        } else {
            onDeleteCard();
            mEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View v = getActivity().getCurrentFocus();
        // When nothing has focus, a new unattached View is used so hideKeyboard still has a
        // context from which to reach the input method service.
        if (v == null) {
            v = new View(getActivity());
        }
        hideKeyboard(v);
    }

    /**
     * The view supplies only a context and a window token; hideSoftInputFromWindow with flags 0
     * closes the keyboard for that token's window.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onViewStateRestored, so a chosen background outlives rotation or process
        // recreation.
        outState.putInt(VAR_BACKGROUND_COLOR, backgroundColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bus is registered only between onResume and onPause. Read events posted outside
        // that span never reach display().
        EmvApplication.instance.bus.register(this);

        // The whole screen is rebuilt from the activity's current card on every resume. No card,
        // or a card without EMV data, shows the empty view instead.
        CardDetail cardDetail = ((HomeActivity) getActivity()).getCardDetail();
        if (cardDetail != null) {
            // Setting the text also fires onChangeCardName, so each resume saves the card once in
            // the background.
            mCardName.setText(cardDetail.getName());
            EmvCard card = cardDetail.getCard();

            if (card != null) {
                mEmptyView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mCreditCardView.setConfirmed(cardDetail.getConfirmed());
                mCreditCardView.setCard(card);
                // 0 means no color was chosen, and the card view keeps its own background.
                if (backgroundColor != 0) {
                    mCreditCardView.setCardBackground(backgroundColor);
                }
                mBanner.setVisibility(View.GONE);
                Iconify.addIcons(mTextView);
                // Both containers are emptied first because this runs on every resume; without
                // this, rows and track sections would pile up. The linear layout keeps its first
                // child and loses only the track sections added after it.
                mExtendedLayout.removeAllViews();

                mLinearLayout.removeViews(1, mLinearLayout.getChildCount() - 1);

                mTitle.setText(getString(R.string.extended_card_detail_title));

                // Gathers the rows passed with this builder as title-space-content lines, plus
                // track titles and raw track hex; its text becomes cardInfo.
                StringBuilder allDetail = new StringBuilder();


                // Number of application
                if (CollectionUtils.isNotEmpty(card.getApplications())) {
                    // A card with three applications gets a row reading 3.
                    addInfoRow(mExtendedLayout, getString(R.string.extended_application_number),
                            String.valueOf(card.getApplications().size()), allDetail);
                }

                // Passing null as the builder keeps the type row on screen but out of the shared
                // text.
                if (card.getType() != null) {
                    addInfoRow(mExtendedLayout, getString(R.string.extended_title_card_type),
                            card.getType().getName(), null);
                }


                // Track 1
                if (card.getTrack1() != null) {

                    // Each track gets its own inflated section: an underlined title and a table
                    // that addInfoRow fills.
                    View childLayout = View.inflate(getContext(), R.layout.child_item, null);

                    TextView titleTrack1 = childLayout.findViewById(R.id.child_title);
                    titleTrack1.setText(R.string.extended_track1_title);
                    titleTrack1.setPaintFlags(titleTrack1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    // In the shared text a track block starts with a blank line and its title, and
                    // ends with the raw track bytes in hex on their own line.
                    allDetail.append('\n').append(getString(R.string.extended_track1_title)).append('\n');

                    final TableLayout tableLayoutTrack1 = childLayout.findViewById(R.id.child_content);

                    if (card.getTrack1().getExpireDate() != null) {
                        // getDateInstance formats in the default locale's medium date style.
                        DateFormat df = DateFormat.getDateInstance();
                        addInfoRow(tableLayoutTrack1, getString(R.string.extended_track2_expire),
                                df.format(card.getTrack1().getExpireDate()), allDetail);
                    }
                    if (StringUtils.isNotEmpty(card.getTrack1().getCardNumber())) {
                        addInfoRow(tableLayoutTrack1, getString(R.string.extended_track2_card_number),
                                card.getTrack1().getCardNumber(), allDetail);
                    }
                    if (StringUtils.isNotEmpty(card.getTrack1().getFormatCode())) {
                        addInfoRow(tableLayoutTrack1, getString(R.string.extended_track1_format),
                                String.valueOf(card.getTrack1().getFormatCode()), allDetail);
                    }
                    // The holder row needs both names. With only one of them nothing is shown, and
                    // the two are joined with a single space.
                    if (StringUtils.isNotEmpty(card.getTrack1().getHolderFirstname()) && StringUtils.isNotEmpty(
                            card.getTrack1().getHolderLastname())) {
                        String holderTitle = getString(R.string.extended_card_holder_name);
                        addInfoRow(tableLayoutTrack1, holderTitle, StringUtils.join(card.getTrack1().getHolderFirstname(), " ",
                                card.getTrack1().getHolderLastname()), allDetail);
                    }
                    if (card.getTrack1().getService() != null) {
                        String service = card.getTrack1().getService().toString();
                        // A service whose text form is empty gets no row.
                        if (!service.isEmpty()) {
                            addInfoRow(tableLayoutTrack1, getString(R.string.extended_track2_card_service), service, allDetail);
                        }
                    }
                    allDetail.append(CHexConverter.toHex(card.getTrack1().getRaw()));
                    allDetail.append('\n');

                    mLinearLayout.addView(childLayout);
                }


                // Track 2
                if (card.getTrack2() != null) {
                    // Same layout and text format as track 1, but with only the expiry, number and
                    // service rows.
                    View childLayout = View.inflate(getContext(), R.layout.child_item, null);

                    TextView titleTrack2 = childLayout.findViewById(R.id.child_title);
                    titleTrack2.setText(R.string.extended_track2_title);
                    titleTrack2.setPaintFlags(titleTrack2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    allDetail.append('\n').append(getString(R.string.extended_track2_title)).append('\n');

                    final TableLayout tableLayoutTrack2 = childLayout.findViewById(R.id.child_content);

                    if (card.getTrack2().getExpireDate() != null) {
                        DateFormat df = DateFormat.getDateInstance();
                        addInfoRow(tableLayoutTrack2, getString(R.string.extended_track2_expire),
                                df.format(card.getTrack2().getExpireDate()), allDetail);
                    }
                    if (StringUtils.isNotEmpty(card.getTrack2().getCardNumber())) {
                        addInfoRow(tableLayoutTrack2, getString(R.string.extended_track2_card_number),
                                card.getTrack2().getCardNumber(), allDetail);
                    }
                    if (card.getTrack2().getService() != null) {
                        String service = card.getTrack2().getService().toString();
                        if (!service.isEmpty()) {
                            addInfoRow(tableLayoutTrack2, getString(R.string.extended_track2_card_service), service, allDetail);
                        }
                    }
                    allDetail.append(CHexConverter.toHex(card.getTrack2().getRaw()));
                    allDetail.append('\n');


                    mLinearLayout.addView(childLayout);
                }

                // Set application
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setVisibility(View.VISIBLE);
                // use a linear layout manager
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mRecyclerView.setNestedScrollingEnabled(false);
                // specify an adapter
                final ApplicationAdapter applicationAdapter =
                        new ApplicationAdapter(getActivity(), card.getApplications());
                mRecyclerView.setAdapter(applicationAdapter);
                // cardInfo is fixed here, so the possible-bank row added below appears on screen
                // but not in the shared text.
                cardInfo = allDetail.toString();
                // Set ATR description
                if (card.getAtrDescription() != null && !card.getAtrDescription().isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    // From KitKat on, StringUtils.join puts newlines only between descriptions.
                    // Older versions append each non-null description followed by a newline, so
                    // that text also ends with one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String possibleBank = StringUtils.join(card.getAtrDescription(), "\n");
                        builder.append(possibleBank);
                    } else {
                        for (String s : card.getAtrDescription()) {
                            if (s != null) {
                                builder.append(s);
                                builder.append('\n');
                            }
                        }
                    }
                    addInfoRow(mExtendedLayout, getString(R.string.extended_title_possible_bank), builder.toString(), null);
                }
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }

        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register call in onResume, so no bus event reaches display while the
        // fragment is paused.
        EmvApplication.instance.bus.unregister(this);
    }

    /**
     * Method used to add row in the detail table
     *
     * @param table     table to add row
     * @param title is the title of the row
     * @param content   is the content of the row
     */
    public final void addInfoRow(final ViewGroup table, final String title, final String content, final StringBuilder all) {
        View rowLayout = View.inflate(getActivity(), R.layout.tablelayout_raw, null);
        TextView rawTitle = rowLayout.findViewById(R.id.extended_raw_title);
        rawTitle.setText(title);
        TextView rawDetail = rowLayout.findViewById(R.id.extended_raw_content);
        rawDetail.setText(content);
        table.addView(rowLayout);

        if (all != null) {
            all.append(title).append(" ").append(content).append('\n');
        }
    }

    @OnClick(R.id.banner)
    public void bannerClick() {
        // Get the AboutActivity
        final Intent intent = new Intent(getActivity(), AboutActivity.class);
        // Launch the Activity

        startActivity(intent);
    }

    @Subscribe
    public void display(final CardReadEvent event) {
        // Only the stored count of failed reads matters here. At 3 or more the label shows: a
        // count of 2 hides it and a count of 3 shows it.
        if (PreferencesPrefs.get(getContext()).getFailedRead() >= 3) {
            mCompatibilityMode.setVisibility(View.VISIBLE);
        } else {
            mCompatibilityMode.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.extended_more)
    public void exportData() {
        // Shares cardInfo as plain text through a chooser, so the text is whatever the last
        // onResume collected.
        final ShareCompat.IntentBuilder share = ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setText(cardInfo);
        getActivity().startActivity(
                Intent.createChooser(share.getIntent(), getActivity().getString(R.string.extended_share)));
    }

    @OnClick(R.id.compatibility_mode)
    public void showSettings() {
        ((HomeActivity) getActivity()).openSettings();
    }

    @OnClick(R.id.extended_card_more)
    public void exportCardData() {
        // Shares only the card number and, when known, its expiry as two-digit month and year, one
        // per line. Without a card or its EMV data nothing is shared.
        StringBuilder allDetail = new StringBuilder();

        CardDetail cardDetail = ((HomeActivity) getActivity()).getCardDetail();
        if (cardDetail != null && cardDetail.getCard() != null) {
            EmvCard card = cardDetail.getCard();
            allDetail.append(card.getCardNumber())
                    .append('\n');
            // A card whose expiry was not read shares its number alone
            if (card.getExpireDate() != null) {
                allDetail.append(new SimpleDateFormat("MM/yy", Locale.getDefault()).format(card.getExpireDate()))
                        .append('\n');
            }
            ShareCompat.IntentBuilder share = ShareCompat.IntentBuilder.from(getActivity())
                    .setType("text/plain")
                    .setText(allDetail.toString());
            getActivity().startActivity(
                    Intent.createChooser(share.getIntent(), getActivity().getString(R.string.extended_share)));
        }
    }

    @OnFocusChange(R.id.card_custom_name_input)
    public void onFocusChanged(final View view, final boolean hasFocus) {
        // Losing focus closes the keyboard; gaining focus leaves it alone.
        if (!hasFocus) {
            hideKeyboard(view);
        }
    }

    @OnEditorAction(R.id.card_custom_name_input)
    public boolean onDoneEditCardName(final TextView view, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(view);
            view.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after focus is cleared.
        return false;
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.card_custom_name_input)
    public void onChangeCardName() {
        // The card and its name are taken here, on the main thread: the task only saves them, and
        // it may run once the fragment has left its activity.
        final CardDetail cardDetail = ((HomeActivity) getActivity()).getCardDetail();
        if (cardDetail != null) {
            // The name changes in memory at once; only the save goes to the background task.
            cardDetail.setName(mCardName.getText().toString());
        }
        // A new task starts for every text change, so typing a five-letter name starts five saves
        // of the same object.
        new BackgroundTask() {
            @Override
            public void runInBackground() {
                if (cardDetail != null) {
                    DaoUtils.saveOrUpdate(cardDetail);
                }

            }
        }.execute();
    }
}
