package com.dallevio.apps.utilities.statspubg.interfaces;

import com.dallevio.apps.utilities.statspubg.model.WeaponsModel;

import java.util.List;

/**
 * It responds when all weapons by category were retrieved from Firebase.
 * It has one abstract method called finishFirebaseWeaponsByCategory that has one boolean value as parameter
 * , and has the List<WeaponsModel> value.
 */
public interface FinishWeaponsByCategoryListener {
    /**
     * GetWeaponsModel keeps its listener registered, so this can be called again whenever the
     * weapons data changes.
     */
    void finishFirebaseWeaponsByCategory(boolean isSuccessful, List<WeaponsModel> weaponsList);
}
