/*
 * Binds a list of ItemSettings to rows. onBindViewHolder sets the name, shows or hides the check
 * by isSelected, and attaches a listener that hands the holder's position to ItemClickInterface.
 * The list is held, not copied, so the caller's changes show once the adapter is notified.
 */
package com.dallevio.mainmenu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.interfaces.ItemClickInterface;
import com.dallevio.mainmenu.model.ItemSettings;

import java.util.List;

/**
 * Settings rows: each shows its name, the selected one carries a check mark, and a tap reports
 * the row's position to the ItemClickInterface.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private List<ItemSettings> items;
    private ItemClickInterface itemClickInterface;
    private Context context;

    public RecyclerViewAdapter(List<ItemSettings> items, ItemClickInterface itemClickInterface, Context context) {
        this.items = items;
        this.itemClickInterface = itemClickInterface;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ItemSettings item = items.get(position);
        holder.name.setText(item.getName());
        // Set in both cases, because a recycled row may still show the check of an earlier item.
        holder.selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position is NO_POSITION, -1, while the row is being removed, and is then passed
            // on as it is.
            @Override
            public void onClick(View v) {
                // The holder's current position, so a recycled row reports the item it shows.
                itemClickInterface.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView selected;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtSettingName);
            selected = itemView.findViewById(R.id.imgSettingSelected);
        }
    }
}
