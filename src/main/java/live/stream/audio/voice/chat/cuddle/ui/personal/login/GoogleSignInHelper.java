/*
 * Builds and keeps a Google API client set up for Google sign-in that asks for the user's email
 * and for an ID token for the server client id read from resources. getGoogleApiClient returns
 * null until connect has built a client.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import javax.inject.Inject;

import live.stream.audio.voice.chat.cuddle.R;

public class GoogleSignInHelper {

    /**
     * Null until connect first succeeds; reused by later connect calls while it stays connected.
     */
    private GoogleApiClient googleApiClient;

    @Inject
    public GoogleSignInHelper() {
    }

    public void connect(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        String serverClientId = activity.getString(R.string.google_server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(serverClientId).build();
        try {
            // A new client is built only when none exists or the current one is not connected.
            if (googleApiClient == null || !googleApiClient.isConnected()) {
                // enableAutoManage ties the client's connection to the activity's lifecycle. Any
                // exception during building is printed and swallowed, so the earlier client, or
                // null, stays in place.
                googleApiClient = new GoogleApiClient.Builder(activity).enableAutoManage(activity, onConnectionFailedListener)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}
