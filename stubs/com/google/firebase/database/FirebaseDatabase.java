// Stand-in for the Firebase Realtime Database client (not served by any registry): one in-process
// tree of values per process, with value listeners called back on the main Looper as the real
// client does. Nothing leaves the process; a test clears it with getReference().setValue(null).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Holds the tree in memory under the instance lock. Both write and listen build their snapshots
 * while holding that lock, then post the callbacks to the main Looper.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** null, a leaf (String, Boolean, Long, Double) or a TreeMap of children; empty maps are pruned. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp to be set up first, unlike the real getInstance, which throws
     * IllegalStateException when the default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Stand-in only (not in the real API), for tests: forgets the tree and every listener without
     * calling anyone back, so listeners left by earlier tests in the same JVM stay silent.
     */
    public static synchronized void resetForTests() {
        if (instance != null) {
            synchronized (instance) {
                for (Registration r : instance.registrations) {
                    r.active = false;
                }
            }
        }
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    // ---- used by DatabaseReference ----

    synchronized void write(List<String> path, Object value) {
        Object stored = normalize(value);
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration r : registrations) {
            if (!r.single && (isPrefix(r.path, path) || isPrefix(path, r.path))) {
                affected.add(r);
                before.add(read(r.path));
            }
        }
        root = put(root, path, 0, stored);
        for (int i = 0; i < affected.size(); i++) {
            Registration r = affected.get(i);
            Object now = read(r.path);
            if (!Objects.equals(before.get(i), now)) {
                deliver(r, new DataSnapshot(r.path, now));
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean single) {
        Registration r = new Registration(path, listener, single);
        registrations.add(r);
        deliver(r, new DataSnapshot(path, read(path)));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    private void deliver(final Registration r, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!r.active) {
                    return;
                }
                if (r.single) {
                    unlisten(r.path, r.listener);
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    /** A deep copy of the value at path, or null. */
    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Turns what setValue accepts into stored form: Long for whole numbers, maps for Map and List. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte
                    || (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15)) {
                return ((Number) value).longValue();
            }
            return d;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    map.put(DatabaseReference.checkKey(String.valueOf(e.getKey())), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            // Plain Java objects with getters are rejected here, whereas the real setValue maps
            // such objects to their properties.
            throw new IllegalArgumentException("This stand-in stores only String, Boolean, Number, Map and List, not "
                    + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            map.put((String) e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean active = true;

        Registration(List<String> path, ValueEventListener listener, boolean single) {
            this.path = path;
            this.listener = listener;
            this.single = single;
        }
    }
}
