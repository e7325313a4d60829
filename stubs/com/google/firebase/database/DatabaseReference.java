// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database, which no
// registry here serves): a location in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    /** pathString may hold several keys ("a/b"); an empty one names this same location. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.parsePath(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Writes a String, Boolean, Number, Map or bean (its getters and public fields) here, replacing
     * what was here; null removes it.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** At the root this empties the database and detaches every listener (see FirebaseDatabase). */
    public void removeValue() {
        if (path.isEmpty()) database.reset();
        else database.write(path, null);
    }

    @Override
    public String getKey() {
        return super.getKey();
    }
}
