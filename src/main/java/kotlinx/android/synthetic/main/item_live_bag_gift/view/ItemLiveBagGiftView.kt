// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout item_live_bag_gift: each property finds its view by id.
package kotlinx.android.synthetic.main.item_live_bag_gift.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.imgCover: ImageView get() = find(R.id.imgCover)
val View.iv_item_live_global_gift: ImageView get() = find(R.id.iv_item_live_global_gift)
val View.count: TextView get() = find(R.id.count)
val View.price_logo: ImageView get() = find(R.id.price_logo)
val View.price: TextView get() = find(R.id.price)
val View.item_gift_tv_long_press: TextView get() = find(R.id.item_gift_tv_long_press)
