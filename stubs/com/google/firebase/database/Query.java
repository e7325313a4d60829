// Stand-in for com.google.firebase.database.Query (firebase-database, which no registry here
// serves): a location in the in-memory tree of FirebaseDatabase, optionally filtered.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A location, and for orderByChild(key).equalTo(value) only the children whose value at key
 * equals value (typed: the String "1" is not the number 1). Those children all share that value,
 * so they come in key order, which is the order Firebase gives them too.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderByChildKey;
    final Object equalToValue;

    Query(FirebaseDatabase database, List<String> path, String orderByChildKey, Object equalToValue) {
        this.database = database;
        this.path = path;
        this.orderByChildKey = orderByChildKey;
        this.equalToValue = equalToValue;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalToValue);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChildKey, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** What a listener on this query sees of node, the data at its location. */
    Object view(Object node) {
        if (orderByChildKey == null || equalToValue == null) return node;
        if (!(node instanceof Map)) return null;
        List<String> childPath = FirebaseDatabase.parsePath(orderByChildKey);
        TreeMap<String, Object> matching = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            if (equalToValue.equals(FirebaseDatabase.get(child.getValue(), childPath))) {
                matching.put(child.getKey(), child.getValue());
            }
        }
        return matching.isEmpty() ? null : matching;
    }
}
