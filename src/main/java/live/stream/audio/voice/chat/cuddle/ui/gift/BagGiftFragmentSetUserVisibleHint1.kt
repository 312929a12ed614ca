/*
 * Wraps rxEventBus of one BagGiftFragment, given at construction, as a bound mutable property
 * reference. get reads the bus and set replaces it, while getOwner, name and getSignature report
 * the owner class, property name and a getter descriptor returning EventBus. set's as EventBus
 * cast throws on null or any other type.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.util.EventBus

// Bound mutable reference to BagGiftFragment.rxEventBus
internal class BagGiftFragmentSetUserVisibleHint1(receiver: BagGiftFragment) :
    MutablePropertyReference0(receiver) {

    override fun get(): Any? = (receiver as BagGiftFragment).rxEventBus

    override fun set(value: Any?) {
        (receiver as BagGiftFragment).rxEventBus = value as EventBus
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(
        BagGiftFragment::class.java
    )

    override val name: String get() = "rxEventBus"

    override fun getSignature(): String =
        "getRxEventBus()Llive/stream/audio/voice/chat/cuddle/util/EventBus;"
}
