/*
 * Binds one VoiceCallFragment as a readable and writable Kotlin property reference to its
 * mCallContent field; get and set cast the stored receiver back to that fragment, while name,
 * owner and signature describe the property for reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import fm.castbox.live.model.event.im.message.content.network.CallContent
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MCallContentHiddenRef(receiver: VoiceCallFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (this.receiver as VoiceCallFragment).mCallContent
    }

    /**
     * A null or non-CallContent value fails the cast and throws.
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
