/*
 * Binds the four views that AbstractNfcActivity marks with BindView, looking each one up by id in
 * the given root view. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and the message names the field. unbind sets the same four fields to null and can succeed only
 * once.
 */
package com.github.brivoro.emvnfccard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.brivoro.emvnfccard.pro.R;

public class AbstractNfcActivity_ViewBinding implements Unbinder {
  private AbstractNfcActivity target;

  @UiThread
  public AbstractNfcActivity_ViewBinding(AbstractNfcActivity target, View source) {
    this.target = target;

    // These ids must match the BindView annotations on the activity's fields, and changing one
    // side needs the same change here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.home_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.home_navigationView, "field 'mNavigationView'", NavigationView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractNfcActivity target = this.target;
    // The first call clears target, so any later call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mCoordinatorLayout = null;
  }
}
