package live.stream.audio.voice.chat.cuddle.ui.gift

import fm.castbox.live.model.data.info.UserInfo
import io.reactivex.disposables.Disposable

/**
 * The combo a gift tab is building: the total sent so far of gift pid to userInfo (null: the host),
 * and the timer that sends it as finished when no further tap comes.
 */
class ComboGiftCache(val count: Int, val pid: Int, val userInfo: UserInfo?, var disposable: Disposable?)
