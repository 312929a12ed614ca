package live.stream.audio.voice.chat.cuddle.ui.personal

/**
 * An adapter whose items can be dragged to another position.
 */
interface ItemTouchHelperAdapter {
    /** Moves the item; false when the move is refused. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
