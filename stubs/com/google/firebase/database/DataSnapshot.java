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

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public boolean exists() {
        return value != null;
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

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        Object v = getValue();
        if (v == null || valueType.isInstance(v)) {
            return valueType.cast(v);
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (valueType == Long.class || valueType == long.class) return (T) Long.valueOf(n.longValue());
            if (valueType == Integer.class || valueType == int.class) return (T) Integer.valueOf(n.intValue());
            if (valueType == Double.class || valueType == double.class) return (T) Double.valueOf(n.doubleValue());
            if (valueType == Float.class || valueType == float.class) return (T) Float.valueOf(n.floatValue());
        }
        if (v instanceof Boolean && valueType == boolean.class) {
            return (T) v;
        }
        throw new IllegalArgumentException("Failed to convert value of type " + v.getClass().getName()
                + " to " + valueType.getName());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
