// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database, which no registry
// here serves): the data at one location of the in-memory tree, as it was when the event arose.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** Null, a leaf, or a never-changing map of the tree (see FirebaseDatabase). */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** path may hold several keys ("a/b"). */
    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.parsePath(path);
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), FirebaseDatabase.get(value, keys));
    }

    /** The children in key order; none for a leaf or a missing location. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** A leaf's String, Long, Double or Boolean; a node as a Map of such; null when missing. */
    public Object getValue() {
        return CustomClassMapper.toPlain(value);
    }

    /** The value as valueType: String, or a bean filled by its setters. */
    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(value, valueType);
    }
}
