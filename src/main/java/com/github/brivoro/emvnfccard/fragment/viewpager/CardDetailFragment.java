/*
 * Displays the card held in HomeActivity's cardDetail, or an empty view when there is none. Each
 * onResume registers with the application event bus and rebuilds the screen: the card drawing, a
 * table of extended facts, a section per track, and a RecyclerView of the card's applications
 * through ApplicationAdapter. While doing so it collects the same facts into exportText for the
 * share button. The custom name typed by the user is written back into cardDetail and saved with
 * CardStorage on every change. Between onResume and onPause, CardReadEvent posts reach display,
 * which toggles a compatibility-mode notice from the stored failed-read count.
 */
package com.github.brivoro.emvnfccard.fragment.viewpager;

import bytes.hex.util.CHexConverter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.event.bus.BusSubscriber;
import com.github.brivoro.emvnfccard.EmvApplication;
import com.github.brivoro.emvnfccard.event.CardReadEvent;
import com.github.brivoro.emvnfccard.activity.AboutActivity;
import com.github.brivoro.emvnfccard.activity.AbstractNfcActivity;
import com.github.brivoro.emvnfccard.activity.HomeActivity;
import com.github.brivoro.emvnfccard.fragment.adapter.ApplicationAdapter;
import com.github.brivoro.emvnfccard.model.CardDetail;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.model.PreferencesPrefs;
import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.utils.CardStorage;
import com.github.brivoro.emvnfccard.utils.SnackbarUtils;
import com.github.brivoro.emvnfccard.view.CreditCardView;
import com.joanzapata.iconify.Iconify;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Card detail fragment
 */
public class CardDetailFragment extends Fragment {

    /**
     * Log tag
     */
    private static final String TAG = CardDetailFragment.class.getName();
    /**
     * Custom card background color, where 0 means none is set; it is saved and restored under
     * "background_color".
     */
    public int backgroundColor;
    /**
     * Plain-text copy of the extended details, built in onResume and sent by exportData; it stays
     * null until a card has been rendered.
     */
    String exportText;

    @BindView(R.id.card_detail_removed)
    ImageView mDeleteCard;

    @BindView(R.id.card_view)
    CreditCardView mCreditCardView;

    @BindView(R.id.card_custom_name_input)
    AppCompatEditText mCardName;

    @BindView(R.id.card_custom_name)
    TextInputLayout mLayoutCardName;

    @BindView(R.id.ll_extended_content)
    LinearLayout mLinearLayout;

    @BindView(R.id.tl_extended_content)
    TableLayout mExtendedLayout;

    @BindView(R.id.recycler_view_pro)
    RecyclerView mRecyclerView;

    @BindView(R.id.emptyView)
    CardView mEmptyView;

    @BindView(R.id.card_detail)
    NestedScrollView mScrollView;

    @BindView(R.id.banner)
    CardView mBanner;

    @BindView(R.id.bannerArrow)
    TextView mTextView;

    @BindView(R.id.extended_card_title)
    TextView mTitle;

    @BindView(R.id.extended_card_more)
    ImageView mImageView;

    @BindView(R.id.extended_more)
    ImageView mMore;

    @BindView(R.id.compatibility_mode)
    TextView mCompatibilityMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_card_detail, container, false);
        ButterKnife.bind(this, view);

        // The screen starts with deletion hidden and renaming available; onResume then chooses
        // between the card and the empty view.
        mDeleteCard.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);

        mLayoutCardName.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // display ignores its event, so calling it with null sets the compatibility notice as soon
        // as the view exists, before any bus post arrives.
        display(null);
    }

    /**
     * Runs on taps of the delete icon; the casts and lookup require an attached
     * AbstractNfcActivity that has a coordinator view.
     */
    @OnClick(R.id.card_detail_removed)
    public void onDeleteCard() {

        // Remove stored card
        // Deletes the stored card detail, then asks the activity to return to its waiting-for-NFC
        // state.
        CardStorage.delete(CardDetail.class);

        // Display message
        SnackbarUtils.show(getActivity().findViewById(R.id.coordinator), R.string.card_deleted, 0);
        ((AbstractNfcActivity) getActivity()).onNfcReady();
    }

    /**
     * Hides the soft keyboard shown for the window that the given view belongs to.
     */
    private static void hideKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @OnEditorAction(R.id.card_custom_name_input)
    public boolean onDoneEditCardName(TextView v, int actionId) {

        // Only the Done action closes the keyboard here; clearing focus also triggers
        // onFocusChanged with hasFocus false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(v);
            v.clearFocus();
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @OnFocusChange(R.id.card_custom_name_input)
    public void onFocusChanged(View v, boolean hasFocus) {

        // Leaving the field by any route, not only Done, hides the keyboard.
        if (!hasFocus) {
            hideKeyboard(v);
        }
    }

    @OnTextChanged(value = R.id.card_custom_name_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onChangeCardName() {

        // Each text change saves the whole CardDetail, and nothing is saved while the activity has
        // no cardDetail. The setText in onResume also fires this callback, re-saving the name just
        // loaded.
        CardDetail cardDetail = ((HomeActivity) getActivity()).cardDetail;
        if (cardDetail != null) {
            cardDetail.setName(mCardName.getText().toString());
            CardStorage.save(cardDetail);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Registered here and unregistered in onPause, so display receives events only while the
        // fragment is resumed.
        EmvApplication.getInstance().eventBus.register(this);


        CardDetail cardDetail = ((HomeActivity) getActivity()).cardDetail;
        if (cardDetail != null) {
            mCardName.setText(cardDetail.getName());
            final EmvCard card = cardDetail.getCard();
            // Display informations
            if (card != null) {

                mEmptyView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mCreditCardView.setCard(card);
                // Only a nonzero color replaces the card view's default background.
                if (backgroundColor != 0) {
                    mCreditCardView.setCardBackground(backgroundColor);
                }

                mBanner.setVisibility(View.GONE);
                Iconify.addIcons(mTextView);

                // Display extended informations
                mExtendedLayout.removeAllViews();
                // Track sections added on an earlier resume are removed so they are not
                // duplicated, and the first child is kept. For example, with a header and two
                // tracks (3 children), this removes 2 children starting at index 1.
                mLinearLayout.removeViews(1, mLinearLayout.getChildCount() - 1);

                mTitle.setText(getString(R.string.extended_card_detail_title));
                StringBuilder sb = new StringBuilder();

                if (card != null) {
                    // Show number of application
                    if (CollectionUtils.isNotEmpty(card.getApplications())) {
                        addRow(mExtendedLayout, getString(R.string.extended_application_number), String.valueOf(card.getApplications().size()), sb);
                    }

                    // Rows added with a builder also go into the shared text. Rows added with
                    // null, like the card type here and the ATR description below, appear only on
                    // screen.
                    if (card.getType() != null) {
                        // Card type
                        addRow(mExtendedLayout, getString(R.string.extended_title_card_type), card.getType().getName(), null);
                    }

                    if (card.getTrack1() != null) {
                        // Track 1 informations
                        final View view = View.inflate(getContext(), R.layout.child_item, null);
                        // Each track is shown in its own inflated child_item view: an underlined
                        // title over a table of the fields present, added after the first child of
                        // mLinearLayout.
                        TextView trackTitle = view.findViewById(R.id.child_title);
                        trackTitle.setText(R.string.extended_track1_title);
                        trackTitle.setPaintFlags(trackTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        // The shared text gets a blank line and the track title before that
                        // track's rows.
                        sb.append('\n').append(getString(R.string.extended_track1_title)).append('\n');
                        TableLayout table = view.findViewById(R.id.child_content);
                        if (card.getTrack1().getExpireDate() != null) {
                            // The date is formatted in the default locale's medium date style.
                            DateFormat format = DateFormat.getDateInstance();
                            addRow(table, getString(R.string.extended_track2_expire), format.format(card.getTrack1().getExpireDate()), sb);
                        }
                        // Card number
                        if (StringUtils.isNotBlank(card.getTrack1().getCardNumber())) {
                            addRow(table, getString(R.string.extended_track2_card_number), card.getTrack1().getCardNumber(), sb);
                        }
                        // Format code
                        if (StringUtils.isNotBlank(card.getTrack1().getFormatCode())) {
                            addRow(table, getString(R.string.extended_track1_format), String.valueOf(card.getTrack1().getFormatCode()), sb);
                        }
                        // Card holder name
                        if (StringUtils.isNotBlank(card.getTrack1().getHolderFirstname()) && StringUtils.isNotBlank(card.getTrack1().getHolderLastname())) {
                            // Shown only when both names are non-blank; join adds no separator, so
                            // the middle " " element puts one space between them.
                            addRow(table, getString(R.string.extended_card_holder_name), StringUtils.join(card.getTrack1().getHolderFirstname(), " ", card.getTrack1().getHolderLastname()), sb);
                        }

                        if (card.getTrack1().getService() != null) {
                            String service = card.getTrack1().getService().toString();
                            if (!service.isEmpty()) {
                                addRow(table, getString(R.string.extended_track2_card_service), service, sb);
                            }
                        }
                        // The raw track bytes, as hex, go only into the shared text and never into
                        // a visible row.
                        sb.append(CHexConverter.toHex(card.getTrack1().getRaw())).append('\n');
                        mLinearLayout.addView(view);
                    }

                    if (card.getTrack2() != null) {
                        // Track 2 informations
                        final View view = View.inflate(getContext(), R.layout.child_item, null);
                        TextView trackTitle = view.findViewById(R.id.child_title);
                        trackTitle.setText(R.string.extended_track2_title);
                        trackTitle.setPaintFlags(trackTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        sb.append('\n').append(getString(R.string.extended_track2_title)).append('\n');
                        TableLayout table = view.findViewById(R.id.child_content);
                        if (card.getTrack2().getExpireDate() != null) {
                            DateFormat format = DateFormat.getDateInstance();
                            addRow(table, getString(R.string.extended_track2_expire), format.format(card.getTrack2().getExpireDate()), sb);
                        }
                        // Card number
                        if (StringUtils.isNotBlank(card.getTrack2().getCardNumber())) {
                            addRow(table, getString(R.string.extended_track2_card_number), card.getTrack2().getCardNumber(), sb);
                        }
                        // Card service
                        if (card.getTrack2().getService() != null) {
                            String service = card.getTrack2().getService().toString();
                            if (!service.isEmpty()) {
                                addRow(table, getString(R.string.extended_track2_card_service), service, sb);
                            }
                        }
                        sb.append(CHexConverter.toHex(card.getTrack2().getRaw())).append('\n');
                        mLinearLayout.addView(view);
                    }

                    // With nested scrolling off, the application list scrolls together with the
                    // outer NestedScrollView instead of on its own.
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    mRecyclerView.setNestedScrollingEnabled(false);
                    // A null application list gives the adapter zero rows.
                    mRecyclerView.setAdapter(new ApplicationAdapter(getActivity(), card.getApplications()));

                }

                // exportText is fixed here, so anything added later in this method, such as the
                // ATR description row, is left out of it.
                exportText = sb.toString();

                // Atr description
                if (card.getAtrDescription() != null && !card.getAtrDescription().isEmpty()) {
                    // All description lines are joined with newlines into a single row.
                    addRow(mExtendedLayout, getString(R.string.extended_title_possible_bank), StringUtils.join(card.getAtrDescription(), "\n"), null);
                }

            } else {
                // A detail without a card gets the same empty view as having no detail at all.
                mEmptyView.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }

        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
    }


    // Adds a row with the given key and value to the view
    // and appends them to the builder if one is given
    private void addRow(ViewGroup table, String title, String content, StringBuilder builder) {
        // Unlike the adapter's version, builder may be null to add a row that is shown but not
        // shared.
        View view = View.inflate(getActivity(), R.layout.tablelayout_raw, null);
        ((TextView) view.findViewById(R.id.extended_raw_title)).setText(title);
        ((TextView) view.findViewById(R.id.extended_raw_content)).setText(content);
        table.addView(view);
        if (builder != null) {
            builder.append(title).append(" ").append(content).append('\n');
        }
    }

    @OnClick(R.id.banner)
    public void bannerClick() {

        // The banner opens the About screen; onResume hides it whenever a card is shown.
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * The hosting activity must be an AbstractNfcActivity for this cast to succeed.
     */
    @OnClick(R.id.reader_settings)
    public void showSettings() {
        ((AbstractNfcActivity) getActivity()).openSettings();
    }

    @OnClick(R.id.extended_more)
    public void exportData() {
        // Shares exportText as plain text through a chooser; it holds the facts from the last
        // onResume that rendered a card.
        Intent sendIntent = ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setText(exportText)
                .getIntent();
        getActivity().startActivity(Intent.createChooser(sendIntent, getActivity().getString(R.string.extended_share)));
    }

    @OnClick(R.id.card_custom_share)
    public void exportCardData() {
        // Nothing is shared when there is no card detail or it holds no card.
        StringBuilder sb = new StringBuilder();
        CardDetail cardDetail = ((HomeActivity) getActivity()).cardDetail;
        if (cardDetail != null) {
            EmvCard card = cardDetail.getCard();
            if (card != null) {
                sb.append(card.getCardNumber()).append('\n');
                // Shares only number and expiry, when it was read. The expiry is formatted like
                // "07/25" in the default locale.
                if (card.getExpireDate() != null) {
                    sb.append(new SimpleDateFormat("MM/yy", Locale.getDefault()).format(card.getExpireDate())).append('\n');
                }
                Intent sendIntent = ShareCompat.IntentBuilder.from(getActivity())
                        .setType("text/plain")
                        .setText(sb.toString())
                        .getIntent();
                getActivity().startActivity(Intent.createChooser(sendIntent, getActivity().getString(R.string.extended_share)));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the chosen background survives recreation; onViewStateRestored reads it back.
        outState.putInt("background_color", backgroundColor);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // On a first creation there is no bundle, and backgroundColor keeps its current value.
        if (savedInstanceState != null) {
            backgroundColor = savedInstanceState.getInt("background_color", R.drawable.emv_card_background);
        }
    }

    @BusSubscriber
    public void display(CardReadEvent event) {

        // The notice appears once three or more reads have failed: a stored count of 2 hides it
        // and 3 shows it. The event itself is not read.
        if (PreferencesPrefs.get(getContext()).getFailedRead() >= 3) {
            mCompatibilityMode.setVisibility(View.VISIBLE);
        } else {
            mCompatibilityMode.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so no events reach a paused fragment.
        EmvApplication.getInstance().eventBus.unregister(this);
    }
}
