package com.dallevio.apps.utilities.statspubg.interfaces;

/**
 * It responds when user data was retrieved from Firebase.
 * It has one abstract method called finishFirebase that has one boolean value as parameter
 * , two Strings that are userFirebase and userConfig and every query has an int queryId.
 */
public interface FinishFirebaseListener {
    /**
     * The queryId is passed back so one listener can tell which query each answer belongs to.
     */
    void finishFirebase(boolean isRemovedAds, String userFirebase, String userConfig, int queryId);

}
