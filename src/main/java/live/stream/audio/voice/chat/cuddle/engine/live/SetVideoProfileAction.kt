package live.stream.audio.voice.chat.cuddle.engine.live

/**
 * Forwards all three values unchanged, in this order, to getDMHistoryMessages.
 */
class SetVideoProfileAction(
    private val targetId: Int,
    private val lastMessageId: Int,
    private val count: Int
): (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.getDMHistoryMessages(targetId, lastMessageId, count)
    }
}
