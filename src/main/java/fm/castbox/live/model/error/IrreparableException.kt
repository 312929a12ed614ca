package fm.castbox.live.model.error

/**
 * An engine error the engine cannot recover from by itself; LiveEngine realigns IM and RTC on it.
 */
class IrreparableException(message: String, cause: Throwable? = null) : Exception(message, cause)
