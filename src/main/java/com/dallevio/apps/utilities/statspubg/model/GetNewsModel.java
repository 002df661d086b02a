package com.dallevio.apps.utilities.statspubg.model;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.statspubg.R;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishNewsListener;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class that fetch news from Firebase using News Key .
 */
public class GetNewsModel {

    /* declare and initializes static Comparator, ordering by key descending */
    public static Comparator<NewsModel> ItemByKey = new Comparator<NewsModel>() {

        // The arguments to Float.compare are swapped to get descending order, e.g. keys 12 and 7
        // sort as 12, 7.
        public int compare(NewsModel one, NewsModel other) {

            float a = one.getKey();
            float b = other.getKey();
            return Float.compare(b, a);

        }
    };

    /**
     * It gets the language stored in the preferences and then pulls news data from Firebase.
     *
     * @param context  the context
     * @param listener listener that receives the list of NewsModel
     */
    /* method getNews that has Context and FinishNewsListener as param and  is a return type of void */
    public static void getNews(final Context context, final FinishNewsListener listener) {

        String language = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE).
                getString(context.getString(R.string.preferences_language), "en");
        // Only en, fr and es news paths are queried; any other stored language falls back to en.
        if (!(language.equals("en") || language.equals("fr") || language.equals("es"))) {

            language = "en";

        }

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();

        // A one-element array lets the anonymous listener and the timer share a flag through a
        // final local.
        final boolean[] hasAnswer = {false};

        ValueEventListener valueEvent = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                List<NewsModel> listNewsFirebase = new ArrayList<>();

                hasAnswer[0] = true;
                NewsModel objectNewsModel;

                /* Checks if has a value */
                if (dataSnapshot.getValue() != null) {

                    /* Checks if has a value */
                    if (dataSnapshot.getValue() != null) {

                        int key = 0;
                        for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {

                            try {

                                // Keys must parse as integers; a non-numeric key throws, that
                                // child is skipped, and key keeps its previous value.
                                key = Integer.parseInt(childSnapshot.getKey());
                                // The paged query starts at the last seen key inclusive, so that
                                // child comes back again and is dropped here.
                                if (key != SingletonInAppBilling.Instance().getLastNewsKey()) {

                                    objectNewsModel = childSnapshot.getValue(NewsModel.class);
                                    /* set the key to object */
                                    objectNewsModel.setKey(key);
                                    listNewsFirebase.add(objectNewsModel);

                                }

                            } catch (Exception e) {

                                Log.d("", e.getMessage());

                            }

                            // Stored on every pass, so after the loop it holds the key of the last
                            // child and the next call continues from it.
                            SingletonInAppBilling.Instance().setLastNewsKey(key);

                        }//end for

                    }//end if

                    listener.finishFirebaseNews(listNewsFirebase);

                } else {

                    listener.finishFirebaseNews(new ArrayList<NewsModel>());

                }//end if

            }//end ondataChange


            public void onCancelled(DatabaseError databaseError) {

                /* return methods with no info */
                hasAnswer[0] = true;
                listener.finishFirebaseNews(new ArrayList<NewsModel>());

            }//end on cancelled

        };//end ValueEventListener


        final String QUERY_ID = String.format(firebaseHelper.getNEWS_PATH(), language);

        Query queryNews = null;

        // -1 means no page has been loaded yet, so the first page starts at the lowest key.
        if (SingletonInAppBilling.Instance().getLastNewsKey() == -1) {

            queryNews = firebaseHelper.getDataReference(QUERY_ID).getRef().orderByKey().
                    limitToFirst(SingletonInAppBilling.Instance().getFIREBASE_LIMIT());

        } else {

            // One extra child is requested because startAt includes the last key already shown;
            // with a limit of 10 and last key 20, up to 11 children from key 20 are read and at
            // most 10 kept.
            queryNews = firebaseHelper.getDataReference(QUERY_ID).getRef().orderByKey().
                    limitToFirst(SingletonInAppBilling.Instance().getFIREBASE_LIMIT() + 1).
                    startAt(String.valueOf(SingletonInAppBilling.Instance().
                            getLastNewsKey()));

        }

        // keepSynced keeps this location cached locally so later reads can be answered without a
        // round trip.
        queryNews.keepSynced(true);
        queryNews.addListenerForSingleValueEvent(valueEvent);

        // If no answer arrives within 20 seconds, the listener gets an empty list; cancelling
        // inside run ends the Timer thread after this one-shot task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                timer.cancel();

                if (!hasAnswer[0]) {

                    listener.finishFirebaseNews(new ArrayList<NewsModel>());

                }

            }
        }, 20000);

    }//end of getNews method

}//end of class
