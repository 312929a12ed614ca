/*
 * Dispatches a droidux action and subscribes with no handlers, so callers neither hold nor observe
 * the result.
 */
package live.stream.audio.voice.chat.cuddle.engine.extensions

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore

fun BaseStore.dispatchAndSubscribe(action: Action) {
    dispatch(action).subscribe()
}

fun MultimediaStore.dispatchAndSubscribe(action: Action) {
    dispatch(action).subscribe()
}
