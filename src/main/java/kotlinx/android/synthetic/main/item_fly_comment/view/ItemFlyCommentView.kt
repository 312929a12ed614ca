// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout item_fly_comment: each property finds its view by id.
package kotlinx.android.synthetic.main.item_fly_comment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.tv_fly_comment: TextView get() = find(R.id.tv_fly_comment)
