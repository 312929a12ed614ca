/*
 * Wraps a Balance in BaseState, built empty, as an error flag, or around a loaded Balance value.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import fm.castbox.live.model.data.account.Balance
import live.stream.audio.voice.chat.cuddle.data.store.cache.BaseState

class LiveBalanceState : BaseState<Balance> {
    constructor() : super()

    constructor(error: Boolean) : super(error)

    constructor(value: Balance) : super(value)
}
