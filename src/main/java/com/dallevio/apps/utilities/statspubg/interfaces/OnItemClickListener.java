package com.dallevio.apps.utilities.statspubg.interfaces;

/**
 * Handles when an item was pressed. It receives one String parameter.
 */
public interface OnItemClickListener {
    /**
     * The pressed item is identified only by its key.
     */
    void onItemClick(String key);
}
