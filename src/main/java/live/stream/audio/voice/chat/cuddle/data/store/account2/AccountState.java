/*
 * Holds an account id, set either directly or by asking AppPreferences for its device id with
 * NetworkUtil's device id passed as the argument; toString returns the raw id.
 */
package live.stream.audio.voice.chat.cuddle.data.store.account2;

import fm.castbox.net.NetworkUtil;

import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public class AccountState {

    private String accountId;

    public AccountState(String accountId) {

        this.accountId = accountId;
    }

    /**
     * The NetworkUtil value is only an argument here; which id ends up stored is decided by
     * AppPreferences.getDeviceId.
     */
    public AccountState(AppPreferences mLocalEngine) {
        this.accountId = mLocalEngine.getDeviceId(NetworkUtil.INSTANCE.getDeviceId());
    }

    @Override
    public String toString() {
        return accountId;
    }
}
