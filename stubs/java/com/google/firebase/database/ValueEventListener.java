// Stand-in for the Firebase Realtime Database client (firebase-database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;

/**
 * Receives the data of a query, always on the main thread.
 */
public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    /** Never called by this stand-in: reads of the in-memory tree do not fail. */
    void onCancelled(@NonNull DatabaseError databaseError);
}
