/*
 * Shows room themes as equally sized picture tiles and tracks the chosen picture by its pic value.
 * updateData prepends an empty entry and keeps only themes that have both pictures. convert sizes
 * the tiles once, marks the tile matching mSelectedPic and, on a throttled tap, stores that pic,
 * redraws all rows and reports it.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.castbox.live.model.data.room.RoomTheme
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_live_theme.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class ThemeAdapter @Inject constructor() : BaseQuickAdapter<RoomTheme, BaseViewHolder>(R.layout.item_live_theme) {

    @Inject
    lateinit var mRootStore: AccountStore
    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    @Inject
    lateinit var eventLogger: AnalyticsReporter
    @Inject
    lateinit var mClickUtil: ClickThrottle

    /**
     * Optional: the click handler checks isInitialized before calling it.
     */
    lateinit var onChangeThemeCallback: (String) -> Unit
    private var mPicWidth = 0
    private var mPicHeight = 0
    /**
     * The empty default matches the leading empty entry from updateData, so that tile starts out
     * marked.
     */
    var mSelectedPic: String = ""

    override fun convert(holder: BaseViewHolder, item: RoomTheme) {
        // Computed on the first bind and reused. For example, a 1080px screen with 48dp as 144px
        // gives 936 / 4.5 = 208 wide and 208 * 98 / 70 = 291 high.
        if (mPicWidth == 0) {
            // 4.5 items across the screen width minus 48dp, with a 70:98 aspect ratio
            val percent = ((ScreenUtil.getScreenWidth(holder.itemView.context) - ScreenUtil.dpToPx(48)) / 4.5f)
            mPicWidth = percent.toInt()
            mPicHeight = (percent * 98 / 70).toInt()
        }
        with(holder.itemView) {
            val layoutParams = pic_card_layout.layoutParams
            layoutParams.width = mPicWidth
            layoutParams.height = mPicHeight
            pic_card_layout.layoutParams = layoutParams

            if (item.pic == "") {
                pic.setImageResource(R.drawable.bg_room)
            } else {
                // Prefers smallPic and falls back to pic when smallPic is null.
                glideLoadCoverUtils.loadCircleCover(holder.itemView.context, item.smallPic
                        ?: item.pic, 0, pic)
            }
            pic_mark.isSelected = mSelectedPic == item.pic
            pic.setOnClickListener {
                if (!mClickUtil.tryAcquire()) {
                    return@setOnClickListener
                }
                mSelectedPic = item.pic
                // A full refresh, so the previously marked tile also loses its mark.
                notifyDataSetChanged()

                if (this@ThemeAdapter::onChangeThemeCallback.isInitialized) {
                    onChangeThemeCallback.invoke(mSelectedPic)
                }
            }
        }
    }

    fun updateData(lists: MutableList<RoomTheme>? = null) {
        // An empty-pic entry stands for no theme and always comes first, even when lists is null.
        val nullTheme = RoomTheme("", "")
        val newList = mutableListOf(nullTheme)
        lists?.let {
            newList.addAll(it.filter { theme ->
                !theme.pic.isNullOrEmpty() && !theme.smallPic.isNullOrEmpty()
            })
        }
        setNewData(newList)
    }
}
