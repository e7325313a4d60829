// Stand-in for com.google.firebase.database.ValueEventListener (firebase-database, which no
// registry here serves).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
