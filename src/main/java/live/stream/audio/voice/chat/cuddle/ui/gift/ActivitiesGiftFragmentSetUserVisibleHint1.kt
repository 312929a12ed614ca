/*
 * Exposes rxEventBus of one ActivitiesGiftFragment, fixed at construction, as a bound mutable
 * property reference. get reads the bus, set replaces it, and getOwner, name and getSignature give
 * reflection the owner class, the property name and a getter descriptor returning EventBus. set
 * casts with as EventBus, so null or another type throws.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import live.stream.audio.voice.chat.cuddle.util.EventBus

// Bound mutable reference to ActivitiesGiftFragment.rxEventBus
internal class ActivitiesGiftFragmentSetUserVisibleHint1(receiver: ActivitiesGiftFragment) :
    MutablePropertyReference0(receiver) {

    override fun get(): Any? = (receiver as ActivitiesGiftFragment).rxEventBus

    override fun set(value: Any?) {
        (receiver as ActivitiesGiftFragment).rxEventBus = value as EventBus
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(
        ActivitiesGiftFragment::class.java
    )

    override val name: String get() = "rxEventBus"

    override fun getSignature(): String =
        "getRxEventBus()Llive/stream/audio/voice/chat/cuddle/util/EventBus;"
}
