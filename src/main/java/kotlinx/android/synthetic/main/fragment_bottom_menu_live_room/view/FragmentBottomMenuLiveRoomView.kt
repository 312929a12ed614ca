// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout fragment_bottom_menu_live_room: each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_bottom_menu_live_room.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.live_bottom_menu_rv: RecyclerView get() = find(R.id.live_bottom_menu_rv)
