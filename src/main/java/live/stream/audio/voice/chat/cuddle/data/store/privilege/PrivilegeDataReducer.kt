/*
 * Holds the user's privilege entry of type "cd.vip" in a store. Effects.refresh, built by
 * buildEffects, checks the AccountStore's account and dispatches RefreshAsyncAction only for a
 * real-logged-in account. That action loads privilege info on the io scheduler and drops results
 * whose privilege list is null or empty, so those emit nothing. Other results become a
 * ChangeAction holding the "cd.vip" entry, or an empty PrivilegeData if none matches. The reducer
 * then replaces the state with that value.
 */
package live.stream.audio.voice.chat.cuddle.data.store.privilege

import android.util.Log
import fm.castbox.live.model.data.account.PrivilegeData
import fm.castbox.live.model.data.account.PrivilegeDataResult
import info.izumin.android.droidux.Action
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@Reducer
class PrivilegeDataReducer {

    /**
     * There is no state parameter, so the result is always the action's PrivilegeData.
     */
    fun onRefreshPrivilege(action: ChangeAction): PrivilegeData = action.privilegeData

    class ChangeAction constructor(val privilegeData: PrivilegeData) : Action

    class RefreshAsyncAction constructor(val liveDataManager: LiveDataManager) : AsyncAction {

        /**
         * An error emits ChangeAction with an empty PrivilegeData, which replaces the stored
         * privilege. A filtered-out result emits no action at all, so the state stays as it was.
         */
        override fun call(dispatcher: Dispatcher?): Observable<Action> =
                liveDataManager.userPrivilegeInfo()
                        .subscribeOn(Schedulers.io())
                        .filter(PrivilegeHasDataPredicate)
                        .map<Action>(PrivilegeChangeMapper)
                        .onErrorReturnItem(ChangeAction(PrivilegeData()))

        private object PrivilegeHasDataPredicate : Predicate<Result<PrivilegeDataResult>> {
            override fun test(it: Result<PrivilegeDataResult>): Boolean {
                // The non-null assertion follows the null check in the same expression.
                return it.data.userPrivilege != null && it.data.userPrivilege!!.isNotEmpty()
            }
        }

        private object PrivilegeChangeMapper : Function<Result<PrivilegeDataResult>, ChangeAction> {
            override fun apply(result: Result<PrivilegeDataResult>): ChangeAction {
                // If several entries have type "cd.vip", the first wins. If none does, an empty
                // PrivilegeData is used.
                val privilegeData = result.data.userPrivilege?.firstOrNull { it.type == "cd.vip" }
                        ?: PrivilegeData()
                return ChangeAction(privilegeData)
            }
        }
    }

    companion object {

        fun buildEffects(rootStore: AccountStore, liveDataManager: LiveDataManager): Effects =
                object : Effects {

                    override fun refresh() {
                        // A null account, or one where isRealLogined() is false, dispatches
                        // nothing. The log line is written for any non-null account.
                        val account: Account? = rootStore.getAccount()
                        account?.let {
                            Log.d("PrivilegeDataReducer", "isRealLogined: ${it.isRealLogined()}")
                            if (it.isRealLogined()) {
                                rootStore.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager))
                            }
                        }
                    }
                }
    }

    /**
     * This is the entry point callers use to trigger a privilege reload without building the async
     * action themselves.
     */
    interface Effects {

        fun refresh()
    }
}
