/*
 * Shows a server-supplied image in a transparent dialog pinned near the bottom of the screen, with
 * a circular countdown laid over it. The countdown is sized to the image's loaded height.
 * onViewCreated loads the image with Glide. Only when the bitmap arrives does it size the progress
 * ring, start the once-per-second countdown and make the content tappable. The countdown
 * subscription is held in one field and disposed when the count reaches zero or in onDestroyView.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.recommendcoin

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_recommend_coin.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.util.ui2.dp
import live.stream.audio.voice.chat.cuddle.util.ui2.sp
import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar
import timber.log.Timber

class RecommendCoinFragment : BaseDialogFragment() {

    val img by lazy {
        arguments?.getString(KEY_IMG_URL)
    }

    /**
     * Falls back to 50 when the key is missing, and is null when the fragment has no arguments at
     * all.
     */
    val countDown by lazy {
        arguments?.getInt(KEY_COUNT_DOWN, 50)
    }

    /**
     * Shared between initContDown, the tick handler and onDestroyView, so each of them can stop
     * the same countdown.
     */
    private var haveNoEnoughCoinDisposable: Disposable? = null

    /**
     * Runs when the content is tapped, just before the dialog dismisses itself.
     */
    var chargeClick: (() -> Unit)? = null

    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAdsDialog)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null or empty URL, the progress ring stays hidden, no countdown starts and no
        // click handler is set.
        if (TextUtils.isEmpty(img)) {
            Timber.d("----img 为 null")
            return
        }
        Glide.with(this)
            .asBitmap()
            .load(img)
            .dontAnimate()
            .override(311.dp, 343.dp)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    //把服务端图片高度343dp作为标准  这里取出实际的缩放比例
                    ivBg.setImageBitmap(bitmap)
                    Timber.d("resource.height=%s", bitmap.height)
                    // 343.dp is the reference height, so a bitmap exactly that tall gives a scale
                    // of 1. A bitmap half that tall gives 0.5: top margin 17 dp, radius 24 and
                    // text 28sp times 0.5.
                    val scale = bitmap.height * 1.0f / 343.dp
                    Timber.d("scale=%s", scale)
                    flProgress.visibility = View.VISIBLE

                    val progressLayParams = flProgress.layoutParams as RelativeLayout.LayoutParams
                    // The margin is scaled in dp units, truncated, then converted to pixels.
                    progressLayParams.topMargin = 34f.times(scale).toInt().dp

                    // Unlike the margin, the radius is not passed through dp, so 49 is a raw
                    // value.
                    val radius = 49f.times(scale).toInt()
                    Timber.d("------radius=%s", radius)
                    progress.setRadius(radius)
                    val textSize = 28f.sp.times(scale).toInt()
                    progress.setTextSize(textSize)
                    // The countdown starts only after the bitmap is ready, so a failed load never
                    // starts it.
                    initContDown()

                    rlContent.setOnClickListener {
                        chargeClick?.invoke()
                        dismiss()
                    }

                }
            })

    }

    fun initContDown() {
        val countDownValue = countDown ?: 50
        progress.max = countDownValue

        // interval emits 0 at once and then one tick per second on a background scheduler.
        // observeOn moves each tick to the main thread before it touches views. With a count of
        // 50, the ring shows 50, then 49, and reaches 0 after 50 seconds.
        haveNoEnoughCoinDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map(RemainingTimeMapper(countDownValue))
            .subscribe {
                progress.progress = it.toInt()
                // Using <= rather than == also ends a count of zero or below on its first tick.
                if (it <= 0) {
                    // Dispose before dismissing so no further tick arrives after the dialog
                    // closes. The count may end while the app is in the background, after the
                    // state is saved.
                    haveNoEnoughCoinDisposable?.dispose()
                    dismissAllowingStateLoss()
                }
            }
    }


    override fun onStart() {
        super.onStart()
        // Each background call replaces the previous one, so the window ends with a transparent
        // background.
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.drawable.shape_recommend_coin_bg)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.let {
            val params = it.attributes
            // No dimming behind the dialog. With bottom gravity, y is an offset of 53.dp up from
            // the bottom edge.
            params.dimAmount = 0f
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.y = 53.dp
            it.attributes = params
            it.setGravity(Gravity.BOTTOM)
        }

    }

    override fun layoutResId(): Int = R.layout.fragment_recommend_coin

    override fun onDestroyView() {
        super.onDestroyView()
        // Stop the countdown so it no longer touches the destroyed views
        haveNoEnoughCoinDisposable?.dispose()
    }

    companion object {
        /**
         * Argument keys a caller must set before showing the dialog.
         */
        const val KEY_IMG_URL = "img"
        const val KEY_COUNT_DOWN = "countDown"
    }

    // Maps the elapsed seconds to the seconds remaining in the countdown
    private class RemainingTimeMapper(private val countDown: Int) : Function<Long, Long> {
        /**
         * Turns the elapsed tick count into the remaining value, which goes negative if ticks
         * continue past the count.
         */
        override fun apply(it: Long): Long {
            return countDown - it
        }
    }
}
