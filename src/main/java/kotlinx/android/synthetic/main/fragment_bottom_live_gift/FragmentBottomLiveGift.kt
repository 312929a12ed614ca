// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout fragment_bottom_live_gift: each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_bottom_live_gift

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.widget.viewpager.NoScrollViewPager

/**
 * Like the plugin's properties, these give null while the fragment has no view, so callers that
 * use `?.` see null rather than an exception.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.root_view: View get() = find(R.id.root_view)
val Fragment.fl_top: View get() = find(R.id.fl_top)
val Fragment.user_layout: View get() = find(R.id.user_layout)
val Fragment.user_icon: ImageView get() = find(R.id.user_icon)
val Fragment.user_name: TextView get() = find(R.id.user_name)
val Fragment.gift_recharge_banner: View get() = find(R.id.gift_recharge_banner)
val Fragment.global_gift_layout: View get() = find(R.id.global_gift_layout)
val Fragment.tabs: SmartTabLayout get() = find(R.id.tabs)
val Fragment.viewpager: NoScrollViewPager get() = find(R.id.viewpager)
