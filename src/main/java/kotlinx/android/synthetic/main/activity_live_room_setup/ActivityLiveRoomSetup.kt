// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout activity_live_room_setup: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_live_room_setup

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kennyc.view.MultiStateView
import live.stream.audio.voice.chat.cuddle.R

/**
 * T comes from each property's declared type below; the cast itself is unchecked.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

/**
 * Each getter runs findViewById anew on every access and caches nothing, so repeated reads repeat
 * the lookup. findViewById returns null when the Activity's content lacks the id.
 */
val Activity.root_view: View get() = find(R.id.root_view)
val Activity.pic: ImageView get() = find(R.id.pic)
/**
 * Typed as plain View, so only View members are reachable without a further cast.
 */
val Activity.picChange: View get() = find(R.id.picChange)
val Activity.buttonConfirm: View get() = find(R.id.buttonConfirm)
val Activity.tagView: TextView get() = find(R.id.tagView)
val Activity.explicit: ImageView get() = find(R.id.explicit)
val Activity.multi_host: ImageView get() = find(R.id.multi_host)
/**
 * The name and description fields are EditText, while their companion count views are plain
 * TextView.
 */
val Activity.live_name: EditText get() = find(R.id.live_name)
val Activity.live_name_count: TextView get() = find(R.id.live_name_count)
val Activity.live_desc: EditText get() = find(R.id.live_desc)
val Activity.live_desc_count: TextView get() = find(R.id.live_desc_count)
val Activity.img_list: RecyclerView get() = find(R.id.img_list)
val Activity.multiStateView: MultiStateView get() = find(R.id.multiStateView)
