package com.dallevio.apps.utilities.statspubg.interfaces;

import com.dallevio.apps.utilities.statspubg.model.WeaponsCategoryModel;

import java.util.List;

/**
 * It responds when all Categories were retrieved from Firebase.
 * It has one abstract method called finishFirebaseWeaponsCategories that has one boolean value as parameter
 * , and has the List<WeaponsCategoryModel> value.
 */
public interface FinishWeaponsCategoriesListener {
    /**
     * Lists from GetWeaponsModel start with a synthetic "all" entry; this can be called again on
     * every data change.
     */
    void finishFirebaseWeaponsCategories(boolean isSuccessful, List<WeaponsCategoryModel> weaponsCategoryList);
}
