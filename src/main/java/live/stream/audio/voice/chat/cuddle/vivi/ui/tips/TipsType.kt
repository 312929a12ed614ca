package live.stream.audio.voice.chat.cuddle.vivi.ui.tips

/**
 * The tips TipsDialogFragment shows; callers pass the constant's name as the "tips_type" argument.
 */
enum class TipsType {
    TIPS_CANCEL,
    TIPS_REJECT,
    TIPS_TIME_OUT,
    TIPS_OFFLINE,
    TIPS_USER_NOT_AVAILABLE,
    TIPS_BLOCK,
    TIPS_NOT_ENOUGH_MONEY
}
