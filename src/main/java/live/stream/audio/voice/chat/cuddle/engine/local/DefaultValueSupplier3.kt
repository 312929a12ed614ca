package live.stream.audio.voice.chat.cuddle.engine.local

/**
 * Default value supplier
 *
 * @property defaultValue the default value
 */
class DefaultValueSupplier3(private val defaultValue: Any?) : () -> Any? {
    /**
     * Returns the same captured value on every call, null included.
     */
    override fun invoke(): Any? = defaultValue
}
