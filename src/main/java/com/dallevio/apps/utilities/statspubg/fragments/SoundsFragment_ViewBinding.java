/*
 * Connects SoundsFragment's bound fields to the views of an inflated layout and sends clicks on
 * five tab views to SoundsFragment.onViewClicked. The constructor looks up each id in the source
 * view and keeps the five clickable views so that unbind can detach their listeners. unbind sets
 * every bound field on the fragment to null and removes the listeners, and it throws if it is
 * called a second time.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.statspubg.R;

public class SoundsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; a null value here marks the bindings as already cleared.
   */
  private SoundsFragment target;

  /**
   * The five click targets are kept as plain Views so unbind can remove their listeners without
   * looking them up again.
   */
  private View linTypeSoundView;
  private View linFavoritesView;
  private View linTacticsView;
  private View linMovementsView;
  private View lonDiscussionView;

  @UiThread
  public SoundsFragment_ViewBinding(final SoundsFragment target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field if the id is missing from the layout or the view has
    // the wrong type.
    target.rvSound = Utils.findRequiredViewAsType(source, R.id.rvSound, "field 'rvSound'", RecyclerView.class);
    target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.rvFavorites, "field 'rvFavorites'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    // Clickable views are found and then cast in two steps, so the uncast view can keep the click
    // listener while the fragment field gets the LinearLayout type.
    view = Utils.findRequiredView(source, R.id.linTypeSound, "field 'linTypeSound' and method 'onViewClicked'");
    target.linTypeSound = Utils.castView(view, R.id.linTypeSound, "field 'linTypeSound'", LinearLayout.class);
    linTypeSoundView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view on;
    // onViewClicked then picks the action from the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtFavorites = Utils.findRequiredViewAsType(source, R.id.txtFavorites, "field 'txtFavorites'", TextView.class);
    target.imgIndicatorFavorites = Utils.findRequiredViewAsType(source, R.id.imgIndicatorFavorites, "field 'imgIndicatorFavorites'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linFavorites, "field 'linFavorites' and method 'onViewClicked'");
    target.linFavorites = Utils.castView(view, R.id.linFavorites, "field 'linFavorites'", LinearLayout.class);
    linFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTactics = Utils.findRequiredViewAsType(source, R.id.txtTactics, "field 'txtTactics'", TextView.class);
    target.imgIndicatorTactics = Utils.findRequiredViewAsType(source, R.id.imgIndicatorTactics, "field 'imgIndicatorTactics'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linTactics, "field 'linTactics' and method 'onViewClicked'");
    target.linTactics = Utils.castView(view, R.id.linTactics, "field 'linTactics'", LinearLayout.class);
    linTacticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtMovements = Utils.findRequiredViewAsType(source, R.id.txtMovements, "field 'txtMovements'", TextView.class);
    target.imgIndicatorMovements = Utils.findRequiredViewAsType(source, R.id.imgIndicatorMovements, "field 'imgIndicatorMovements'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linMovements, "field 'linMovements' and method 'onViewClicked'");
    target.linMovements = Utils.castView(view, R.id.linMovements, "field 'linMovements'", LinearLayout.class);
    linMovementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtDiscussion = Utils.findRequiredViewAsType(source, R.id.txtDiscussion, "field 'txtDiscussion'", TextView.class);
    target.imgIndicatorDiscussion = Utils.findRequiredViewAsType(source, R.id.imgIndicatorDiscussion, "field 'imgIndicatorDiscussion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lonDiscussion, "field 'lonDiscussion' and method 'onViewClicked'");
    target.lonDiscussion = Utils.castView(view, R.id.lonDiscussion, "field 'lonDiscussion'", LinearLayout.class);
    lonDiscussionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // linTypes is bound without a click listener, so unbind only sets it to null.
    target.linTypes = Utils.findRequiredViewAsType(source, R.id.linTypes, "field 'linTypes'", LinearLayout.class);
    target.txtDefaulVoice = Utils.findRequiredViewAsType(source, R.id.txtDefaulVoice, "field 'txtDefaulVoice'", TextView.class);
    target.imgDefault = Utils.findRequiredViewAsType(source, R.id.imgDefault, "field 'imgDefault'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call fails at the check above instead of
    // running again.
    this.target = null;

    target.rvSound = null;
    target.rvFavorites = null;
    target.adView = null;
    target.linTypeSound = null;
    target.txtFavorites = null;
    target.imgIndicatorFavorites = null;
    target.linFavorites = null;
    target.txtTactics = null;
    target.imgIndicatorTactics = null;
    target.linTactics = null;
    target.txtMovements = null;
    target.imgIndicatorMovements = null;
    target.linMovements = null;
    target.txtDiscussion = null;
    target.imgIndicatorDiscussion = null;
    target.lonDiscussion = null;
    target.linTypes = null;
    target.txtDefaulVoice = null;
    target.imgDefault = null;

    // Removing the listeners means the views no longer hold a reference back to the fragment's
    // onViewClicked.
    linTypeSoundView.setOnClickListener(null);
    linTypeSoundView = null;
    linFavoritesView.setOnClickListener(null);
    linFavoritesView = null;
    linTacticsView.setOnClickListener(null);
    linTacticsView = null;
    linMovementsView.setOnClickListener(null);
    linMovementsView = null;
    lonDiscussionView.setOnClickListener(null);
    lonDiscussionView = null;
  }
}
