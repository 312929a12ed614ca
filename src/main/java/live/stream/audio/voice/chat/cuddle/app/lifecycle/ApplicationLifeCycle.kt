package live.stream.audio.voice.chat.cuddle.app.lifecycle

/**
 * The app-wide startup and shutdown work that the Application hands on.
 */
interface ApplicationLifeCycle {
    fun onCreate()

    fun onTerminate()

    fun onTrimMemory(level: Int)
}
