// Stand-in for com.google.firebase.database.DatabaseError (firebase-database, which no registry
// here serves). Firebase passes one to onCancelled when the server refuses a listener; the
// in-memory database has no rules and refuses none, so it never makes one.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
