// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout activity_video_story: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_video_story

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

val Activity.iv_back: ImageView get() = find(R.id.iv_back)
val Activity.iv_report: ImageView get() = find(R.id.iv_report)
val Activity.vp_story: ViewPager get() = find(R.id.vp_story)
val Activity.fl_first_guide: FrameLayout get() = find(R.id.fl_first_guide)
val Activity.iv_guide: ImageView get() = find(R.id.iv_guide)
