// Stand-in for com.google.firebase.database.DatabaseException (firebase-database, which no
// registry here serves): what the value mapping throws when a value does not fit.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
