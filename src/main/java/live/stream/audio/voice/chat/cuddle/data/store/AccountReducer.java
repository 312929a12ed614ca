/*
 * Keeps the current Account and rebuilds it when an account action arrives. dispatch matches the
 * action's class, hands the action to the account-package reducer, and stores the result only when
 * it is not null. CuddleDataStore creates one of these and registers it with its dispatcher.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.model.account.Account;

final class AccountReducer extends StoreImpl<Account, live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer> {
    protected AccountReducer(Account initialState, live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer accountReducer) {
        super(initialState, accountReducer);
    }

    @Override
    protected synchronized void dispatch(Action action) {
        Account account      = null;
        Class   actionClass  = action.getClass();

        // An update action is reduced from the action alone, so its result replaces the Account
        // outright. The profile update below is given the current state to build on.
        if (live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountAction.class.isAssignableFrom(actionClass)) {
            account = getReducer().reduceUpdateAccount((live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountAction) action);
        }

        if (live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountProfileAction.class.isAssignableFrom(actionClass)) {
            account = getReducer().reduceUpdateAccountProfile(getState(), (live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer.UpdateAccountProfileAction) action);
        }

        if (account != null) {
            setState(account);
        }
    }
}
