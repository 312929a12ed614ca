/*
 * Binds one VoiceCallFragment as a mutable property reference to its mLiveManager field; get and
 * set reach the field through the receiver cast to the fragment, and name, owner and signature
 * describe the property for reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager

internal class MLiveManagerRef(receiver: VoiceCallFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (this.receiver as VoiceCallFragment).mLiveManager
    }

    /**
     * A null or non-LiveManager value fails the cast and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as VoiceCallFragment).mLiveManager = value as LiveManager
    }

    override val name: String get() {
        return "mLiveManager"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(VoiceCallFragment::class.java)
    }

    override fun getSignature(): String {
        return "getMLiveManager()Llive/stream/audio/voice/chat/cuddle/engine/live/LiveManager;"
    }
}
