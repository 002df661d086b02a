package com.dallevio.apps.utilities.statspubg.interfaces;

import com.dallevio.apps.utilities.statspubg.model.SoundsModel;

/**
 * Handles when sound list is clicked.
 * It handles onClickSound (soundsModel) that has SoundsModel soundsModel and isFavorite values as parameters.
 */
public interface OnSoundClickListener {
    /**
     * isFavorite carries the sound's favorite state at the moment of the click.
     */
    void onClickSound(SoundsModel soundsModel, boolean isFavorite);
}
