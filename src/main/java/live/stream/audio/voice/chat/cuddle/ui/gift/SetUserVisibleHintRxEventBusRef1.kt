/*
 * A mutable property reference bound to one CrystalGiftFragment that gives read and write access
 * to its rxEventBus field. get returns the current EventBus, set replaces it, and name, signature
 * and owner identify the property to Kotlin reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.util.EventBus

internal class SetUserVisibleHintRxEventBusRef1(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).rxEventBus
    }

    /**
     * The cast throws if value is null or is not an EventBus.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).rxEventBus = value as EventBus
    }


    override val name: String get() = "rxEventBus"

    /**
     * Names the JVM getter getRxEventBus and its EventBus return type in descriptor form.
     */
    override fun getSignature(): String = "getRxEventBus()Llive/stream/audio/voice/chat/cuddle/util/EventBus;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
