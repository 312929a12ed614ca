/*
 * Backs a list of report pictures in which each entry is an image location loaded by the cover
 * loader, and an empty string stands for the add slot. Deleting through an item's mark button
 * edits the adapter's own data list and then redraws every row. Removal keeps one add slot
 * present, so the list never becomes empty.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class ReportPicAdapter @Inject constructor() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_report_pic) {

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var mClickUtil: ClickThrottle


    override fun convert(helper: BaseViewHolder, item: String) {
        bindPicItem(helper, item)
    }

    protected fun bindPicItem(holder: BaseViewHolder, item: String) {
        val context = holder.itemView.context
        val ivCover = holder.itemView.findViewById<ImageView>(R.id.pic)
        glideLoadCoverUtils.loadCover(context, ivCover, item)
        // The listener is set on every bind, including the add slot where the mark is hidden, and
        // it replaces whatever the recycled view held before.
        holder.itemView.findViewById<ImageView>(R.id.mark).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A lone remaining item turns into a single empty entry, so only the add slot is
                // left.
                if (data.size == 1) {
                    data.remove(item)
                    data.add("")
                    notifyDataSetChanged()
                    return
                }
                // Only the first equal entry is removed. For example, ["a","b"] becomes ["b",""]
                // because an add slot is appended, while ["a","b",""] becomes ["b",""] with
                // nothing appended.
                data.remove(item)
                if (!data.contains("")) {
                    data.add("")
                }
                notifyDataSetChanged()
            }
        })
        // Visibility is set in both branches because a recycled view may still carry the opposite
        // state from its previous item.
        if (item.isEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.pic).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.mark).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.add).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.pic).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.mark).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.add).visibility = View.GONE
        }
    }
}
