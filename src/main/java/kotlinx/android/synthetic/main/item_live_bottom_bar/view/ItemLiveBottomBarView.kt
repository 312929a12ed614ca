// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout item_live_bottom_bar: each property finds its view by id.
package kotlinx.android.synthetic.main.item_live_bottom_bar.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.item_bottom_bar_iv: ImageView get() = find(R.id.item_bottom_bar_iv)
val View.item_bottom_bar_tv_name: TextView get() = find(R.id.item_bottom_bar_tv_name)
val View.item_bottom_bar_tv_num: TextView get() = find(R.id.item_bottom_bar_tv_num)
