package live.stream.audio.voice.chat.cuddle.data.store.account2;

import fm.castbox.net.NetworkUtil;

@info.izumin.android.droidux.a.a_2
public class AccountReducer {

    /**
     * Every load yields a new random id; no earlier account id is carried over.
     */
    public AccountState reduce(LoadAccountAction action) {
        return new AccountState(NetworkUtil.generateRandomId());
    }

    public static class LoadAccountAction implements info.izumin.android.droidux.a_2 {

    }
}
