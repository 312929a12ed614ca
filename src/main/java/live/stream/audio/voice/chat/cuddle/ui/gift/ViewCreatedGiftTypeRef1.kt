/*
 * A mutable property reference bound to one CrystalGiftFragment over its giftType field. get
 * returns the field, set assigns it, and the remaining members describe the property to Kotlin
 * reflection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ViewCreatedGiftTypeRef1(receiver: CrystalGiftFragment) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as CrystalGiftFragment).giftType
    }

    /**
     * The cast to String throws on null or any non-String value.
     */
    override fun set(value: Any?) {
        (receiver as CrystalGiftFragment).giftType = value as String
    }


    override val name: String get() = "giftType"

    /**
     * Descriptor of the getter getGiftType, which returns String.
     */
    override fun getSignature(): String = "getGiftType()Ljava/lang/String;"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrystalGiftFragment::class.java)
}
