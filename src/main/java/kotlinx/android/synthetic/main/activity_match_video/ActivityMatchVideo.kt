// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout activity_match_video: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_match_video

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerView
import io.alterac.blurkit.BlurLayout
import live.stream.audio.voice.chat.cuddle.R

/**
 * This helper is private to this file, so it does not clash with same-named helpers in other
 * packages.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

/**
 * Each getter calls findViewById on every access and keeps no reference.
 */
val Activity.ivReject: ImageView get() = find(R.id.ivReject)
val Activity.ivHeart: ImageView get() = find(R.id.ivHeart)
val Activity.clRoot: ConstraintLayout get() = find(R.id.clRoot)
val Activity.ivHeadLeft: ImageView get() = find(R.id.ivHeadLeft)
val Activity.ivHeadRight: ImageView get() = find(R.id.ivHeadRight)
val Activity.tvStatus: TextView get() = find(R.id.tvStatus)
/**
 * An ExoPlayer PlayerView; this property only finds it, and setting a player on it is left to the
 * caller.
 */
val Activity.videoView: PlayerView get() = find(R.id.videoView)
/**
 * A blurkit BlurLayout, found by id like the rest.
 */
val Activity.blurLayout: BlurLayout get() = find(R.id.blurLayout)
