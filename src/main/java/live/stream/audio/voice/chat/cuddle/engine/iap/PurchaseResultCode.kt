package live.stream.audio.voice.chat.cuddle.engine.iap

/**
 * What a purchase callback is told: the purchase went through (OK), the store refused or failed it
 * (FAILED), the server is checking it (CHECKING), or the server check failed (CHECKING_ERROR).
 */
enum class PurchaseResultCode {
    OK,
    FAILED,
    CHECKING,
    CHECKING_ERROR
}
