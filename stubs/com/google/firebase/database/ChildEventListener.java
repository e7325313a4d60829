// Stand-in for com.google.firebase.database.ChildEventListener (firebase-database, which no
// registry here serves). previousChildName is the key of the child just before, or null.
// Children here come in key order, which no change of value alters, so onChildMoved is never
// called; it stays because the app's listeners implement it.
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
