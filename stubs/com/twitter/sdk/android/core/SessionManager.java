// Stand-in for Twitter Kit's SessionManager: holds the active session; none here, since no sign-in can succeed.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    /** Null while no one is signed in. */
    public synchronized T getActiveSession() {
        return activeSession;
    }
}
