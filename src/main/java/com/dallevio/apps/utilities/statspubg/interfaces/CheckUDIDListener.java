package com.dallevio.apps.utilities.statspubg.interfaces;

/**
 * It responds when checks the UDID.
 * It has one abstract method called checkUDIDFromFirebase that has one boolean value as parameter
 * and is removedAds.
 */
public interface CheckUDIDListener {
    /**
     * Receives whether ads are removed once the UDID check completes.
     */
    void checkUDIDFromFirebase(boolean isRemovedAds);
}
