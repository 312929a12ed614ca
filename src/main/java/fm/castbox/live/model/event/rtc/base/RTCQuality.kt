package fm.castbox.live.model.event.rtc.base

/**
 * Quality grades the RTC SDK reports for audio and network.
 */
enum class RTCQuality {
    EXCELLENT,
    GOOD,
    POOR,
    BAD,
    VERY_BAD,
    DOWN,
    UNKNOWN
}
