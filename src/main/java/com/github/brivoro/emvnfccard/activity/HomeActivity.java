/*
 * Shows one stored card on three pager pages with tabs: details, transactions and log. The card id
 * comes from the start intent, and the matching CardDetail is loaded once in onCreate into a
 * public field. A page listener shows the floating button only on the log page. The up arrow and
 * BACK both leave with the slide-right animation, and the selected tab position is saved under one
 * key and restored into selectedTab.
 */
package com.github.brivoro.emvnfccard.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.github.brivoro.emvnfccard.fragment.adapter.HomePagerAdapter;
import com.github.brivoro.emvnfccard.fragment.viewpager.CardDetailFragment;
import com.github.brivoro.emvnfccard.fragment.viewpager.LogFragment;
import com.github.brivoro.emvnfccard.fragment.viewpager.TransactionFragment;
import com.github.brivoro.emvnfccard.model.CardDetail;
import com.github.brivoro.emvnfccard.pro.R;
import com.github.brivoro.emvnfccard.utils.CardStorage;

/**
 * Activity for home tabpager.
 *
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Coordinatorlayout ref
     */
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * TabLayout ref.
     */
    @BindView(R.id.home_tabLayout)
    TabLayout mTabLayout;
    /**
     * Viewpager
     */
    @BindView(R.id.home_viewPager)
    ViewPager mViewPager;
    /**
     * FloatingActionButton
     */
    @BindView(R.id.fab)
    public FloatingActionButton mfab;
    /**
     * Toolbar
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Pageradapter
     */
    private HomePagerAdapter pagerAdapter;
    /**
     * Pagechange listener
     */
    private PageChangeListener pageListener = new PageChangeListener();
    /**
     * Card from database.
     */
    public CardDetail cardDetail;
    /**
     * CardId
     */
    private String cardId;
    /**
     * Selected tab from savedinstancestate
     */
    private int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Bind views with butterknife.
        ButterKnife.bind(this);
        // Init toolbar.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is not null here because setSupportActionBar was just called with
        // the bound toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes the activity with the same slide animation that onBackPressed
        // uses.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.finish();
                HomeActivity.this.overridePendingTransition(R.anim.pull_in_left,
                        R.anim.push_out_right);
            }
        });
        // Get parameter
        cardId = getIntent().getStringExtra("card_id");
        // Background resource handed to the detail page. When the intent has no such extra, the
        // standard card background is used.
        int backgroundColor = getIntent().getIntExtra("card_background", R.drawable.emv_card_background);
        // Load card from database.
        // Looks the card up by the card_id extra. The result may be null if no stored card
        // matches, and fragments read it through the public field.
        cardDetail = CardStorage.load(CardDetail.class, "CARD_ID", cardId);

        // Create adapter
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // Set adapter to viewpager
        mViewPager.setAdapter(pagerAdapter);

        // Set page change listener
        mViewPager.addOnPageChangeListener(pageListener);

        // Pages are added as details, transactions, log, so they sit at positions 0, 1 and 2.
        // notifyDataSetChanged makes the pager pick up the added pages.
        CardDetailFragment cardDetailFragment = new CardDetailFragment();
        cardDetailFragment.backgroundColor = backgroundColor;
        pagerAdapter.addFragment(cardDetailFragment, getString(R.string.viewpager_carddetail));
        pagerAdapter.addFragment(new TransactionFragment(), getString(R.string.viewpager_transactions));
        pagerAdapter.addFragment(new LogFragment(), getString(R.string.viewpager_log));
        pagerAdapter.showTabs = false;
        pagerAdapter.notifyDataSetChanged();
        // Set tabs to tabs view
        mTabLayout.setupWithViewPager(mViewPager);
        // Only on KitKat: tint the status bar
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getApplicationContext().getResources().getColor(R.color.secondary));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current tab is stored under "position", and onRestoreInstanceState reads the same
        // key back into selectedTab with 0 as the default.
        outState.putInt("position", mTabLayout.getSelectedTabPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("position", 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, so this sets the exit animation to slide out
        // to the right.
        overridePendingTransition(
                R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Listener for changing pager.
     *
     */
    private final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int pos) {
            // The check goes by fragment type, not by position, so the button follows the log page
            // even if page order changes. ViewPager fires no selection for the first page shown,
            // so the button keeps its layout state until the first page change.
            if (pagerAdapter.getItem(pos) instanceof LogFragment) {
                mfab.show();
            } else {
                mfab.hide();
            }
        }
    }
}
