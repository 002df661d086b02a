/*
 * Reads two weapon lists from Firebase Realtime Database, each with one single-value listener and
 * a 20-second fallback timer. getWeapons maps each child of the weapons path to a WeaponsModel,
 * while getWeaponsCategories turns each child of the categories path into a WeaponsCategoryModel
 * behind a leading "All" entry. Both report true for data or for an empty path, and false for a
 * cancelled read or a timeout, each with its own hasAnswer flag. The two methods share no state
 * and can be called in any order.
 */
package com.dallevio.apps.utilities.statspubg.model;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishWeaponsByCategoryListener;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishWeaponsCategoriesListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class that fetch Weapons and categories from Firebase .
 */
public class GetWeaponsModel {

    /* method getWeapons that has Activity and FinishWeaponsByCategoryListener as param and is a return type of void */
    public static void getWeapons(final Activity context, final FinishWeaponsByCategoryListener listener) {

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        // The whole weapons node is read with no ordering or limit, and keepSynced keeps it cached
        // on the device for later reads.
        Query queryStats = firebaseHelper.getDataReference(firebaseHelper.getWEAPONS()).getRef();
        queryStats.keepSynced(true);

        // Set by either callback and read by the timer; an array so the anonymous classes can
        // change it.
        final boolean[] hasAnswer = {false};

        // Answered once, so a later change to the weapons data calls no earlier listener again.
        queryStats.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                hasAnswer[0] = true;

                List<WeaponsModel> listweaponsFirebase;

                /* Checks if has a value */
                if (dataSnapshot.getValue() != null) {

                    listweaponsFirebase = new ArrayList<>();
                    for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {

                        // Each child is mapped field by field to a WeaponsModel; its Firebase key
                        // is not stored on the model.
                        listweaponsFirebase.add(childSnapshot.getValue(WeaponsModel.class));

                    }//end for

                    listener.finishFirebaseWeaponsByCategory(true, listweaponsFirebase);

                } else {

                    // A path with no data still counts as success, so the caller gets true with an
                    // empty list.
                    listener.finishFirebaseWeaponsByCategory(true, new ArrayList<WeaponsModel>());

                }//end if

            }


            public void onCancelled(DatabaseError databaseError) {

                // Cancellation reports failure, as the timeout does, and counts as the answer.
                hasAnswer[0] = true;
                listener.finishFirebaseWeaponsByCategory(false, new ArrayList<WeaponsModel>());

            }

        });


        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                timer.cancel();

                // The context is used only in this test: with a null context the timeout reports
                // nothing.
                if (!hasAnswer[0] && context != null) {

                    listener.finishFirebaseWeaponsByCategory(false, new ArrayList<WeaponsModel>());

                }

            }
        }, 20000);

    }//end of getWeapons method


    /* method getWeaponsCategories that has Context and FinishWeaponsCategoriesListener as param and is a return type of void */
    public static void getWeaponsCategories(final Context context, final FinishWeaponsCategoriesListener listener) {

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        Query queryStats = firebaseHelper.getDataReference(firebaseHelper.getCATEGORIES_WEAPONS()).getRef();
        queryStats.keepSynced(true);

        final boolean[] hasAnswer = {false};

        queryStats.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                hasAnswer[0] = true;

                WeaponsCategoryModel childWeaponsCategoryModel;
                List<WeaponsCategoryModel> listweaponsCategoryFirebase;

                /** Checks if has a value **/
                if (dataSnapshot.getValue() != null) {

                    listweaponsCategoryFirebase = new ArrayList<>();

                    // The synthetic entry with key "all" comes first and is added only when the
                    // path has data; an empty path returns an empty list without it.
                    WeaponsCategoryModel weaponsCategoryModel = new WeaponsCategoryModel();
                    weaponsCategoryModel.setKey("all");
                    weaponsCategoryModel.setName("All");
                    listweaponsCategoryFirebase.add(weaponsCategoryModel);

                    for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {

                        childWeaponsCategoryModel = new WeaponsCategoryModel();
                        childWeaponsCategoryModel.setKey(childSnapshot.getKey());
                        // The child value's string form, upper-cased, becomes the name, e.g. a
                        // value "rifle" gives "RIFLE"; the key is kept as stored.
                        childWeaponsCategoryModel.setName(childSnapshot.getValue().toString().toUpperCase());

                        listweaponsCategoryFirebase.add(childWeaponsCategoryModel);

                    }//end for

                    listener.finishFirebaseWeaponsCategories(true, listweaponsCategoryFirebase);

                } else {

                    listener.finishFirebaseWeaponsCategories(true, new ArrayList<WeaponsCategoryModel>());

                }//end if

            }


            public void onCancelled(DatabaseError databaseError) {

                hasAnswer[0] = true;
                listener.finishFirebaseWeaponsCategories(false, new ArrayList<WeaponsCategoryModel>());

            }

        });


        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                timer.cancel();

                // Same rule as in getWeapons: a timeout is reported only when a context was given.
                if (!hasAnswer[0] && context != null) {

                    listener.finishFirebaseWeaponsCategories(false, new ArrayList<WeaponsCategoryModel>());

                }

            }
        }, 20000);

    }//end of getWeaponsCategories method

}//end of class
