/*
 * Reports audio link quality as an RTC event tagged AUDIO_QUALITY.
 */
package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.event.rtc.base.RTCQuality

/**
 * No unit or range is checked for delay or lost.
 */
class AudioQualityEvent(
    val quality: RTCQuality,
    // 延时
    val delay: Int,
    // 丢包率
    val lost: Int
) : RTCEvent(RTCAction.AUDIO_QUALITY)
