package com.dallevio.apps.utilities.statspubg.model;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Push notification chores of the app.
 */
public class PushNotificationModel {

    /* clears the app's notifications, and with them the launcher badge they show */
    public static void CleanBadges(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
