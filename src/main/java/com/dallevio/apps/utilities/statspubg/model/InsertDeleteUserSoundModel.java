package com.dallevio.apps.utilities.statspubg.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

import java.util.Map;

/**
 * The class that insert and delete sounds favorites from Firebase .
 */
public class InsertDeleteUserSoundModel {

    /* method insertSound that has Context, Map<String, Object> and String as param are a return type of void  */
    public static void insertSound(final Context context, final Map<String, Object> soundMap, final String key) {

        // Nothing is written for an empty key or a null map; a null key throws a
        // NullPointerException here.
        if (!key.isEmpty()) {

            if (soundMap != null) {

                FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();

                SharedPreferences settings = SingletonInAppBilling.getSharedPreferences();

                try {

                    // Favorites live under the deciphered user id; setValue replaces any existing
                    // entry at the same key.
                    String userEncrypted = CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));
                    firebaseHelper.getDataReference(String.format(firebaseHelper.getFAVORITES_USERS_PATH(), userEncrypted)).getRef().child(key).setValue(soundMap);

                } catch (Exception e) {

                    Log.d("Purchase error", "" + e.getMessage());

                }//end try

            }//end if

        }//end if

    }//end of insertSound method


    /* method deletSound that has Context and String as params and is a return type of void */
    public static void deletSound(final Context context, final String key) {

        // Empty keys are ignored; a null key throws a NullPointerException here.
        if (!key.isEmpty()) {

            FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();

            SharedPreferences settings = SingletonInAppBilling.getSharedPreferences();

            try {

                // Errors while deciphering or setting up the request are only logged, so callers
                // get no signal of failure.
                String userEncrypted = CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));
                firebaseHelper.getDataReference(String.format(firebaseHelper.getFAVORITES_USERS_PATH(), userEncrypted)).getRef().child(key).removeValue();

            } catch (Exception e) {

                Log.d("Purchase error", "" + e.getMessage());

            }//end try

        }//end if

    }//end of deletSound method

}//end of class
