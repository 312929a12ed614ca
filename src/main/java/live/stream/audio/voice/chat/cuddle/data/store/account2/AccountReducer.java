/*
 * Droidux reducer that answers each LoadAccountAction by building a new AccountState from
 * NetworkUtil's device id, without reading any previous state.
 */
package live.stream.audio.voice.chat.cuddle.data.store.account2;

import fm.castbox.net.NetworkUtil;

@info.izumin.android.droidux.annotation.Reducer
public class AccountReducer {

    public AccountState reduce(LoadAccountAction action) {
        return new AccountState(NetworkUtil.INSTANCE.getDeviceId());
    }

    public static class LoadAccountAction implements info.izumin.android.droidux.Action {

    }
}
