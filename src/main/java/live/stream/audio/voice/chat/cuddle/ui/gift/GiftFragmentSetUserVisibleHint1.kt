package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.util.EventBus

/**
 * Mutable property reference to rxEventBus, bound to the given GiftFragment. get and set read and
 * replace that fragment's bus.
 */
internal class GiftFragmentSetUserVisibleHint1(fragment: GiftFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as GiftFragment).rxEventBus
    }

    /**
     * The cast throws for a null or a non-EventBus value.
     */
    override fun set(value: Any?) {
        (receiver as GiftFragment).rxEventBus = value as EventBus
    }

    override val name: String
        get() = "rxEventBus"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GiftFragment::class.java)
    }

    /**
     * Getter name and JVM descriptor of rxEventBus. These must match its EventBus type.
     */
    override fun getSignature(): String {
        return "getRxEventBus()Llive/stream/audio/voice/chat/cuddle/util/EventBus;"
    }
}
