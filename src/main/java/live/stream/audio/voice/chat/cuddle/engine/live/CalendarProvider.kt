package live.stream.audio.voice.chat.cuddle.engine.live

import java.util.Calendar

/** Returns the current calendar instance. */
object CalendarProvider : () -> Calendar {
    /**
     * Each call returns a new Calendar set to the current time in the default zone.
     */
    override fun invoke(): Calendar = Calendar.getInstance()
}
