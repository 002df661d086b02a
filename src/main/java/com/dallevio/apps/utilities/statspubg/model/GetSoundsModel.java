package com.dallevio.apps.utilities.statspubg.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishSoundsListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class that fetch audios from Firebase using generalType and specificKey .
 */
public class GetSoundsModel {

    /**
     * It gets the user's favorite sounds from Firebase.
     *
     * @param context  the context
     * @param listener listener
     */
    /* method getFavoriteSounds that has Context and FinishSoundsListener as param and is a return type of void */
    public static void getFavoriteSounds(final Context context, final FinishSoundsListener listener) {

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        Query queryStats = null;

        SharedPreferences settings = SingletonInAppBilling.getSharedPreferences();

        try {

            // The Firebase user id is stored ciphered in preferences and deciphered to build the
            // favorites path; if this or building the path throws, the listener gets a failure.
            String userEncrypted = CipherAES.decipher(settings.getString(context.getString(R.string.userFirebase), ""));
            queryStats = firebaseHelper.getDataReference(String.format(firebaseHelper.getFAVORITES_USERS_PATH(), userEncrypted)).getRef().getRef();

            queryStats.keepSynced(true);

            // A one-element array lets the anonymous listener and the timer share a flag through a
            // final local.
            final boolean[] hasAnswer = {false};

            queryStats.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    hasAnswer[0] = true;

                    SoundsModel childSoundModel = null;
                    /** Stores SoundsList */
                    List<SoundsModel> listSoundsFirebase;

                    /* Checks if has a value */
                    if (dataSnapshot.getValue() != null) {

                        listSoundsFirebase = new ArrayList<>();
                        // The child key is not part of the stored value, so it is copied onto each
                        // sound separately.
                        for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {

                            childSoundModel = childSnapshot.getValue(SoundsModel.class);
                            childSoundModel.setKey(childSnapshot.getKey());
                            listSoundsFirebase.add(childSoundModel);

                        }

                        listener.finishGetSounds(true, listSoundsFirebase);

                    } else {

                        listener.finishGetSounds(true, new ArrayList<SoundsModel>());

                    }//end if

                }


                // Empty data reports success with an empty list; cancellation and the timeout
                // report false.
                public void onCancelled(DatabaseError databaseError) {

                    hasAnswer[0] = true;
                    listener.finishGetSounds(false, new ArrayList<SoundsModel>());

                }

            });


            // Reports failure after 20 seconds unless onDataChange has run first.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    timer.cancel();

                    if (!hasAnswer[0]) {

                        listener.finishGetSounds(false, new ArrayList<SoundsModel>());

                    }


                }
            }, 20000);

        } catch (Exception e) {

            Log.d("Purchase error", "" + e.getMessage());
            listener.finishGetSounds(false, new ArrayList<SoundsModel>());

        }//end try

    }//end of getFavoriteSounds


    /**
     * It gets the Sounds from Firebase with two parameters generalType and specificKey.
     *
     * @param generalType  it could be classic or default.
     * @param specificType the key of sound audio.
     * @param listener     listener
     */
    /* method getSounds that has two Strings and FinishSoundsListener as param and is a return type of void */
    public static void getSounds(final String generalType, final String specificType, final FinishSoundsListener listener) {

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        // SOUNDS_PATH is formatted with generalType first and specificType second.
        Query queryStats = firebaseHelper.getDataReference(String.format(firebaseHelper.getSOUNDS_PATH(),
                generalType, specificType)).getRef();
        queryStats.keepSynced(true);

        final boolean[] hasAnswer = {false};

        queryStats.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                hasAnswer[0] = true;
                SoundsModel childSoundModel = null;
                List<SoundsModel> listSoundsFirebase;

                /* Checks if has a value */
                if (dataSnapshot.getValue() != null) {

                    listSoundsFirebase = new ArrayList<>();
                    for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {

                        childSoundModel = childSnapshot.getValue(SoundsModel.class);
                        childSoundModel.setKey(childSnapshot.getKey());
                        // Any generalType other than default, in any letter case, is labeled
                        // classic.
                        if (generalType.toLowerCase().equals("default")) {

                            childSoundModel.setType("default");

                        } else {

                            childSoundModel.setType("classic");

                        }
                        listSoundsFirebase.add(childSoundModel);

                    }//end for

                    /* passes back all the sounds */
                    listener.finishGetSounds(true, listSoundsFirebase);

                } else {

                    listener.finishGetSounds(true, new ArrayList<SoundsModel>());

                }//end if

            }


            public void onCancelled(DatabaseError databaseError) {

                hasAnswer[0] = true;
                listener.finishGetSounds(false, new ArrayList<SoundsModel>());

            }

        });


        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                timer.cancel();

                // A missing answer reports false; an empty result still reports true.
                if (!hasAnswer[0]) {

                    listener.finishGetSounds(false, new ArrayList<SoundsModel>());

                }

            }
        }, 20000);

    }//end of getSounds method

}//end of class
