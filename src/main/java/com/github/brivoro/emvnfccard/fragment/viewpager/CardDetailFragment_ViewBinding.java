/*
 * Wires a CardDetailFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches click, editor-action, focus and text
 * listeners that forward to fragment methods. Views that carry listeners are also kept in this
 * object's own fields, so unbind can detach those listeners later. unbind must run once, after the
 * constructor: it clears the fragment's view fields and every listener, and a second call throws.
 * Both steps are annotated to run on the UI thread.
 */
package com.github.brivoro.emvnfccard.fragment.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.view.CreditCardView;

/**
 * Holds the fragment only between construction and unbind, and unbind uses that to detect a
 * repeated call.
 */
public class CardDetailFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind, which treats null as the already-unbound
     * marker.
     */
    private CardDetailFragment target;

    /**
     * Kept only so unbind can remove the banner's click listener; the other View fields below
     * follow the same pattern for their own listeners.
     */
    private View bannerView;

    private View moreView;

    private View deleteCardView;

    private View compatibilityModeView;

    private View cardMoreView;

    private View cardNameView;

    /**
     * Retained because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher cardNameTextWatcher;

    @UiThread
    public CardDetailFragment_ViewBinding(final CardDetailFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a fragment field and a listener, so the same object
        // reaches castView and setOnClickListener.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
        // the view has another type, naming the quoted description, so a layout mismatch fails
        // here instead of later.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.banner, "field 'mBanner' and method 'bannerClick'");
        target.mBanner = Utils.castView(view, R.id.banner, "field 'mBanner'", CardView.class);
        bannerView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables
        // clicks, so a fast double tap calls bannerClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bannerClick();
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'mScrollView'", NestedScrollView.class);
        target.mExtendedLayout = Utils.findRequiredViewAsType(source, R.id.tl_extended_content, "field 'mExtendedLayout'", TableLayout.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_extended_content, "field 'mLinearLayout'", LinearLayout.class);
        target.mCreditCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCreditCardView'", CreditCardView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.bannerArrow, "field 'mTextView'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.extended_card_title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_pro, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.extended_more, "field 'mMore' and method 'exportData'");
        target.mMore = Utils.castView(view, R.id.extended_more, "field 'mMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exportData();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_detail_removed, "field 'mDeleteCard' and method 'onDeleteCard'");
        target.mDeleteCard = Utils.castView(view, R.id.card_detail_removed, "field 'mDeleteCard'", ImageView.class);
        deleteCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.compatibility_mode, "field 'mCompatibilityMode' and method 'showSettings'");
        target.mCompatibilityMode = Utils.castView(view, R.id.compatibility_mode, "field 'mCompatibilityMode'", TextView.class);
        compatibilityModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.extended_card_more, "field 'mImageView' and method 'exportCardData'");
        target.mImageView = Utils.castView(view, R.id.extended_card_more, "field 'mImageView'", ImageView.class);
        cardMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exportCardData();
            }
        });
        // One view serves a field and three fragment methods, and the description names all of
        // them so a missing id reports every binding that depends on it.
        view = Utils.findRequiredView(source, R.id.card_custom_name_input, "field 'mCardName', method 'onDoneEditCardName', method 'onFocusChanged', and method 'onChangeCardName'");
        target.mCardName = Utils.castView(view, R.id.card_custom_name_input, "field 'mCardName'", AppCompatEditText.class);
        cardNameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The KeyEvent is not passed on; the boolean from onDoneEditCardName is returned
                // as is, and true tells the TextView the action was consumed.
                return target.onDoneEditCardName(v, actionId);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChanged(v, hasFocus);
            }
        });
        // Only afterTextChanged forwards, so onChangeCardName runs once per edit, after the
        // Editable has been updated.
        cardNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onChangeCardName();
            }
        };
        ((TextView) view).addTextChangedListener(cardNameTextWatcher);
        // No listener is attached to this layout, so it needs no field of its own here.
        target.mLayoutCardName = Utils.findRequiredViewAsType(source, R.id.card_custom_name, "field 'mLayoutCardName'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardDetailFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so the guard above still rejects a later call even if a
        // step below throws.
        this.target = null;

        // After unbind the fragment no longer references its views, so code in the fragment must
        // not use these fields afterwards.
        target.mEmptyView = null;
        target.mBanner = null;
        target.mScrollView = null;
        target.mExtendedLayout = null;
        target.mLinearLayout = null;
        target.mCreditCardView = null;
        target.mTextView = null;
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mMore = null;
        target.mDeleteCard = null;
        target.mCompatibilityMode = null;
        target.mImageView = null;
        target.mCardName = null;
        target.mLayoutCardName = null;

        // Removing the listeners stops the views from holding the anonymous classes, which capture
        // the fragment.
        bannerView.setOnClickListener(null);
        bannerView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        deleteCardView.setOnClickListener(null);
        deleteCardView = null;
        compatibilityModeView.setOnClickListener(null);
        compatibilityModeView = null;
        cardMoreView.setOnClickListener(null);
        cardMoreView = null;
        ((TextView) cardNameView).setOnEditorActionListener(null);
        cardNameView.setOnFocusChangeListener(null);
        ((TextView) cardNameView).removeTextChangedListener(cardNameTextWatcher);
        cardNameTextWatcher = null;
        cardNameView = null;
    }
}
