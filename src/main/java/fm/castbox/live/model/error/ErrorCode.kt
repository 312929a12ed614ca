package fm.castbox.live.model.error

/**
 * Error codes of the IM service.
 */
enum class ErrorCode(val value: Int) {
    UNKNOWN(-1);

    companion object {
        /** Codes without an entry map to UNKNOWN. */
        fun fromValue(value: Int): ErrorCode = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
