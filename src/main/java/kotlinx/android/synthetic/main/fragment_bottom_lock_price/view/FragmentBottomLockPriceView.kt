// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout fragment_bottom_lock_price: each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_bottom_lock_price.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.tv_title: TextView get() = find(R.id.tv_title)
val View.rv_lock_price: RecyclerView get() = find(R.id.rv_lock_price)
val View.tv_cancel: TextView get() = find(R.id.tv_cancel)
