/*
 * Loads one page of a leaderboard from Firebase Realtime Database and hands it to a
 * FinishItemLeaderboard listener. GetTopUsers builds the path from QUERY_ID and platformSTR, sorts
 * by the orderKey child and pages with a cursor kept in SingletonInAppBilling: the key and the
 * orderKey value of the last row read. The single-value listener turns each child into an ItemTop,
 * drops the row the cursor points at and writes the new cursor back. A 20-second Timer reports
 * failure if neither callback has run. A stored last key of "0" means the query starts from the
 * first page.
 */
package com.dallevio.apps.utilities.statspubg.model;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dallevio.apps.utilities.statspubg.interfaces.FinishItemLeaderboard;
import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class that fetches Top data. The two path parameters build the Firebase path and
 * the order key tells what data is used to sort, e.g. kills, damage; as a return is a
 * list of ItemTop that contains the info of each player.
 */
public class GetTopModel {

    /* method GetTopUsers */
    public static void GetTopUsers(final Context context, final String QUERY_ID, final String platformSTR, final String orderKey, final FinishItemLeaderboard listener) {

        FirebaseHelper firebaseHelper = SingletonInAppBilling.getFirebaseHelper();
        // A one-element array, so the anonymous listener and the TimerTask can both reach the same
        // flag; either Firebase callback sets it and the timeout reads it.
        final boolean[] hasAnswer = {false};

        ValueEventListener valueEvent = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                List<ItemTop> itemList = new ArrayList<>();
                hasAnswer[0] = true;

                /* Checks if has a value */
                if (dataSnapshot.getValue() != null) {

                    // last holds the orderKey value of the last kept row; it keeps the stored cursor
                    // value when no row is kept or orderKey is not one of the five fields read below.
                    String last = SingletonInAppBilling.Instance().getVALUE_LAST_TOP_ID_FIREBASE();
                    // Stays "0" when the snapshot has no children, and that "0" is written back as
                    // the cursor, so the next call starts again from the first page.
                    String lastKey = "0";

                    if (dataSnapshot.getValue() != null) {

                        try {

                            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {

                                lastKey = childSnapshot.getKey();

                                // The resumed query starts at the cursor row itself, so a child
                                // whose key equals the stored last key was already shown and is
                                // dropped; lastKey is still moved onto it.
                                if (SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE().compareTo(lastKey) != 0) {

                                    ItemTop objectItemTop = new ItemTop();

                                    // Each row must be a map of fields; a row of another shape
                                    // throws here, and the catch below ends the loop but keeps the
                                    // rows already added.
                                    Map<String, Object> map = (Map<String, Object>) childSnapshot.getValue();

                                    if (map.containsKey("damage")) {

                                        // Values are parsed through their string form, e.g. a
                                        // stored 42 becomes "42" and then 42.0f; a value that is
                                        // not a number throws and, like a bad row, stops the loop.
                                        objectItemTop.setDamage(Float.parseFloat(String.valueOf(map.get("damage"))));
                                        if (orderKey.compareTo("damage") == 0) {

                                            last = String.valueOf(map.get("damage"));

                                        }

                                    }//end if

                                    if (map.containsKey("kills")) {

                                        objectItemTop.setKills(Float.parseFloat(String.valueOf(map.get("kills"))));
                                        if (orderKey.compareTo("kills") == 0) {

                                            last = String.valueOf(map.get("kills"));

                                        }

                                    }//end if

                                    if (map.containsKey("platform")) {

                                        objectItemTop.setPlatform(String.valueOf(map.get("platform")));
                                        if (orderKey.compareTo("platform") == 0) {

                                            last = String.valueOf(map.get("platform"));

                                        }

                                    }

                                    if (map.containsKey("matches")) {

                                        objectItemTop.setMatches(Float.parseFloat(String.valueOf(map.get("matches"))));
                                        if (orderKey.compareTo("matches") == 0) {

                                            last = String.valueOf(map.get("matches"));

                                        }

                                    }//end if

                                    if (map.containsKey("headshots")) {

                                        objectItemTop.setHeadshots(Float.parseFloat(String.valueOf(map.get("headshots"))));
                                        if (orderKey.compareTo("headshots") == 0) {

                                            last = String.valueOf(map.get("headshots"));

                                        }

                                    }//end if

                                    objectItemTop.setTag(childSnapshot.getKey());
                                    itemList.add(objectItemTop);

                                }//end if

                            }//end for

                        } catch (Exception e) {

                            Log.d("", e.getMessage());

                        }//end try

                    }//end if

                    // Saved after the loop so the next call resumes from the last child read, with
                    // last as that row's orderKey value.
                    SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE(lastKey);
                    SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE(last);
                    listener.finishFirebase(true, itemList);

                } else {

                    // No data at the path: reports failure and leaves the cursor unchanged.
                    listener.finishFirebase(false, new ArrayList<ItemTop>());

                }

            }


            public void onCancelled(DatabaseError databaseError) {

                /* return methods with no info */
                hasAnswer[0] = true;
                listener.finishFirebase(false, new ArrayList<ItemTop>());

            }//end on cancelled

        };//end ValueEventListener


        final String TOP_ID = String.format(firebaseHelper.getTOP_PATH(), QUERY_ID, platformSTR);

        // First page: rows in orderKey order, at most the singleton's item limit.
        Query queryStats = firebaseHelper.getDataReference(TOP_ID).getRef().orderByChild(orderKey).
                limitToFirst(SingletonInAppBilling.getLimitItemsTop());

        /* continues after the last item already loaded */
        if (SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE().compareTo("0") != 0) {

            // The platform child holds text, so its cursor value is passed as a string; every
            // other order key is compared as a number, so its stored cursor value must parse as a
            // float.
            if (orderKey.compareTo("platform") == 0) {

                queryStats = firebaseHelper.getDataReference(TOP_ID).getRef().orderByChild(orderKey).
                        startAt(SingletonInAppBilling.Instance().getVALUE_LAST_TOP_ID_FIREBASE(), SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE()).
                        limitToFirst(SingletonInAppBilling.getLimitItemsTop() + 1);


            } else {

                // Worked example with a limit of 10: if the last page ended at key k9 with kills
                // 120, this query starts at (120.0, k9) and asks for 11 rows; k9 comes back first
                // and is dropped, leaving 10 new rows.
                queryStats = firebaseHelper.getDataReference(TOP_ID).getRef().orderByChild(orderKey).
                        startAt(Float.valueOf(SingletonInAppBilling.Instance().getVALUE_LAST_TOP_ID_FIREBASE()), SingletonInAppBilling.Instance().getLAST_TOP_ID_FIREBASE()).
                        limitToFirst(SingletonInAppBilling.getLimitItemsTop() + 1);


            }

        }

        queryStats.keepSynced(true);
        queryStats.addListenerForSingleValueEvent(valueEvent);

        // After 20000 ms, if neither callback has set the flag, the listener gets failure with an
        // empty list; cancelling the Timer ends its thread after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                timer.cancel();

                if (!hasAnswer[0]) {

                    listener.finishFirebase(false, new ArrayList<ItemTop>());

                }


            }
        }, 20000);

    }//end of GetTopUsers

}//end of class
