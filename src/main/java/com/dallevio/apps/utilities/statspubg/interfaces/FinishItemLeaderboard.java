package com.dallevio.apps.utilities.statspubg.interfaces;

import com.dallevio.apps.utilities.statspubg.model.ItemTop;

import java.util.List;

/**
 * It responds when all Leaderboard data items were retrieved from Firebase.
 * It has one abstract method called finishFirebase that has one boolean value as parameter
 * and the list of ItemTop.
 */
public interface FinishItemLeaderboard {
    /**
     * GetTopModel passes a null itemList when its 20 second timeout fires; other failures pass an
     * empty list.
     */
    void finishFirebase(boolean isSuccessful, List<ItemTop> itemList);
}
