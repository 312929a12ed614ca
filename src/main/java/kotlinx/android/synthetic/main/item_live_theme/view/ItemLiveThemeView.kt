// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout item_live_theme: each property finds its view by id.
package kotlinx.android.synthetic.main.item_live_theme.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.pic_card_layout: View get() = find(R.id.pic_card_layout)
val View.pic: ImageView get() = find(R.id.pic)
val View.pic_mark: View get() = find(R.id.pic_mark)
