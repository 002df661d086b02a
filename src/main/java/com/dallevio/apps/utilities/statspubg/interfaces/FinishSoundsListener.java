package com.dallevio.apps.utilities.statspubg.interfaces;

import com.dallevio.apps.utilities.statspubg.model.SoundsModel;

import java.util.List;

/**
 * It responds when getting Sound List were downloaded from FireBase.
 * It has one abstract method called finishGetSounds that has one boolean value as parameter
 * , and has the List<SoundsModel> value.
 */
public interface FinishSoundsListener {
    /**
     * GetSoundsModel reports false only on its 20 second timeout; cancellation reports true with
     * an empty list.
     */
    void finishGetSounds(boolean isSuccessful, List<SoundsModel> soundsList);
}
