// Stand-in for the Firebase Realtime Database client (not served by any registry): the listener
// for a location's value, called on the main Looper.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
