package live.stream.audio.voice.chat.cuddle.ui.gift.widget

/**
 * The kind of stage a gift effect plays on, with its level (a higher level may interrupt a lower
 * striking one; levels above SVGA play whatever runs) and its display mode. A gift product's
 * display code picks the behaviour: 0 cross banner, 1 gift rain, 2 full-screen animation, 3 global
 * broadcast, 4 welcome; any other code shows the cross banner.
 */
enum class DisplayBehavior(val level: Int, val mode: DisplayMode) {
    CROSS(1, DisplayMode.MINGLE),
    DROP(2, DisplayMode.STRIKING),
    SVGA(3, DisplayMode.STRIKING),
    GLOBAL_GIFT(4, DisplayMode.MINGLE),
    WELCOME(5, DisplayMode.MINGLE),
    UNKNOWN(0, DisplayMode.MINGLE);

    companion object {
        /** The behaviour a program is queued and scheduled under. */
        @JvmStatic
        fun fromDisplay(display: Int): DisplayBehavior = realFromDisplay(display)

        /** The behaviour of the stage that plays the gift. */
        @JvmStatic
        fun realFromDisplay(display: Int): DisplayBehavior = when (display) {
            1 -> DROP
            2 -> SVGA
            3 -> GLOBAL_GIFT
            4 -> WELCOME
            else -> CROSS
        }

        /** Every behaviour that has stages, in the order the director fills them. */
        @JvmStatic
        fun getDisplayBehaviors(): Iterable<DisplayBehavior> = values().filter { it != UNKNOWN }
    }
}
