// Stand-in for Google Play services Tasks (not served by any registry): makes finished Tasks for
// the other stand-ins (Firebase auth and database).
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }
}
