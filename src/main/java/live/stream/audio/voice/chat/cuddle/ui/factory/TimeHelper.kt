/*
 * Returns wall-clock milliseconds minus the account store's mediaState.startTime. For example,
 * 10,000 minus 4,000 gives 6,000.
 */
package live.stream.audio.voice.chat.cuddle.ui.factory

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TimeHelper @Inject constructor(val rootStore: AccountStore) {

    fun currentTimeMillis(): Long = System.currentTimeMillis() - rootStore.mediaState.startTime

}
