// Stand-in for the Firebase Realtime Database client (not served by any registry): the error type
// of ValueEventListener.onCancelled. The in-process tree never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
