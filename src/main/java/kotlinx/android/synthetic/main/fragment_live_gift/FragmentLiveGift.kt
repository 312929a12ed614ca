// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout fragment_live_gift: each property finds its view by id.
package kotlinx.android.synthetic.main.fragment_live_gift

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kennyc.view.MultiStateView
import com.viewpagerindicator.CirclePageIndicator
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.widget.viewpager.GiftViewPager

/**
 * Like the plugin's properties, these give null while the fragment has no view, so callers that
 * use `?.` see null rather than an exception.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.multiStateView: MultiStateView get() = find(R.id.multiStateView)
val Fragment.viewPager: GiftViewPager get() = find(R.id.viewPager)
val Fragment.viewpager_dot: CirclePageIndicator get() = find(R.id.viewpager_dot)
val Fragment.coinLayout: LinearLayout get() = find(R.id.coinLayout)
val Fragment.ll_coin: LinearLayout get() = find(R.id.ll_coin)
val Fragment.coin_amount: TextView get() = find(R.id.coin_amount)
val Fragment.ll_crystal: LinearLayout get() = find(R.id.ll_crystal)
val Fragment.crystal_amount: TextView get() = find(R.id.crystal_amount)
val Fragment.sendOneGift: TextView get() = find(R.id.sendOneGift)
val Fragment.sendMultiGiftLayout: LinearLayout get() = find(R.id.sendMultiGiftLayout)
val Fragment.countLayout: LinearLayout get() = find(R.id.countLayout)
val Fragment.gift_count: TextView get() = find(R.id.gift_count)
val Fragment.arrow: ImageView get() = find(R.id.arrow)
val Fragment.send: TextView get() = find(R.id.send)
