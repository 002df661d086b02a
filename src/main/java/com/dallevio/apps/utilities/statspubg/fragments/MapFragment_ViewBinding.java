/*
 * Connects MapFragment's annotated fields to the views of its inflated layout and routes taps on
 * the reload button to onViewClicked. The constructor fills adView, wvMap, linNoInternet and
 * reload. unbind sets them back to null and removes the click listener. After that, a second
 * unbind throws IllegalStateException.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dallevio.apps.utilities.statspubg.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View reloadView;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has another view type.
    // The quoted text names the field in that message.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    target.wvMap = Utils.findRequiredViewAsType(source, R.id.wvMap, "field 'wvMap'", WebView.class);
    target.linNoInternet = Utils.findRequiredViewAsType(source, R.id.linNoInternet, "field 'linNoInternet'", LinearLayout.class);
    // reload is looked up as a plain view first so the same instance can be cast into the field
    // and also kept in reloadView for removing its listener.
    view = Utils.findRequiredView(source, R.id.reload, "field 'reload' and method 'onViewClicked'");
    target.reload = Utils.castView(view, R.id.reload, "field 'reload'", FloatingActionButton.class);
    reloadView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
    // onViewClicked twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.wvMap = null;
    target.linNoInternet = null;
    target.reload = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
