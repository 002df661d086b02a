/*
 * Connects MainActivity's view fields and click handlers to the inflated layout. The constructor
 * looks up each view in the source view, the window's decor view by default; required lookups
 * throw when a view is missing, while drawer_layout is optional and may be left null. imgMenu and
 * txtEdit get debouncing listeners that forward to onViewClicked. unbind clears every field and
 * listener and may run only once.
 */
package com.dallevio.apps.utilities.statspubg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dallevio.apps.utilities.statspubg.helpers.HeightWrappingViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgMenuView;

  private View txtEditView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view, so the layout must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tabMenu, "field 'tabMenu'", TabLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    // The optional lookup leaves drawerLayout null when the layout lacks drawer_layout, instead of
    // throwing.
    target.drawerLayout = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpagerHome, "field 'viewpagerHome'", HeightWrappingViewPager.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'onViewClicked'");
    imgMenuView = view;
    // The debouncing listener ignores further clicks until its reset is posted to the main thread,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtEdit, "method 'onViewClicked'");
    txtEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMenu = null;
    target.coordinator = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.viewpagerHome = null;
    target.txtTitle = null;

    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    txtEditView.setOnClickListener(null);
    txtEditView = null;
  }
}
