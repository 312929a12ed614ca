// Stand-in for Firestore's com.google.firebase.firestore.SetOptions: overwrite or merge on set().
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
