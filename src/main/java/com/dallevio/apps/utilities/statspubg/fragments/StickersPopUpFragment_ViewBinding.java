/*
 * Connects the dialog's two buttons to StickersPopUpFragment.onViewClicked and removes those
 * connections on unbind. The constructor looks up both views in the inflated layout and fails if
 * either id is missing. It keeps both views so that unbind can clear their listeners.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.statspubg.R;

public class StickersPopUpFragment_ViewBinding implements Unbinder {
    private StickersPopUpFragment target;

    private View popUpViewVideoView;
    private View popUpNoThanksView;

    @UiThread
    public StickersPopUpFragment_ViewBinding(final StickersPopUpFragment fragment, View source) {
        this.target = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.popUpViewVideo, "method 'onViewClicked'");
        popUpViewVideoView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, which keeps a
        // double tap from starting two ad loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.popUpNoThanks, "method 'onViewClicked'");
        popUpNoThanksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag, so a second unbind throws instead of silently running
        // again.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing both listeners stops the views from calling back into a fragment whose view has
        // been destroyed.
        this.popUpViewVideoView.setOnClickListener(null);
        this.popUpViewVideoView = null;
        this.popUpNoThanksView.setOnClickListener(null);
        this.popUpNoThanksView = null;
    }
}
