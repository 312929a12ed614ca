// Stand-in for Firebase Auth (not served; no sign-in server here): no user is ever signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Nothing is signed in, so there is nothing to clear. */
    public void signOut() {
    }
}
