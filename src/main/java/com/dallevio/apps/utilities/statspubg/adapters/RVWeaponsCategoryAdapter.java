/*
 * Binds a list of weapon categories to rows that each show a name and an indicator bar segment.
 * The selected row shows a thumb drawable, and every other row shows an empty segment shaped for
 * the left end, the right end or the middle. A tap on a row records its index in selectedPosition
 * and reports the category key to the OnItemClickListener. Indicators are styled in two ways:
 * onViewAttachedToWindow styles each holder as it attaches, and resetColorIndicator repaints every
 * holder currently laid out and then calls setIndicator to mark the selection. The context is
 * captured in onCreateViewHolder, so the drawable code relies on at least one holder having been
 * created.
 */
package com.dallevio.apps.utilities.statspubg.adapters;

import android.app.Activity;
import android.content.Context;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.interfaces.OnItemClickListener;
import com.dallevio.apps.utilities.statspubg.model.WeaponsCategoryModel;
import com.dallevio.apps.utilities.statspubg.utilities.Utilities;

import java.util.List;

public class RVWeaponsCategoryAdapter extends RecyclerView.Adapter<RVWeaponsCategoryAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * May be null; getItemCount then reports 0.
     */
    List<WeaponsCategoryModel> categoryList;

    OnItemClickListener itemClickListener;
    RecyclerView recyclerView;
    Context context;
    /**
     * Index of the selected category. It starts at 0, so the first row shows the thumb before any
     * tap.
     */
    int selectedPosition =0;
    public RVWeaponsCategoryAdapter(List<WeaponsCategoryModel> weaponsCategoryList, Activity contextParam, RecyclerView recyclerView,
                                    OnItemClickListener itemClickListener) {
        this.categoryList = weaponsCategoryList;
        this.itemClickListener=itemClickListener;
        this.recyclerView=recyclerView;
    }

    public int getItemCount() {
        if (categoryList != null)
            return categoryList.size();
        else
            return 0;
    }


    public void onClick(View v) {

    }

    public List<WeaponsCategoryModel> getWeaponsCategoryList(){
        return categoryList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        TextView nameText;
        LinearLayout contentLayout;
        ImageView indicatorView;
        /**
         * Adapter index this holder was last bound to; the click handler and
         * onViewAttachedToWindow read this field.
         */
        int position;
        /**
         * Key of the bound category, handed to the listener when the row is tapped.
         */
        String key;

        public ViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.txtName);
            contentLayout = v.findViewById(R.id.content);
            indicatorView = v.findViewById(R.id.imgIndicator);
        }
    }


    /**
     * Set the bar to the empty state for all the categories, then mark the selected one
     */
    public void resetColorIndicator()
    {
        TransitionManager.beginDelayedTransition(recyclerView);
        // Only holders currently laid out are found, because findViewHolderForLayoutPosition
        // returns null for the others. Those are styled later by onViewAttachedToWindow.
        for (int i = 0; i < categoryList.size(); i++) {
            // empty the bar
            ViewHolder viewHolder = (RVWeaponsCategoryAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder != null) {
                // With 4 categories, index 0 gets the left end, index 3 the right end, and indexes
                // 1 and 2 the middle segment. With a single category, only the left end is used,
                // since index 0 is tested first.
                if(i==0)
                    viewHolder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_bg_empty_left));
                else if(i==categoryList.size()-1)
                    viewHolder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_bg_empty_right));
                else
                    viewHolder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_bg_empty));
            }
        }
        // Runs after every segment is emptied, so the selected one ends with the thumb even when
        // it is the first or last index.
        setIndicator();
    }

    public void setIndicator()
    {
        // Asks the framework to animate the background changes made next inside the list.
        TransitionManager.beginDelayedTransition(recyclerView);
        for (int i = 0; i < categoryList.size(); i++)
        {
            // fill the bar
            ViewHolder viewHolder = (RVWeaponsCategoryAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder != null)
            {

                // Only the selected index is changed here. Other holders keep their current
                // background, so clearing an old selection depends on resetColorIndicator or
                // onViewAttachedToWindow.
                if(selectedPosition==i)
                    viewHolder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_thumb));

            }
        }
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.nameText.setText(categoryList.get(i).getName());
        viewHolder.key=categoryList.get(i).getKey();
        viewHolder.position=i;
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's stored position at tap time, so a recycled holder reports the
                // index it was most recently bound to. Indicators are not repainted here.
                selectedPosition=viewHolder.position;
                itemClickListener.onItemClick(viewHolder.key);
                Utilities.AddInterstitialWithCount(context);
            }
        });

        // Binding the last index triggers a repaint of every laid-out indicator.
        if(i==categoryList.size()-1)
            resetColorIndicator();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_weapon_category, null);

        ViewHolder vh = new ViewHolder(v);
        // The context for drawables is taken from the parent here; resetColorIndicator,
        // setIndicator, onViewAttachedToWindow and the click handler all read it.
        context=viewGroup.getContext();
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Selection is checked first, so a selected first or last row shows the thumb rather than
        // its end cap.
        if(holder.position==selectedPosition) {
            holder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_thumb));
        }else if(holder.position==0) {
            holder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_bg_empty_left));
        }else if(holder.position==categoryList.size()-1) {
            holder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_bg_empty_right));
        }else {
            holder.indicatorView.setBackground(context.getResources().getDrawable(R.drawable.seekbar_bg_empty));
        }
    }
}
