// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout fragment_recommend_coin: each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_recommend_coin

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar

/**
 * Like the plugin's properties, these give null while the fragment has no view, so callers that
 * use `?.` see null rather than an exception.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.ivBg: ImageView get() = find(R.id.ivBg)
val Fragment.flProgress: FrameLayout get() = find(R.id.flProgress)
val Fragment.progress: CircleNumberProgressBar get() = find(R.id.progress)
val Fragment.rlContent: RelativeLayout get() = find(R.id.rlContent)
