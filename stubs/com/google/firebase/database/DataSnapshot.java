// Stand-in for the Firebase Realtime Database client (not served by any registry): an immutable
// copy of the value at one location of the in-process tree, taken when the event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final List<String> path;
    private final Object value;

    DataSnapshot(List<String> path, Object value) {
        this.path = path;
        this.value = value;
    }

    /** The snapshot of a child path ("a/b" allowed); its value is null when it is missing. */
    public DataSnapshot child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        Object node = value;
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            childPath.add(key);
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(childPath, node);
    }

    /** null for a missing node; String, Boolean, Long, Double, or Map<String, Object> for a node with children. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }
}
