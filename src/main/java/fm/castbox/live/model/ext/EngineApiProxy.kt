package fm.castbox.live.model.ext

/**
 * What the live engine needs from the app: the server-adjusted clock.
 */
interface EngineApiProxy {
    fun currentTimeMillis(): Long
}
