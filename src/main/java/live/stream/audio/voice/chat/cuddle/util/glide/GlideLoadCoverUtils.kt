/*
 * Loads a nullable image URL into an ImageView through GlideHelper's request chain, with a
 * placeholder resource and an optional RequestListener on every request. The methods differ in the
 * crop they apply: center crop or none, circle crop, or center crop followed by a caller's
 * transformation. Each chain ends with into(cover), which starts the load, and adds dontAnimate
 * first when anim is false.
 */
package live.stream.audio.voice.chat.cuddle.util.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import javax.inject.Inject

class GlideLoadCoverUtils @Inject constructor() {

    /**
     * 给imageView加载图片
     *
     * @param cover            　目标ImageView
     * @param url            　加载的URL
     * @param bgImageRes 占位符
     * @param anim           是否显示动画
     */
    fun loadCover(
        context: Context,
        cover: ImageView,
        url: String?,
        bgImageRes: Int = 0,
        anim: Boolean = true,
        requestListener: RequestListener<Drawable>? = null,
        isCenterCrop: Boolean = true
    ) {
        val glideBuilder = GlideHelper.with(context)
            .load(url)
            .placeholder(bgImageRes)
            .listener(requestListener)
            .run {
                // run yields either the centerCrop() request or the unchanged builder, so
                // glideBuilder is one request either way.
                if (isCenterCrop) {
                    centerCrop()
                } else {
                    this
                }
            }
        // dontAnimate has to be set before into(), because into() starts the load.
        if (!anim) {
            glideBuilder.dontAnimate().into(cover)
        } else {
            glideBuilder.into(cover)
        }
    }

    fun loadCircleCover(
        context: Context,
        url: String?,
        bgImageRes: Int,
        cover: ImageView,
        anim: Boolean = true,
        requestListener: RequestListener<Drawable>? = null
    ) {
        // Passes its arguments on to loadCover in that method's order, with center crop always on.
        loadCover(context, cover, url, bgImageRes, anim, requestListener, isCenterCrop = true)
    }

    /**
     * 加载图片带默认值
     *
     * @param cover 　目标view
     * @param url 加载的URL
     * @param bgImageRes 加载错误的占位符
     * @param anim 是否显示动画
     */
    fun loadCoverWithDefault(
        context: Context,
        url: String?,
        bgImageRes: Int,
        cover: ImageView,
        anim: Boolean = true,
        requestListener: RequestListener<Drawable>? = null
    ) {
        // circleCrop comes after placeholder in the chain, and bgImageRes shows while the load is
        // pending.
        val glideBuilder = GlideHelper.with(context)
            .load(url)
            .placeholder(bgImageRes)
            .circleCrop()
            .listener(requestListener)
        if (!anim) {
            glideBuilder.dontAnimate().into(cover)
        } else {
            glideBuilder.into(cover)
        }
    }

    /**
     * 加载图片带自定义变换
     *
     * @param cover 　目标view
     * @param url 加载的URL
     * @param bgImageRes 加载错误的占位符
     * @param anim 是否显示动画
     */
    fun loadCoverWithTransform(
        context: Context,
        url: String?,
        bgImageRes: Int,
        cover: ImageView,
        transform: Transformation<Bitmap>,
        anim: Boolean = true,
        requestListener: RequestListener<Drawable>? = null
    ) {
        // Transformations apply in the given order, so the caller's transform works on the already
        // center-cropped bitmap, not the original.
        val glideBuilder = GlideHelper.with(context)
            .load(url)
            .placeholder(bgImageRes)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), transform)
            .listener(requestListener)
        if (!anim) {
            glideBuilder.dontAnimate().into(cover)
        } else {
            glideBuilder.into(cover)
        }
    }
}
