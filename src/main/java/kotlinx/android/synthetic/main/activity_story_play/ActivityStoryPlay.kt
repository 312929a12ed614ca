// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout activity_story_play: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_story_play

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import live.stream.audio.voice.chat.cuddle.R

/**
 * Every read of a property below calls this again, so the activity's view tree is searched on each
 * access rather than once; keep the view in a local where it is read often.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

/**
 * These ids are searched in the layout the activity set as its content, so a read before
 * setContentView finds no view.
 */
val Activity.videoView: PlayerView get() = find(R.id.videoView)
val Activity.ivClose: ImageView get() = find(R.id.ivClose)
val Activity.ivReport: ImageView get() = find(R.id.ivReport)
val Activity.ivHead: ImageView get() = find(R.id.ivHead)
val Activity.ivCall: ImageView get() = find(R.id.ivCall)
val Activity.ivDelete: ImageView get() = find(R.id.ivDelete)
val Activity.ivLockStatus: ImageView get() = find(R.id.ivLockStatus)
val Activity.llLockWithPrice: LinearLayout get() = find(R.id.llLockWithPrice)
val Activity.tvPrice: TextView get() = find(R.id.tvPrice)
val Activity.tvName: TextView get() = find(R.id.tvName)
