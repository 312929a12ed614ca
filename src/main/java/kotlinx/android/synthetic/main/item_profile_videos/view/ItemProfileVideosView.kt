// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout item_profile_videos: each property finds its view by id.
package kotlinx.android.synthetic.main.item_profile_videos.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> View.find(id: Int): T = findViewById<View>(id) as T

val View.ivVideoCover: ImageView get() = find(R.id.ivVideoCover)
val View.rlLock: RelativeLayout get() = find(R.id.rlLock)
val View.tvPrice: TextView get() = find(R.id.tvPrice)
val View.ivBlur: ImageView get() = find(R.id.ivBlur)
