/*
 * Binds the toolbar, coordinator, tab layout, floating button and view pager of HomeActivity from
 * a source view into its fields, and nulls them on unbind. Only the first unbind succeeds; later
 * calls throw IllegalStateException because the target reference has been cleared.
 */
package nfc.credit.card.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception naming the field, so the layout
    // must contain all five views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mfab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mfab'", FloatingActionButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind is caught by the check
    // above.
    this.target = null;

    target.mToolbar = null;
    target.mCoordinatorLayout = null;
    target.mTabLayout = null;
    target.mfab = null;
    target.mViewPager = null;
  }
}
