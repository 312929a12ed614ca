/*
 * Static setters that each copy one dependency into a field of the given AccountFrozenDialog. They
 * only assign, so a later call replaces the earlier value and a null is stored as is.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

// Member injectors for AccountFrozenDialog.
public final class AccountFrozenDialogInjector {
    public static void setStoreItem(AccountFrozenDialog c, AccountStore s) {
        c.mRootStore = s;
    }

    public static void setEngine(AccountFrozenDialog c, RemoteConfig e) {
        c.mRemoteConfig = e;
    }

    public static void setLocalEngine(AccountFrozenDialog c, AppPreferences e) {
        c.mPreferencesHelper = e;
    }
}
