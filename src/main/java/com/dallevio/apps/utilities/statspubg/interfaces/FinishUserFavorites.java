package com.dallevio.apps.utilities.statspubg.interfaces;

/**
 * It responds when transaction syncs with Firebase.
 * It has finishTransaction method that receives a boolean value as parameter.
 */
public interface FinishUserFavorites {
    /**
     * isSuccessful reports the outcome of syncing the favorites transaction with Firebase.
     */
    void finishTransaction(boolean isSuccessful);
}
