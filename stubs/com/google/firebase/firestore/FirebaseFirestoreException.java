// Stand-in for Firestore's com.google.firebase.firestore.FirebaseFirestoreException.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Takes no error Code, unlike Firestore's constructor.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
