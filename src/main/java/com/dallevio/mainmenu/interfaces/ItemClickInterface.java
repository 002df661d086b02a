package com.dallevio.mainmenu.interfaces;

/**
 * Row events of RecyclerViewAdapter.
 */
public interface ItemClickInterface {

    /**
     * position is the tapped row's index in the adapter's list.
     */
    void onItemClicked(int position);

    void onItemDelete();
}
