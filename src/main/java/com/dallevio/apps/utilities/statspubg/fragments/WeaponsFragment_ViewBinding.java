/*
 * Fills WeaponsFragment's three bound view fields from the inflated layout and nulls them on
 * unbind. A lookup fails if an id is missing or the view has a different type. After unbind the
 * fragment's fields are null, which is the condition its category callback checks.
 */
package com.dallevio.apps.utilities.statspubg.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.statspubg.R;

public class WeaponsFragment_ViewBinding implements Unbinder {
    private WeaponsFragment target;

    @UiThread
    public WeaponsFragment_ViewBinding(WeaponsFragment target, View source) {
        this.target = target;

        target.rvWeapons = Utils.findRequiredViewAsType(source, R.id.rvWeapons, "field 'rvWeapons'", RecyclerView.class);
        target.rvWeaponsCategories = Utils.findRequiredViewAsType(source, R.id.rvWeaponsCategories, "field 'rvWeaponsCategories'", RecyclerView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeaponsFragment target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is what lets the fragment's callbacks detect a destroyed view.
        target.rvWeapons = null;
        target.rvWeaponsCategories = null;
        target.adView = null;
    }
}
