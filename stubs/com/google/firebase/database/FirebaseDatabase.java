// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database, which no registry
// here serves). The database is an in-memory tree held by this process; there is no server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The one database of the app. Its tree is made of TreeMaps (inner nodes, never empty) and leaves
 * (String, Long, Double, Boolean). A write builds new maps along its path and shares the rest, so a
 * tree once built never changes and snapshots can hold it without copying.
 * <p>
 * Listeners are told on the Android main thread, as Firebase tells them: a value listener once
 * with the current value when it is added, then whenever the value it watches (its location and
 * everything below it, filtered by its query) changes; a child listener about each child added,
 * changed or removed. A write that changes nothing tells nobody. removeEventListener detaches a
 * listener from the location it was added at.
 * <p>
 * {@code getReference().removeValue()} (the root) is how tests start afresh: it empties the tree
 * and detaches every listener without telling them, as a new process would start.
 */
public class FirebaseDatabase {

    /**
     * Firebase's key order: keys that read as 32-bit integers first, by value, then the others as
     * strings.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }

        private Integer asInt(String key) {
            try {
                return Integer.valueOf(key);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    };

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path));
    }

    /** "/UserDetail/1/token", "UserDetail/1/token/" and "UserDetail//1/token" name the same place. */
    static List<String> parsePath(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path; empty maps on the way are dropped, as Firebase does. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    void write(List<String> path, Object value) {
        Object tree = CustomClassMapper.toTree(value);
        synchronized (this) {
            root = put(root, path, 0, tree);
            for (Registration registration : registrations) registration.dataChanged(root);
        }
    }

    /** Root removeValue: empty tree, no listeners, nobody told. */
    synchronized void reset() {
        root = null;
        for (Registration registration : registrations) registration.active = false;
        registrations.clear();
    }

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, null);
        registration.dataChanged(root);
        if (!once) registrations.add(registration);
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        Registration registration = new Registration(query, null, listener);
        registration.dataChanged(root);
        registrations.add(registration);
    }

    /** Detaches listener from the location of query, where it was added; it hears nothing more. */
    synchronized void removeListener(Query query, Object listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.query.path.equals(query.path)
                    && (registration.valueListener == listener || registration.childListener == listener)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    /** One listener on one query, with the view it was last told about. */
    private static class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        boolean told;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void dataChanged(Object root) {
            Object view = query.view(get(root, query.path));
            Object old = last;
            boolean first = !told;
            if (!first && Objects.equals(old, view)) return;
            told = true;
            last = view;
            if (valueListener != null) {
                final DataSnapshot snapshot = new DataSnapshot(query.getKey(), view);
                post(new Runnable() {
                    @Override
                    public void run() {
                        valueListener.onDataChange(snapshot);
                    }
                });
            } else {
                childEvents(children(old), children(view));
            }
        }

        /** Removed first, then added, then changed, each in key order, as Firebase raises them. */
        private void childEvents(TreeMap<String, Object> before, TreeMap<String, Object> after) {
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            for (Map.Entry<String, Object> entry : after.entrySet()) {
                if (!before.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    final String previous = after.lowerKey(entry.getKey());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildAdded(snapshot, previous);
                        }
                    });
                }
            }
            for (Map.Entry<String, Object> entry : after.entrySet()) {
                Object was = before.get(entry.getKey());
                if (was != null && !was.equals(entry.getValue())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    final String previous = after.lowerKey(entry.getKey());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildChanged(snapshot, previous);
                        }
                    });
                }
            }
        }

        private static TreeMap<String, Object> children(Object node) {
            return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        }

        private void post(final Runnable event) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (active) event.run();
                }
            });
        }
    }
}
