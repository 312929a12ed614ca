// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout activity_follower_relation: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_follower_relation

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import live.stream.audio.voice.chat.cuddle.R
import net.lucode.hackware.magicindicator.MagicIndicator

@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

val Activity.ivBack: ImageView get() = find(R.id.ivBack)
val Activity.tvTitle: TextView get() = find(R.id.tvTitle)
val Activity.vpFollow: ViewPager get() = find(R.id.vpFollow)
val Activity.magicindicator: MagicIndicator get() = find(R.id.magicindicator)
