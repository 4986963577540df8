/*
 * Connects CardDetailFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the matching fragment field, and attaches listeners that forward clicks, editor
 * actions, focus changes and text changes to the fragment's handler methods. Views that carry a
 * listener are also kept in this object's own fields so that unbind can detach them later. unbind
 * reverses all of it and works only once per binding.
 */
package nfc.credit.card.reader.fragment.viewpager;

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

import nfc.credit.card.reader.view.CreditCardView;

public class CardDetailFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    public CardDetailFragment target;

    /**
     * This and the view fields below are kept only so unbind can remove the listeners attached to
     * them.
     */
    public View viewBanner;

    public View viewCardView;

    public View viewExtendedMore;

    public View viewDeleteCard;

    public View viewCompatibilityMode;

    public View viewExtendedCardMore;

    public View viewCardName;

    /**
     * The same watcher instance must be kept, since removeTextChangedListener removes only the
     * exact object that was added.
     */
    public TextWatcher cardNameTextWatcher;

    @UiThread
    public CardDetailFragment_ViewBinding(final CardDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when no view has the id or the view has another type; the
        // quoted text names the field in that error.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", CardView.class);
        View view;
        // A view that has both a field and a handler is found once, cast into the field,
        // remembered here, and then given its listener.
        view = Utils.findRequiredView(source, R.id.banner, "field 'mBanner' and method 'bannerClick'");
        target.mBanner = Utils.castView(view, R.id.banner, "field 'mBanner'", CardView.class);
        viewBanner = view;
        // DebouncingOnClickListener drops a repeated click that arrives straight after one it
        // passed on, so a quick double tap calls bannerClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.bannerClick();
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'mScrollView'",
                NestedScrollView.class);
        target.mExtendedLayout = Utils.findRequiredViewAsType(source, R.id.tl_extended_content, "field 'mExtendedLayout'",
                TableLayout.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_extended_content, "field 'mLinearLayout'",
                LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.card_view, "field 'mCreditCardView' and method 'unlockCard'");
        target.mCreditCardView = Utils.castView(view, R.id.card_view, "field 'mCreditCardView'", CreditCardView.class);
        viewCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.unlockCard();
            }
        });
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.bannerArrow, "field 'mTextView'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.extended_card_title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_pro, "field 'mRecyclerView'",
                RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.extended_more, "field 'mMore' and method 'exportData'");
        target.mMore = Utils.castView(view, R.id.extended_more, "field 'mMore'", ImageView.class);
        viewExtendedMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.exportData();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_detail_removed, "field 'mDeleteCard' and method 'onDeleteCard'");
        target.mDeleteCard = Utils.castView(view, R.id.card_detail_removed, "field 'mDeleteCard'", ImageView.class);
        viewDeleteCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDeleteCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.compatibility_mode, "field 'mCompatibilityMode' and method 'showSettings'");
        target.mCompatibilityMode = Utils.castView(view, R.id.compatibility_mode, "field 'mCompatibilityMode'",
                TextView.class);
        viewCompatibilityMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.extended_card_more, "field 'mImageView' and method 'exportCardData'");
        target.mImageView = Utils.castView(view, R.id.extended_card_more, "field 'mImageView'", ImageView.class);
        viewExtendedCardMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.exportCardData();
            }
        });
        // The name field takes three listeners, so its description lists every member that depends
        // on it.
        view = Utils.findRequiredView(source, R.id.card_custom_name_input, "field 'mCardName', method 'onDoneEditCardName', method 'onFocusChanged', and method 'onChangeCardName'");
        target.mCardName = Utils.castView(view, R.id.card_custom_name_input, "field 'mCardName'", AppCompatEditText.class);
        viewCardName = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The fragment's return value is passed straight back, so its false leaves the
                // action to the editor's default handling.
                return target.onDoneEditCardName(textView, actionId);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focused, boolean hasFocus) {
                target.onFocusChanged(focused, hasFocus);
            }
        });
        // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback the fragment
        // asked for; the other two callbacks do nothing.
        cardNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onChangeCardName();
            }
        };
        ((TextView) view).addTextChangedListener(cardNameTextWatcher);
        // Bound last; this layout around the name field gets no listener.
        target.mLayoutCardName = Utils.findRequiredViewAsType(source, R.id.card_custom_name, "field 'mLayoutCardName'",
                TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a repeated call fails at the check above.
        this.target = null;

        // Nulling the fragment's fields drops its view references, so its handlers that use them
        // must not run after this.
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

        // Listeners are detached through the views saved here, since the fragment's own fields
        // were just cleared.
        viewBanner.setOnClickListener(null);
        viewBanner = null;
        viewCardView.setOnClickListener(null);
        viewCardView = null;
        viewExtendedMore.setOnClickListener(null);
        viewExtendedMore = null;
        viewDeleteCard.setOnClickListener(null);
        viewDeleteCard = null;
        viewCompatibilityMode.setOnClickListener(null);
        viewCompatibilityMode = null;
        viewExtendedCardMore.setOnClickListener(null);
        viewExtendedCardMore = null;
        ((TextView) viewCardName).setOnEditorActionListener(null);
        viewCardName.setOnFocusChangeListener(null);
        ((TextView) viewCardName).removeTextChangedListener(cardNameTextWatcher);
        cardNameTextWatcher = null;
        viewCardName = null;
    }
}
