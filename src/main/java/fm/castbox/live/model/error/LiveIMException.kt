/*
 * Three IM engine failures under one base: a wrong token, a login timeout and a join timeout, each
 * with a fixed message and no cause.
 */
package fm.castbox.live.model.error

/**
 * Base of the IM engine's errors.
 */
open class LiveIMException(message: String?, cause: Throwable? = null) : Exception(message, cause)

class IMTokenIncorrectException : LiveIMException("IM token incorrect")

class IMLoginTimeoutException : LiveIMException("IM login timeout")

class IMJoinTimeoutException : LiveIMException("IM join timeout")
