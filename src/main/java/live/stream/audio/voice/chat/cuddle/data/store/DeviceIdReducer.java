/*
 * Holds the AccountState slice driven by the account2-package AccountReducer, and CuddleDataStore
 * exposes it through getRoomState. Only LoadAccountAction changes it, and its reducer sees just
 * the action, so a load replaces the whole state. A null result keeps the old one.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.account2.AccountReducer;
import live.stream.audio.voice.chat.cuddle.data.store.account2.AccountState;

final class DeviceIdReducer extends StoreImpl<AccountState, AccountReducer> {

    protected DeviceIdReducer(AccountState initialState, AccountReducer loginStateReducer) {
        super(initialState, loginStateReducer);
    }

    @Override
    protected synchronized void dispatch(Action action) {
        AccountState currentState = null;
        Class actionClass = action.getClass();
        if (AccountReducer.LoadAccountAction.class.isAssignableFrom(actionClass)) {
            currentState = getReducer().reduce((AccountReducer.LoadAccountAction) action);
        }
        if (currentState != null) {
            setState(currentState);
        }
    }
}
