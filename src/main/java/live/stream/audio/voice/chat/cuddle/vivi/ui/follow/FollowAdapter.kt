/*
 * Binds each SocialUser into an item_followers row, showing the cover image, "name,age", country
 * name, an online indicator and a follow or followed icon. A tap on the icon passes the user and
 * row position to callEventCallback, which the owner assigns. A tap on the row opens the video
 * profile unless the user is the signed-in account from rootStore. glideLoadConverUtils is
 * field-injected and must be set before the first row binds.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.castbox.live.model.data.info.SocialUser
import java.util.Locale
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone

class FollowAdapter @Inject constructor(val rootStore: AccountStore) : BaseQuickAdapter<SocialUser, BaseViewHolder>(R.layout.item_followers) {

    @Inject
    lateinit var glideLoadConverUtils: GlideLoadCoverUtils

    /**
     * If this is never assigned, icon taps do nothing, because the listener checks isInitialized
     * first.
     */
    lateinit var callEventCallback: (item: SocialUser, postion: Int) -> Unit

    override fun convert(helper: BaseViewHolder?, item: SocialUser?) {
        item?.run {
            // When item is null the row is not bound at all.
            helper!!.itemView.apply {
                // default values are used for the remaining loader options
                glideLoadConverUtils.loadCoverWithDefault(
                        mContext,
                        this@run.portraitUrl,
                        R.drawable.live_personal_cover_default,
                        findViewById<ImageView>(R.id.ivHead))

                findViewById<TextView>(R.id.tvNameAndAge).text = "${this@run.name},${this@run.age}"

                val countryCode = this@run.countryCode
                // A blank code falls back to the device locale's country, while Locale("", "FR")
                // gives displayCountry "France" in an English-language UI.
                val locale = if (TextUtils.isEmpty(countryCode)) {
                    Locale.getDefault()
                } else {
                    Locale("", countryCode)
                }
                findViewById<TextView>(R.id.tvLocation).text = locale.displayCountry
                // A null isOnline counts as offline and hides the status icon.
                findViewById<ImageView>(R.id.ivStatus).setVisibleOrGone(this@run.isOnline ?: false)

                findViewById<ImageView>(R.id.ivCall).setImageResource(if (this@run.followed) R.drawable.ic_vivi_followed else R.drawable.ic_vivi_follow)
                findViewById<ImageView>(R.id.ivCall).setOnClickListener {
                    if (::callEventCallback.isInitialized)
                        // adapterPosition is read at tap time, so it reflects any moves since the
                        // row was bound.
                        callEventCallback.invoke(this@run, helper.adapterPosition)
                }
                helper.itemView.setOnClickListener {
                    //查看个人详情
                    if (rootStore.account.uid != this@run.uid) {
                        // Taps on the user's own row are ignored because of the uid check above.
                        Navigator.openVideoProfile(this@run.uid.toString(), "")
                    }
                }
            }
        }
    }
}
