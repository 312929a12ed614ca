// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout activity_transactions: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_transactions

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kennyc.view.MultiStateView
import live.stream.audio.voice.chat.cuddle.R

@Suppress("UNCHECKED_CAST")
private fun <T> Activity.find(id: Int): T = findViewById<View>(id) as T

val Activity.tvTitle: TextView get() = find(R.id.tvTitle)
val Activity.ivBack: ImageView get() = find(R.id.ivBack)
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = find(R.id.swipeRefreshLayout)
val Activity.multiStateView: MultiStateView get() = find(R.id.multiStateView)
val Activity.recyclerView: RecyclerView get() = find(R.id.recyclerView)
