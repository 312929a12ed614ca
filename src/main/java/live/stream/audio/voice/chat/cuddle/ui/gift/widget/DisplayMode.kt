package live.stream.audio.voice.chat.cuddle.ui.gift.widget

/**
 * How a gift effect shares the stage: STRIKING plays alone and holds back other striking effects,
 * MINGLE plays beside others.
 */
enum class DisplayMode {
    STRIKING,
    MINGLE
}
