/*
 * Connects LanguageSettingsActivity's annotated fields to views looked up in a source view, and
 * wires the toolbar's click to the activity's onClick method; unbind undoes both. The
 * single-argument constructor uses the activity's window decor view as that source.
 */
package com.dallevio.apps.utilities.statspubg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LanguageSettingsActivity_ViewBinding implements Unbinder {
  private LanguageSettingsActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View toolbarView;

  @UiThread
  public LanguageSettingsActivity_ViewBinding(LanguageSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSettingsActivity_ViewBinding(final LanguageSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, so binding fails at
    // once instead of leaving null fields.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbarback, "field 'toolbarback' and method 'onClick'");
    target.toolbarback = Utils.castView(view, R.id.toolbarback, "field 'toolbarback'", Toolbar.class);
    toolbarView = view;
    // The debouncing listener ignores further clicks for a short time after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", TextView.class);
    target.relContent = Utils.findRequiredViewAsType(source, R.id.relContent, "field 'relContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSettingsActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbarback = null;
    target.tittle = null;
    target.relContent = null;

    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
