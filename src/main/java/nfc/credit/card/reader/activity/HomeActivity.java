package nfc.credit.card.reader.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.github.brivoro.emvnfccard.pro.R;

import app.ui.pager.CardPagerAdapter;
import app.util.DaoUtils;

import nfc.credit.card.reader.fragment.viewpager.CardDetailFragment;
import nfc.credit.card.reader.fragment.viewpager.LogFragment;
import nfc.credit.card.reader.fragment.viewpager.TransactionFragment;
import nfc.credit.card.reader.model.CardDetail;

/**
 * This activity is displayed when a card is selected
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Coordinator layout
     **/
    @BindView(R.id.coordinator)
    public CoordinatorLayout mCoordinatorLayout;

    /**
     * Toolbar of the activity
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Tablayout use for the ViewPager
     */
    @BindView(R.id.home_tabLayout)
    public TabLayout mTabLayout;

    /**
     * Fab used to delete selected logs from the consult log fragment
     */
    @BindView(R.id.fab)
    public FloatingActionButton mfab;

    /**
     * ViewPager use to display pages
     */
    @BindView(R.id.home_viewPager)
    public ViewPager mViewPager;

    /**
     * Adapter use for the viewpager
     */
    public CardPagerAdapter pagerAdapter;

    /**
     * Listener use for the viewpager
     */
    public FabPageChangeListener pageChangeListener;

    /**
     * Card detail
     */
    public CardDetail cardDetail;

    /**
     * Card id
     */
    public String cardId;

    /**
     * Constructor
     */
    public HomeActivity() {
        // The listener is created in the constructor so it already exists when onCreate adds it to
        // the ViewPager.
        pageChangeListener = new FabPageChangeListener();
    }

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_home);
        // Injection
        ButterKnife.bind(this);
        // Set toolbar
        setSupportActionBar(mToolbar);
        // Add back button to move to home
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // Get extras data
        cardId = getIntent().getStringExtra("card_id");
        // Without a background extra, the default EMV card background is used.
        int background = getIntent().getIntExtra("card_background", R.drawable.emv_card_background);
        // The card is looked up by the card_id extra; when no row matches, cardDetail stays null
        // and getCardDetail returns null.
        cardDetail = DaoUtils.findFirstByField(getApplicationContext(), CardDetail.class, "CARD_ID", cardId);

        // Init viewpager
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        // Subscribe adapter to viewpager
        mViewPager.setAdapter(pagerAdapter);
        // Subscribe listener to viewpager
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // Create and subscribe fragments
        CardDetailFragment detailFragment = new CardDetailFragment();
        detailFragment.setBackgroundColor(background);
        String detailTitle = getString(R.string.viewpager_carddetail);
        // Fragments and titles are added in matching pairs, so the same index gives a page and its
        // tab title: 0 detail, 1 transactions, 2 log.
        pagerAdapter.fragments.add(detailFragment);
        pagerAdapter.titles.add(detailTitle);
        TransactionFragment transactionFragment = new TransactionFragment();
        String transactionTitle = getString(R.string.viewpager_transactions);
        pagerAdapter.fragments.add(transactionFragment);
        pagerAdapter.titles.add(transactionTitle);
        LogFragment logFragment = new LogFragment();
        String logTitle = getString(R.string.viewpager_log);
        pagerAdapter.fragments.add(logFragment);
        pagerAdapter.titles.add(logTitle);
        // Set single to false
        // showSingle is set to false before notifyDataSetChanged, so the adapter is refreshed with
        // all three pages added above.
        pagerAdapter.showSingle = false;
        pagerAdapter.notifyDataSetChanged();

        // Subscribe tablayout to viewpager
        mTabLayout.setupWithViewPager(mViewPager);

        // Init status bar tint for KitKat
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getApplicationContext().getResources().getColor(R.color.secondary));
        }
    }

    /**
     * @return the card detail
     */
    public CardDetail getCardDetail() {
        return cardDetail;
    }

    /**
     * Reloads the card from the database and rebuilds the pages, as the list does when NFC is on
     */
    public void onNfcEnabled() {
        cardDetail = DaoUtils.findFirstByField(getApplicationContext(), CardDetail.class, "CARD_ID", cardId);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Method use to open the Settings activity
     */
    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * @return floating button to delete selected logs
     */
    public FloatingActionButton getFab() {
        return mfab;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onRestoreInstanceState(final Bundle pSavedInstanceState) {
        super.onRestoreInstanceState(pSavedInstanceState);
        if (pSavedInstanceState != null) {
            // The saved position is read here, but its value is not used.
            pSavedInstanceState.getInt("position", 0);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle pOutState) {
        //Save position of selected tabs
        pOutState.putInt("position", mTabLayout.getSelectedTabPosition());
        super.onSaveInstanceState(pOutState);
    }

    /**
     * Inner custom listener from the Viewpager
     *
     * @see android.support.v4.view.ViewPager.OnPageChangeListener
     */
    public class FabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(final int pPosition) {
            // The delete FAB is shown only while the log page is selected and hidden on every
            // other page.
            if (pagerAdapter.getItem(pPosition) instanceof LogFragment) {
                mfab.show();
            } else {
                mfab.hide();
            }
        }
    }
}
