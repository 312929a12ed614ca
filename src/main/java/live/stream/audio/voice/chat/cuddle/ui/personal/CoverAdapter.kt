/*
 * Backs a fixed grid of five cover-image slots: data holds at most five CoverItem entries, and
 * slots past its end show a camera icon as empty placeholders. The adapter owns a two-row
 * horizontal StaggeredGridLayoutManager and widens the view at adapter position 0 to full span, so
 * the first cover fills both rows. Changes go through setData, updateData, remove and onItemMove,
 * each followed by its notify call. Clicks reach the registered OnItemClickCallback with the slot
 * position and its popmenu_reference view.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.io.File
import app.log.Logger
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.personal.wallet.CoverItem
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper

class CoverAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    companion object {
        const val CONST_ITEM_MAX_COUNT = 5
    }

    private val data: ArrayList<CoverItem> = ArrayList<CoverItem>(CONST_ITEM_MAX_COUNT)
    private var callback: OnItemClickCallback? = null
    // Fixed two-span horizontal grid that never scrolls
    val layoutManager: StaggeredGridLayoutManager by lazy { object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) {
        override fun canScrollHorizontally() = false
        override fun canScrollVertically() = false
    } }

    fun getUrl(position: Int): String {
        return if (position < data.size) {
            if (!TextUtils.isEmpty(data[position].url)) data[position].url
            else data[position].file?.let { Uri.fromFile(it).toString() } ?: ""
        } else {
            ""
        }
    }

    /**
     * The count is always five, whatever the data size, so unfilled slots still bind and show the
     * camera placeholder.
     */
    override fun getItemCount() = CONST_ITEM_MAX_COUNT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.log("CoverAdapter parent:${parent.measuredWidth} ${parent.measuredHeight}")
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cover, parent, false)
        return ItemHolder(view,false)
    }

    /**
     * Acts only on StaggeredGridLayoutManager params, and keeps the holder's isFullSpan flag in
     * step with the layout flag.
     */
    private fun setFullSpan(holder: ItemHolder, isFullSpan: Boolean) {
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            Logger.log("setFullSpan ${holder.adapterPosition}: $isFullSpan")
            layoutParams.isFullSpan = isFullSpan
            holder.isFullSpan = isFullSpan
        }
    }

    /**
     * An empty url selects the centred camera icon, while any url loads through Glide stretched
     * with FIT_XY. The listener reads adapterPosition at click time, so it stays correct after
     * moves.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val url = getUrl(position)
        (holder.itemView.findViewById<View>(R.id.cover) as ImageView).apply {
            if (!TextUtils.isEmpty(url)) {
                scaleType = ImageView.ScaleType.FIT_XY
                GlideHelper.with(holder.itemView.context)
                        .load(url)
                        .placeholder(R.drawable.live_person_default)
                        .into(this)
            } else {
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(R.drawable.ic_camera)
            }
            setOnClickListener {
                callback?.onItemClick(holder.adapterPosition, holder.itemView.findViewById(R.id.popmenu_reference))
            }
        }
    }

    /**
     * Span is set when the view attaches rather than when it binds, so only the view at position 0
     * spans both rows.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ItemHolder) {
            setFullSpan(holder, holder.adapterPosition == 0)
        }
    }

    fun setData(newData: List<CoverItem>) {
        //image data <= count
        val tmp = if (newData.size > CONST_ITEM_MAX_COUNT) newData.subList(0, CONST_ITEM_MAX_COUNT) else newData
        //update
        data.clear()
        data.addAll(tmp)
        notifyDataSetChanged()
    }

    /**
     * Inside the data, this replaces the url and swaps the file only if it exists on disk.
     * Otherwise the item is appended at the end, so position 4 with two items lands at index 2.
     */
    fun updateData(url: String, file: File, position: Int) {
        if (position < data.size) {
            data[position].url = url
            if (file.exists())
                data[position].file = file
            notifyItemChanged(position)
        } else {
            data.add(CoverItem(url, file))
            notifyDataSetChanged()
        }
    }

    /**
     * Positions at or past the data size, or negative ones, change nothing. Index 0 triggers a
     * full refresh instead of a single removal animation.
     */
    fun remove(position: Int) {
        if (position < data.size) {
            if (position > 0) {
                data.removeAt(position)
                notifyItemRemoved(position)
            } else {
                if (position == 0) {
                    data.removeAt(position)
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun getDataSize() = data.size

    /**
     * Returns a new list holding the same CoverItem objects, so callers' edits to the list leave
     * the adapter's data untouched.
     */
    fun getData() = ArrayList(data)

    /**
     * Only filled slots can move, and false is returned otherwise. When index 0 is the source or
     * target, the visible children's full-span flags are recomputed from their adapter positions
     * and span assignments are invalidated, so the new first item takes both rows.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return if (fromPosition < data.size && toPosition < data.size) {
            val from = data.removeAt(fromPosition)
            data.add(toPosition, from)
            notifyItemMoved(fromPosition, toPosition)
            if (fromPosition == 0 || toPosition == 0) {
                for (i in 0 until layoutManager.childCount) {
                    val lp = layoutManager.getChildAt(i)?.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: continue
                    lp.isFullSpan = lp.viewAdapterPosition == 0
                }
                layoutManager.invalidateSpanAssignments()
                layoutManager.requestLayout()
            }
            true
        } else {
            false
        }
    }

    fun setOnItemClickCallback(callback: OnItemClickCallback) {
        this.callback = callback
    }

    inner class ItemHolder(itemView: View, var isFullSpan: Boolean) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickCallback {

        fun onItemClick(position: Int, view: View)
    }
}
