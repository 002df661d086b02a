package com.dallevio.apps.utilities.statspubg.interfaces;

/**
 * It responds when a sound was at the end of downloading.
 * It has one abstract method called getSound that has one boolean value as parameter
 * , has the String value of sound.
 */
public interface FinishGetSoundListener {
    /**
     * isSuccessful reports whether the download finished; value holds the sound string.
     */
    void getSound(boolean isSuccessful, String value);
}
