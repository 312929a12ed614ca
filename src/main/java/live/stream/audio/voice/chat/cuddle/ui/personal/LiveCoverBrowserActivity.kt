/*
 * Shows a list of photos from the in-memory cache in a pager, one full-size image per page, and
 * closes when a photo is tapped. onCreate reads the list and builds a PagerAdapter over it. The
 * adapter creates an ImageView for each page when the pager asks for it and removes that view when
 * the page is dropped. Then onCreate jumps to the start index. The injected cacheManager and
 * glideLoadCoverUtils are both read inside onCreate and the adapter.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseActivity
import live.stream.audio.voice.chat.cuddle.ui.widget.viewpager.NoScrollViewPager
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils

/**
 * Route /live/cover/browser: a profile's photos full screen. The list waits in the cache's memory
 * under the "cover_key" extra (PlatformNavigator puts it there); "index" is the photo shown first,
 * and paging is on unless "can_scroll" says false.
 */
class LiveCoverBrowserActivity : BaseActivity() {

    @Inject
    lateinit var cacheManager: CacheManager

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var liveDataManager: LiveDataManager

    override fun layoutResId(): Int = R.layout.activity_live_cover_browser

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val photos = (cacheManager.getFromMemory(intent.getStringExtra("cover_key"), List::class.java) as List<PhotosV2>?) ?: emptyList()
        val pager = findViewById<NoScrollViewPager>(R.id.cover_pager)
        pager.setScrollble(intent.getBooleanExtra("can_scroll", true))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size

            // instantiateItem returns the ImageView itself as the page's key, so an identity check
            // is enough to match a key to its view.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                glideLoadCoverUtils.loadCover(container.context, image, photos[position].url, isCenterCrop = false)
                // A tap on the photo closes the browser.
                image.setOnClickListener { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                // The key is the view added in instantiateItem, so it can be cast and removed
                // directly.
                container.removeView(item as View)
            }
        }
        // This is set after the adapter so the index is checked against its page count; ViewPager
        // clamps an index past the end to the last page, and with index 2 and five photos the
        // third photo shows first.
        pager.currentItem = intent.getIntExtra("index", 0)
    }
}
