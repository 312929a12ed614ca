/*
 * Shows a gift banner that slides in, pops the gift icon and counts up to the gift amount, then
 * slides out. Plain gifts run one chained animator set from `handlePerform` through `playCount`.
 * Combo gifts go from `playCombo` into a loop of `comboGiftCountAnim`, `delayDisappear` and
 * `disappearAnim`, tracked by `comboAnimState`. The count shown (`giftCount`) trails the target
 * (`comboCount`), and `updateCombo` can raise the target while the loop runs. `refreshContent`
 * must run before either path, because it hides the parts that the animators' start listeners
 * reveal.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import timber.log.Timber
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fm.castbox.live.model.event.im.message.content.getName
import fm.castbox.live.model.event.im.message.content.getPortraitUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.extensions.glideRequest
import live.stream.audio.voice.chat.cuddle.ui.personal.SquareImageView

/**
 * Hosts one inflated banner view and replays it for each gift program handed to it by the
 * `VisualShowLayout` base.
 */
class CrossGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VisualShowLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the current sequence so `handlePerform`, `handleResume` and `handleCancel` can reach
     * it. In combo mode it covers only the banner and gift entrance, not the counting.
     */
    var animator: Animator? = null

    /**
     * Lazy, so the layout is inflated on first access, which is the `addView` call in `init`.
     */
    val content: View by lazy { createContent() }

    /**
     * Count currently displayed as "xN". Both count paths raise it step by step toward their
     * target.
     */
    var giftCount = 0

    /**
     * Target count for the combo path. `updateCombo` only ever raises it.
     */
    private var comboCount = 0
    /**
     * Combo phase: 1 is the entrance, 2 is counting, 3 is the one-second wait and 4 is
     * disappearing. `isActive` treats only 4 as finished.
     */
    private var comboAnimState = 0
    private var disappearDisposable: Disposable? = null
    private var comboLifecycle: IVisualLifecycle? = null
    private var comboDisappearAnim: Animator? = null

    /**
     * Resets the banner to a hidden x1 state. `refreshContent` removes any pending post of it.
     */
    val resetRunnable = Runnable {
        refreshContent()
    }

    init {

        // Full width, wrapped height, vertically centred on the left.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.LEFT
        )

        params.leftMargin = context.resources.getDimensionPixelOffset(R.dimen.dp16)

        // `marginStart` exists only on newer API levels, so the start margin mirrors the left
        // margin there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.marginStart = params.leftMargin
        }

        addView(content, params)

        // Posted so the bar has been laid out; before layout its width and height read as 0 and
        // the gradient and corners would collapse.
        content.post {
            applyBannerGradient(false)
        }
    }

    private fun createContent(): View {
        return LayoutInflater.from(context).inflate(R.layout.gift_banner, this, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.d("banner gift view onAttachedToWindow")
    }

    /**
     * Builds the bar background: a horizontal gradient across the bar's measured width, with
     * colour stops at 0, 0.4 and 1. The last colour has alpha 0, so the bar fades out at its right
     * end.
     */
    private fun applyBannerGradient(blue: Boolean = false) {
        val gradientColors: IntArray
        if (blue) {
            gradientColors = intArrayOf(Color.argb(255, 103, 83, 230), Color.argb(138, 103, 83, 230), Color.argb(0, 103, 83, 230))
        } else {
            gradientColors = intArrayOf(Color.argb(255, 86, 59, 255), Color.argb(255, 72, 111, 249), Color.argb(0, 72, 111, 249))
        }
        val gradientStops = floatArrayOf(0.0f, 0.4f, 1.0f)
        val barWidth = content.findViewById<LinearLayout>(R.id.bannerBarBg).width.toFloat()
        val barHeight = content.findViewById<LinearLayout>(R.id.bannerBarBg).height.toFloat()
        Timber.d("barWidth:${barWidth} barHeight:$barHeight")

        val gradient = LinearGradient(0f, 0f,
            barWidth, 0f,
            gradientColors, gradientStops, Shader.TileMode.REPEAT)
        // The radii array runs clockwise from top-left, so only the left corners are rounded. With
        // half the height as radius the left end is a semicircle; for a 40px bar the radius is 20.
        val round = barHeight / 2
        val bgRoundRectShape = RoundRectShape(floatArrayOf(round, round, 0f, 0f, 0f, 0f, round, round), null, null)
        val bgDrawable = ShapeDrawable(bgRoundRectShape)
        val shapePaint = bgDrawable.paint
        shapePaint.style = Paint.Style.FILL
        shapePaint.shader = gradient
        content.findViewById<LinearLayout>(R.id.bannerBarBg).background = bgDrawable
    }

    override fun handlePerform(program: GiftProgram, lifecycle: IVisualLifecycle) {
        // A sequence that is already started or running is cancelled, so its listeners stop before
        // the views are reset for the new program.
        if (animator?.isStarted != true && animator?.isRunning != true) {
        } else {
            animator?.cancel()
        }
        // Combo programs start the display at their own count, and the combo counter then adds
        // nothing until `updateCombo` raises the target. Plain programs start at 1 and count up in
        // `playCount`.
        refreshContent(if (program.isCombo()) program.giftData.count else 1)

        glideRequest { requestManager ->
            requestManager.load(program.giftData.getPortraitUrl())
                .placeholder(R.drawable.ic_account_pic_default)
                .circleCrop()
                .into(content.findViewById<SquareImageView>(R.id.userCover))
        }
        glideRequest { requestManager ->
            requestManager.load(program.giftProduct.resource)
                .placeholder(0)
                .into(content.findViewById<ImageView>(R.id.giftCover))
        }
        content.findViewById<TextView>(R.id.userName).text = program.giftData.getName()
        content.findViewById<TextView>(R.id.giftName).text = program.giftProduct.name
        if (program.isCombo()) {
            playCombo(program.giftData.count, lifecycle, program.isEffectFinish())
        } else {
            playCount(program.giftData.count, lifecycle)
        }
    }

    /**
     * Stores the count, restores full alpha after a disappear animation, and hides every part that
     * the entrance animators reveal in their `onAnimationStart`.
     */
    fun refreshContent(count: Int = 1) {
        giftCount = count
        content.alpha = 1F
        content.findViewById<TextView>(R.id.giftCount).text = "x$giftCount"
        content.removeCallbacks(resetRunnable)
        content.findViewById<LinearLayout>(R.id.bannerBar).visibility = View.INVISIBLE
        content.findViewById<LinearLayout>(R.id.bannerBarBg).visibility = View.INVISIBLE
        content.findViewById<ImageView>(R.id.giftCover).visibility = View.INVISIBLE
        content.findViewById<FrameLayout>(R.id.giftFL).visibility = View.INVISIBLE
        content.findViewById<FrameLayout>(R.id.giftCountArea).visibility = View.INVISIBLE
        content.findViewById<ImageView>(R.id.gift_count_bg).visibility = View.INVISIBLE
    }

    /**
     * Lazy, so the gift frame's width is read once, on first use, and later size changes are not
     * reflected. It slides the frame from its own width to 0 while fading it in from 0.4.
     */
    private val bannerAnimator: Animator by lazy {
        AnimatorUtils.addListener(
            AnimatorUtils.playTogether(
                AnimatorUtils.config(
                    AnimatorSet(),
                    500,
                    interpolator = AccelerateInterpolator()
                ),

                arrayOf<Animator>(
                    ObjectAnimator.ofFloat(
                        content.findViewById<FrameLayout>(R.id.giftFL), "translationX",
                        content.findViewById<FrameLayout>(R.id.giftFL).width.toFloat(), 0f
                    ),
                    ObjectAnimator.ofFloat(content.findViewById<FrameLayout>(R.id.giftFL), "alpha",
                        0.4f, 1f)
                )
            ),
            object : AnimatorListenerAdapter() {
                // Clears any leftover slide-out offset from a previous `disappearAnimator` run,
                // then reveals the bar.
                override fun onAnimationStart(animation: Animator) {
                    content.translationX = 0F

                    content.findViewById<FrameLayout>(R.id.giftFL).alpha = 0.4F
                    content.findViewById<FrameLayout>(R.id.giftFL).visibility = View.VISIBLE
                    content.findViewById<LinearLayout>(R.id.bannerBar).visibility = View.VISIBLE
                    content.findViewById<LinearLayout>(R.id.bannerBarBg).visibility = View.VISIBLE
                }
            })
    }

    private val giftAnimator: Animator by lazy {
        // Scales the gift icon and the count area from 0.2 to 1 over 200 ms.
        val animator = ValueAnimator.ofFloat(0.2F, 1F)

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            content.findViewById<ImageView>(R.id.giftCover).scaleX = value
            content.findViewById<ImageView>(R.id.giftCover).scaleY = value
            content.findViewById<FrameLayout>(R.id.giftCountArea).scaleX = value
            content.findViewById<FrameLayout>(R.id.giftCountArea).scaleY = value
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            // Sets the starting scale before the views become visible, so they do not flash at
            // full size.
            override fun onAnimationStart(animation: Animator) {
                content.findViewById<ImageView>(R.id.giftCover).scaleX = 0.2F
                content.findViewById<ImageView>(R.id.giftCover).scaleY = 0.2F
                content.findViewById<ImageView>(R.id.giftCover).visibility = View.VISIBLE
                content.findViewById<FrameLayout>(R.id.giftCountArea).scaleX = 0.2F
                content.findViewById<FrameLayout>(R.id.giftCountArea).scaleY = 0.2F
                content.findViewById<FrameLayout>(R.id.giftCountArea).visibility = View.VISIBLE
            }
        })

        AnimatorUtils.config(
            animator, 200,
            interpolator = AccelerateInterpolator()
        )
    }

    /**
     * Slides the whole banner left by its width, as captured when this lazy value is first built.
     */
    private val disappearAnimator: Animator by lazy {
        val animator = ObjectAnimator.ofFloat(content, "translationX",
            0F, -content.width.toFloat())

        animator.addUpdateListener { animation ->
            if (animation.animatedFraction > 0.6F) {
                content.alpha = (1 - animation.animatedFraction) / 0.4F
            }
        }

        AnimatorUtils.config(animator, 500L)
    }

    /**
     * Sweeps the flash image across the banner's width in 600 ms, shown only while the sweep runs.
     */
    private val flashAnimator: Animator by lazy {
        val animator = ObjectAnimator.ofFloat(content.findViewById<ImageView>(R.id.iv_gift_flash),
            "translationX", 0F, content.width.toFloat())
        animator.addUpdateListener { }

        val config = AnimatorUtils.config(animator, 600L)

        AnimatorUtils.addListener(config, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                content.findViewById<ImageView>(R.id.iv_gift_flash).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                content.findViewById<ImageView>(R.id.iv_gift_flash).visibility = View.INVISIBLE
            }
        })
    }

    private fun setCountTextColor(colorId: Int) {
        if (context == null || context.resources == null) {
            return
        }
        val color = context.resources.getColor(colorId)
        content.findViewById<TextView>(R.id.giftCount).setTextColor(color)
    }

    /**
     * Counts from the current `giftCount` to `newCount` with one text pulse per 150 ms repeat,
     * then plays the exit.
     */
    private fun playCount(newCount: Int, lifecycle: IVisualLifecycle) {
        content.post {
            applyBannerGradient(false)
        }
        // Step size per repeat. Counts up to 53 step by 1. For 200 the step is 200 * 150 / 8000 =
        // 3, giving 200 / 3 + 1 = 67 repeats of about 150 ms each. Any count large enough to pass
        // the test gives a step of at least 1, so the division below never divides by 0.
        val duration = if (newCount * 150 > 8000) newCount * 150 / 8000 else 1
        setCountTextColor(R.color.theme_app_color)
        Timber.d("play count:$newCount duration:$duration")
        val scaleAnimator = ObjectAnimator.ofFloat(content.findViewById<TextView>(R.id.giftCount),
            "textSize", 18F, 20F)

        AnimatorUtils.addListener(
            AnimatorUtils.config(
                scaleAnimator, 150L,
                repeatCount = newCount / duration + 1, interpolator = OvershootInterpolator()
            ),
            object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator?) {
                    giftCount += duration
                    // The final step is clamped so the text never passes the target.
                    if (giftCount > newCount) {
                        giftCount = newCount
                    }
                    content.findViewById<TextView>(R.id.giftCount).text = "x$giftCount"
                }
            }).let {
            // Entrance, icon pop, counting and exit run in order under the lifecycle adapter. The
            // view is made visible on show and invisible on hide.
            animator = AnimatorUtils.addLifecycle(
                AnimatorUtils.playSequentially(
                    AnimatorSet(),
                    bannerAnimator,
                    giftAnimator,
                    it,
                    disappearAnimator
                ),
                object : LifecycleAdapter(lifecycle) {
                    override fun show() {
                        visibility = View.VISIBLE
                        super.show()
                    }

                    override fun hide() {
                        visibility = View.INVISIBLE
                        super.hide()
                    }
                }
            )
        }
    }

    /**
     * Plays only the entrance and hands over to the counting loop when the entrance ends.
     */
    private fun playCombo(newCount: Int, lifecycle: IVisualLifecycle, isFinishEffect: Boolean) {
        Timber.d("playCombo count:$newCount isEffectFinish: $isFinishEffect")
        content.post {
            applyBannerGradient(true)
        }
        // Must be set before the entrance finishes, because `comboGiftCountAnim` reads it from the
        // hide callback.
        comboCount = newCount
        setCountTextColor(R.color.white)
        comboAnimState = 1
        comboLifecycle = lifecycle
        animator = AnimatorUtils.addLifecycle(
            AnimatorUtils.playSequentially(AnimatorSet(), bannerAnimator, giftAnimator),
            object : LifecycleAdapter(lifecycle) {
                override fun show() {
                    visibility = View.VISIBLE
                    super.show()
                }

                // Here hide does not call super. The banner stays up and counting starts; the
                // final hide comes from the adapter in `disappearAnim`.
                override fun hide() {
                    comboGiftCountAnim(lifecycle)
                }
            }
        )
    }

    /**
     * Pulses the count once per step until `giftCount` reaches `comboCount`. The start listener
     * adds one and each repeat adds one, so the total is repeatCount + 1. For a shown 5 and target
     * 8, repeatCount is 2 and the display goes 6, 7, 8.
     */
    private fun comboGiftCountAnim(lifecycle: IVisualLifecycle) {
        comboAnimState = 2
        val repeatCount = comboCount - giftCount - 1
        val scaleAnimator =
            ValueAnimator.ofFloat(1f, 0.5f, 2.5f, 1F)
        val animatorSend = AnimatorUtils.config(
            scaleAnimator, 500,
            repeatCount = if (repeatCount < 0) 0 else repeatCount)

        scaleAnimator.addUpdateListener {
            val x = it.animatedValue as Float
            content.findViewById<ImageView>(R.id.gift_count_bg).scaleX = x
            content.findViewById<ImageView>(R.id.gift_count_bg).scaleY = x
            content.findViewById<TextView>(R.id.giftCount).scaleX = x
            content.findViewById<TextView>(R.id.giftCount).scaleY = x
        }
        animatorSend.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator?) {
                incrementGiftCount()
            }

            override fun onAnimationStart(animation: Animator) {
                content.findViewById<ImageView>(R.id.gift_count_bg).scaleX = 1F
                content.findViewById<ImageView>(R.id.gift_count_bg).scaleY = 1F
                content.findViewById<TextView>(R.id.giftCount).scaleX = 1F
                content.findViewById<TextView>(R.id.giftCount).scaleY = 1F
                incrementGiftCount()
            }

            // Targets raised by `updateCombo` during counting are picked up here by starting
            // another round.
            override fun onAnimationEnd(animation: Animator) {
                if (comboCount > giftCount) { // 如果已经换了一个 下一次连击 在 1s 最后一次连击 到达了
                    comboGiftCountAnim(lifecycle)
                } else {
                    delayDisappear(lifecycle)
                }
            }
        })
        animatorSend.start()
    }

    /**
     * Raises the shown count by one, clamped to the target, and picks the badge behind it. There
     * is none up to 10, a star for 11–50, a heart for 51–100 and a third image above 100. At 20
     * the star shows and the flash runs.
     */
    private fun incrementGiftCount() {
        giftCount += 1
        if (giftCount > comboCount) {
            giftCount = comboCount
        }
        content.findViewById<TextView>(R.id.giftCount).text = "x$giftCount"
        content.findViewById<ImageView>(R.id.gift_count_bg).visibility = (if (giftCount > 10) View.VISIBLE else View.INVISIBLE)

        if (giftCount > 10 && giftCount <= 50) {
            content.findViewById<ImageView>(R.id.gift_count_bg).setImageResource(R.drawable.ic_bg_star)
        } else if (giftCount > 50 && giftCount <= 100) {
            content.findViewById<ImageView>(R.id.gift_count_bg).setImageResource(R.drawable.ic_bg_heart)
        } else if (giftCount > 100) {
            content.findViewById<ImageView>(R.id.gift_count_bg).setImageResource(R.drawable.ic_bg_cuddle)
        }
        // 每10次 触发闪光
        if (giftCount > 0 && giftCount % 10 == 0)  {
            flashAnimator.start()
        }
    }

    /**
     * Accepted only while the banner is not disappearing. Only the waiting phase needs a restart
     * here; phases 1 and 2 read the new target when their current animation ends.
     */
    fun updateCombo(newCount: Int) {
        if (newCount > comboCount && isActive()) { // 只可能越来越大
            comboCount = newCount
            val lifecycle = comboLifecycle
            if (comboAnimState == 3 && lifecycle != null) { // 如果是暂停状态，就扩展展示时间
                cancelTimer()
                comboGiftCountAnim(lifecycle)
            }
        }
    }

    /**
     * Waits one second on the main thread for more combos, then either resumes counting or slides
     * out. Any earlier timer is disposed first, so only one wait is pending.
     */
    private fun delayDisappear(lifecycle: IVisualLifecycle) {
        comboAnimState = 3
        cancelTimer()
        disappearDisposable =
                Observable
                    .timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        if (comboCount > giftCount) {
                            comboGiftCountAnim(lifecycle)
                        } else {
                            disappearAnim(lifecycle)
                        }
                    }, Consumer<Throwable> { })
    }

    /**
     * The field is nulled only when a live subscription was disposed.
     */
    private fun cancelTimer() {
        disappearDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disappearDisposable = null
            }
        }
    }

    /**
     * Same slide-and-fade exit as `disappearAnimator`, built fresh so it uses the banner's current
     * width. The state change to 4 makes `isActive` false, so `updateCombo` ignores later counts.
     */
    private fun disappearAnim(lifecycle: IVisualLifecycle) {
        comboAnimState = 4
        val animator = ObjectAnimator.ofFloat(content, "translationX", 0F, -content.width.toFloat())

        animator.addUpdateListener {
            if (it.animatedFraction > 0.6F) {
                content.alpha = (1 - it.animatedFraction) / 0.4F
            }
        }

        comboDisappearAnim = AnimatorUtils.addLifecycle(
                AnimatorUtils.config(animator, 500L), object : LifecycleAdapter(lifecycle) {
            // Left empty so the adapter does not change visibility when the exit starts.
            override fun show() {
            }

            override fun hide() {
                visibility = View.INVISIBLE
                super.hide()
            }
        })
    }

    override fun isActive(): Boolean {
        return comboAnimState != 4
    }

    /**
     * Resumes or cancels only the sequence held in `animator`. The combo counting animators and
     * the wait timer are not referenced here.
     */
    override fun handleResume() {
        animator?.resume()
    }

    override fun handleCancel() {
        animator?.cancel()
    }
}
