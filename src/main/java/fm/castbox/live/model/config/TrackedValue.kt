/*
 * Pairs a reassignable current value with a fixed previous one, both defaulting to null.
 */
package fm.castbox.live.model.config

class TrackedValue<T>(var value: T? = null, val lastValue: T? = null)
