/*
 * A Firestore badge product whose resource field maps to "resource" and can be turned into a
 * BadgeJsonProduct.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class BadgeProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = "",
) : Product(){
    /**
     * Passes pid, category, name and thumbnail from Product, then resource, in the constructor's
     * positional order.
     */
    fun toBadgeJsonProduct(): BadgeJsonProduct {
        return BadgeJsonProduct(
            this.pid,
            this.category,
            this.name,
            this.thumbnail,
            this.resource
        )
    }
}
