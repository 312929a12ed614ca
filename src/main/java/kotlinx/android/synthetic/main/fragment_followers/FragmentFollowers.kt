// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout fragment_followers: each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_followers

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kennyc.view.MultiStateView
import live.stream.audio.voice.chat.cuddle.R

/**
 * Like the plugin's properties, these give null while the fragment has no view, so callers that
 * use `?.` see null rather than an exception.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.multiStateView: MultiStateView get() = find(R.id.multiStateView)
val Fragment.recyclerView: RecyclerView get() = find(R.id.recyclerView)
