/*
 * Connects HomeFragment's annotated fields to the views of its inflated layout and routes taps on
 * imgDownload to onViewClicked. ButterKnife.bind creates this binder, and the constructor fills
 * the four fields. unbind sets them back to null and removes the click listener. After that, a
 * second unbind throws IllegalStateException.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.statspubg.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View imgDownloadView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has another view type.
    // The quoted text names the field in that message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
    // imgDownload is looked up as a plain view first so the same instance can be cast into the
    // field and also kept in imgDownloadView for removing its listener.
    view = Utils.findRequiredView(source, R.id.imgDownload, "field 'imgDownload' and method 'onViewClicked'");
    target.imgDownload = Utils.castView(view, R.id.imgDownload, "field 'imgDownload'", ImageView.class);
    imgDownloadView = view;
    // The debouncing listener drops rapid repeat clicks, which keeps a double tap from calling
    // onViewClicked twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binder as spent before the fields are released.
    this.target = null;

    target.seekBar = null;
    target.rvNews = null;
    target.imgDownload = null;
    target.adView = null;

    imgDownloadView.setOnClickListener(null);
    imgDownloadView = null;
  }
}
