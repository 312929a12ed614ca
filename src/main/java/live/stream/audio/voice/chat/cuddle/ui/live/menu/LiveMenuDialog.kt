package live.stream.audio.voice.chat.cuddle.ui.live.menu

import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * Base of the live room's menu dialogs: taps on their buttons go through one click throttle
 * (MenuInjector sets it).
 */
abstract class LiveMenuDialog : BaseDialogFragment() {
    lateinit var clickThrottle: ClickThrottle
}
