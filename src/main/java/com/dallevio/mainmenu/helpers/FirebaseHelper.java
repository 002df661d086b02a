/*
 * Holds a shared Firebase Realtime Database handle and FirebaseAuth, along with path templates for
 * the database. getInstance lazily creates one shared instance, but the public constructor can
 * also be called directly. Disk persistence is switched on only by an instance created while
 * SingletonInAppBilling has no database recorded; that instance then records its database there,
 * so later instances skip setPersistenceEnabled. Callers fill the %s placeholders in the
 * templates, and getDataReference(path) both returns the reference and remembers it.
 */
package com.dallevio.mainmenu.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dallevio.mainmenu.R;

public class FirebaseHelper {

    private FirebaseDatabase database;
    private DatabaseReference dataReference;
    private FirebaseAuth firebaseAuth;
    /**
     * Lazily created and unsynchronized shared instance.
     */
    private static FirebaseHelper instance;
    /**
     * Per-instance flag that starts false in every new object; the guard that works across
     * instances is the database recorded in SingletonInAppBilling.
     */
    private boolean persistenceActive=false;
    /**
     * Template with two %s slots: String.format with "a" and "b" gives "/profiles/a/b/".
     */
    private String PROFILE_PATH="/profiles/%s/%s/";
    private String CATALOG_STATS_PATH="/translations/stats/";




    private String CATEGORIES_WEAPONS="/weapons_categories/";



    private String NEWS_PATH="/news/%s/";
    private String SOUNDS_PATH="/sounds/%s/%s/";
    private String CATEGORIES_LEGENDS="/legends/";
    private String FAVORITES_USERS_PATH="/users/%s/favorites";




    /**
     * The only final path; the other paths can be reassigned, though CATEGORIES_LEGENDS is the
     * only one with a setter.
     */
    private final String TOP_PATH="/tops/%s/%s/";
    private String WEAPONS="/weapons/";


    public static FirebaseHelper getInstance(){
        if(instance==null) instance=new FirebaseHelper();

        return instance;
    }

    public FirebaseHelper(){

        if(this.database==null) {
            this.database = FirebaseDatabase.getInstance();
            if(!persistenceActive&& SingletonInAppBilling.getFirebaseDatabase()==null) {
                persistenceActive=true;
                try{
                // Firebase requires this call before the database is first used and throws
                // otherwise. Any error is logged, and the database is still recorded in the
                // singleton afterwards.
                this.database.setPersistenceEnabled(true);

                }catch (Exception e){
                    Log.d("Error firebase",e.getMessage());
                }
                SingletonInAppBilling.setFirebaseDatabase(database);
            }

        }

        this.firebaseAuth=FirebaseAuth.getInstance();

    }

    public static void subscribeUnsubscribeTopic(Context context,boolean isSubscribe) {
        //subscribe or unsubscribe to firebase notification topic
        SharedPreferences preferences=context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // The topic is built from the stored language, so "en" gives "general_en".
        final String language=preferences.getString(context.getString(R.string.preferences_language),"");
        final String topic="general_"+language;
        if(isSubscribe){
            // Subscribing and unsubscribing run asynchronously; the listener only logs whether the
            // task succeeded, and the caller gets no result back.
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.d("FIREBASE Subscribe","Subscrib topic: "+topic+" is "+task.isSuccessful());
                        }
                    });
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.d("FIREBASE UnSubscribe","UnSubscribe topic: "+topic+" is "+task.isSuccessful());
                        }
                    });
        }
    }

    public String getCATALOG_STATS_PATH() {
        return CATALOG_STATS_PATH;
    }

    public String getCATEGORIES_LEGENDS() {
        return CATEGORIES_LEGENDS;
    }

    public String getCATEGORIES_WEAPONS() {
        return CATEGORIES_WEAPONS;
    }

    /**
     * Returns whatever the last getDataReference(path) or setDataReference stored, and null until
     * one of them has run.
     */
    public DatabaseReference getDataReference() {
        return dataReference;
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }


    public String getFAVORITES_USERS_PATH() {
        return FAVORITES_USERS_PATH;
    }

    public FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    public String getNEWS_PATH() {
        return NEWS_PATH;
    }

    public String getPROFILE_PATH() {
        return PROFILE_PATH;
    }

    public String getSOUNDS_PATH() {
        return SOUNDS_PATH;
    }

    public String getTOP_PATH() {
        return TOP_PATH;
    }

    public String getWEAPONS() {
        return WEAPONS;
    }

    public void setCATEGORIES_LEGENDS(String CATEGORIES_LEGENDS) {
        this.CATEGORIES_LEGENDS = CATEGORIES_LEGENDS;
    }

    public void setDataReference(DatabaseReference dataReference) {
        this.dataReference = dataReference;
    }

    public void setDatabase(FirebaseDatabase database) {
        this.database = database;
    }

    /**
     * Builds a reference for the given path from the held database and stores it in dataReference
     * before returning it, so the no-argument getter returns the same reference afterwards.
     */
    public DatabaseReference getDataReference(@NonNull String path){
        return dataReference=database.getReference(path);
    }
}
