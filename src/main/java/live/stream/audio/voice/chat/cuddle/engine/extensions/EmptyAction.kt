package live.stream.audio.voice.chat.cuddle.engine.extensions

import info.izumin.android.droidux.Action

/**
 * An action no reducer handles: dispatched where a step has nothing to change.
 */
class EmptyAction : Action
