// Stand-in for the Firebase Realtime Database client (firebase-database is not served here).
package com.google.firebase.database;

/**
 * A failed read. The in-memory stand-in has no failing reads, so none is ever made.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
