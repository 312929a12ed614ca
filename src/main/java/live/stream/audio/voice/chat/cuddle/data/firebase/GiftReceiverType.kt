package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * Who a gift may go to, by the receiver_type code of the gift.
 */
enum class GiftReceiverType(val code: Int) {
    TYPE_ALL(0),
    TYPE_HOST(1),
    TYPE_CALL_IN(2)
}
