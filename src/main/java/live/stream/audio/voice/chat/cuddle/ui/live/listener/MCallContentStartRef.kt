/*
 * Wraps a VoiceCallFragment as a bound, mutable property reference to mCallContent; reads and
 * writes go through the fragment held as receiver, and the name, owner class and JVM getter
 * signature identify the property to Kotlin reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import fm.castbox.live.model.event.im.message.content.network.CallContent
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MCallContentStartRef(receiver: VoiceCallFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (this.receiver as VoiceCallFragment).mCallContent
    }

    /**
     * Passing null or a value of another type makes the cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as VoiceCallFragment).mCallContent = value as CallContent
    }

    override val name: String get() {
        return "mCallContent"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(VoiceCallFragment::class.java)
    }

    override fun getSignature(): String {
        return "getMCallContent()Lfm/castbox/live/model/event/im/message/content/network/CallContent;"
    }
}
