package live.stream.audio.voice.chat.cuddle.engine.iap

/** The billing connection's state: not started, connecting, connected, or the setup failed. */
enum class InitState {
    IDLE,
    INITING,
    SUCCESS,
    FAILED
}
