/*
 * Wires DonateFragment's six view fields to views found by id in the source view, and routes
 * clicks on the three pack rows to the fragment's onViewClicked. The constructor runs on the UI
 * thread and fails if any id is absent or of the wrong type. unbind reverses all of this once,
 * nulling the fragment's fields and detaching the row listeners.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.statspubg.R;

public class DonateFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private DonateFragment target;

  /**
   * Row views are kept here so unbind can still remove their listeners after nulling the
   * fragment's fields.
   */
  private View linIcecreamView;
  private View linCoffeeView;
  private View linCinemaView;

  @UiThread
  public DonateFragment_ViewBinding(final DonateFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not a TextView; the message names the field.
    target.txtIceCream = Utils.findRequiredViewAsType(source, R.id.txtIceCream, "field 'txtIceCream'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linIcecream, "field 'linIcecream' and method 'onViewClicked'");
    target.linIcecream = Utils.castView(view, R.id.linIcecream, "field 'linIcecream'", LinearLayout.class);
    linIcecreamView = view;
    // Every row shares onViewClicked, which tells the rows apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtCoffee = Utils.findRequiredViewAsType(source, R.id.txtCoffee, "field 'txtCoffee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linCoffee, "field 'linCoffee' and method 'onViewClicked'");
    target.linCoffee = Utils.castView(view, R.id.linCoffee, "field 'linCoffee'", LinearLayout.class);
    linCoffeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtCinema = Utils.findRequiredViewAsType(source, R.id.txtCinema, "field 'txtCinema'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linCinema, "field 'linCinema' and method 'onViewClicked'");
    target.linCinema = Utils.castView(view, R.id.linCinema, "field 'linCinema'", LinearLayout.class);
    linCinemaView = view;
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
    DonateFragment target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIceCream = null;
    target.linIcecream = null;
    target.txtCoffee = null;
    target.linCoffee = null;
    target.txtCinema = null;
    target.linCinema = null;

    // Removing the listeners stops the row views from calling back into the fragment.
    linIcecreamView.setOnClickListener(null);
    linIcecreamView = null;
    linCoffeeView.setOnClickListener(null);
    linCoffeeView = null;
    linCinemaView.setOnClickListener(null);
    linCinemaView = null;
  }
}
