/*
 * Shows a sitewide gift banner that slides in, plays an SVGA effect and slides out, driven by a
 * host layout through handlePerform. Control runs from handlePerform into playGlobalGiftEffect,
 * whose parse callback fills the sender, level and message views from the gift's JSON content,
 * calls onPrepared and onStart, then starts goAnimator and startAnimator. startAnimator's end
 * starts the SVGA playback; when the SVGA finishes, endAnimator slides the banner out and reports
 * onEnd, or onCancel if cancelled. globalGiftContent is shared between the parse callback and
 * onClick, which opens the room and logs a click. Detaching cancels all three animators and drops
 * their listeners.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity.CENTER_VERTICAL
import android.view.Gravity.START
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import fm.castbox.live.model.event.im.message.content.network.GlobalGiftContent
import fm.castbox.net.JsonCodec

import kotlinx.android.synthetic.main.live_global_gift_anim_view2.view.*

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils

import timber.log.Timber

/**
 * 全站礼物动画展示
 */
class GlobalGiftView
@JvmOverloads
constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VisualShowLayout(context, attrs, defStyleAttr), View.OnClickListener {
	companion object {
		/**
		 * Start and low point of the pulsing "go" label scale in goAnimator, which swings between
		 * 0.75 and 1.
		 */
		const val INIT_GIFT_COVER_SCALE = 0.75f
	}

	// Inflated with attachToRoot false so that init adds it exactly once, with its own layout
	// params.
	val content: View by lazy {
		LayoutInflater.from(context).inflate(R.layout.live_global_gift_anim_view2, this, false)
	}

	// Parsed content of the current program; while null, a click does nothing and no exposure is
	// logged.
	private var globalGiftContent: GlobalGiftContent? = null
	// Kept so that endAnimator's listener, built once and shared across programs, reports to the
	// current program's lifecycle.
	private var lifecycle: IVisualLifecycle? = null

	init {
		addView(content,
				FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, START or CENTER_VERTICAL))
		content.setOnClickListener(this)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		Timber.d("global gift view onAttachedToWindow")
	}

	override fun handlePerform(program: GiftProgram, lifecycle: IVisualLifecycle) {
		this.lifecycle = lifecycle
		// Stays invisible until startAnimator's onAnimationStart shows it; the selected state is
		// cleared here and set again 600 ms after the slide-in.
		visibility = View.INVISIBLE
		tv_content?.isSelected = false

		playGlobalGiftEffect(program, lifecycle)
	}


	val parser: SVGAParser = SVGAParser(context)
	private var glideLoadCoverUtils: GlideLoadCoverUtils? = GlideLoadCoverUtils()
	/**
	 * 播放全站礼物特效
	 */
	private fun playGlobalGiftEffect(program: GiftProgram, lifecycle: IVisualLifecycle) {
		try {
			parser.parse("svga/global_gift2.svga", object : SVGAParser.ParseCompletion {
				override fun onComplete(videoItem: SVGAVideoEntity) {
					Timber.d("decodeFromAssets onComplete")
					// Returns without calling any lifecycle method when isActive() is false.
					if (!isActive()) {
						return
					}
					val cache = SVGADynamicEntity()
					val drawable = SVGADrawable(videoItem, cache)
					val content = program.giftData.content

					// The sender, level and text views are reset first; when content is empty they
					// stay blank, and globalGiftContent stays null.
					globalGiftContent = null
					tv_content?.text = ""
					tv_global_gift_name?.text = ""
					iv_global_gift?.setImageResource(R.drawable.ic_account_pic_default)
					level_layout.visibility = View.INVISIBLE
					if (!TextUtils.isEmpty(content)) {
						// A null result leaves the views blank, and globalGiftContent is set to
						// that null below.
						val giftContent = JsonCodec.GsonFactory.get().fromJson(content, GlobalGiftContent::class.java)
						if (giftContent != null) {
							tv_content?.let {
								it.text = String.format(
									context.getString(R.string.live_global_gift_content),
									program.giftProduct.name,
									giftContent.toUser?.name
								)
							}

							val sender = giftContent.fromUser
							if (sender != null) {
								glideLoadCoverUtils?.loadCoverWithDefault(
									context,
									sender.portraitUrl,
									R.drawable.ic_account_pic_default,
									iv_global_gift
								)

								tv_global_gift_name?.text = sender.name

								//显示等级
								if (sender.userLevel > 0) {
									level_layout.visibility = View.VISIBLE
									level_layout.background?.level = sender.userLevel
									level_layout.findViewById<ImageView>(R.id.level_pic).drawable?.level = sender.userLevel
									level_layout.findViewById<TextView>(R.id.level_text).text = context?.getString(R.string.live_user_level, sender.userLevel.toString())
								} else {
									level_layout.visibility = View.INVISIBLE
								}
							}
						}
						globalGiftContent = giftContent
					}

					lifecycle.onPrepared()
					// The callback is set on every run, so it always refers to this program's
					// lifecycle.
					svg_global_gift2.setCallback(object : SVGACallback {
						override fun onFinished() {
							// Sliding out starts only after the SVGA has finished its run.
							endAnimator?.start()
						}

						override fun onPause() {
							lifecycle.onPause()
						}

						override fun onStep(frame: Int, percentage: Double) {

						}

						override fun onRepeat() {

						}
					})
					svg_global_gift2?.setImageDrawable(drawable)
					svg_global_gift2?.clearsAfterStop = false
					// Shows a single frame without playing; playback begins in startAnimator's
					// onAnimationEnd.
					svg_global_gift2?.stepToFrame(1, false)
					lifecycle?.onStart()
					// goAnimator repeats indefinitely until endAnimator's listener cancels it.
					goAnimator?.start()
					startAnimator?.start()

					//上报曝光
					val giftContent = globalGiftContent
					val parent = parent
					giftContent?.let {
						if (parent is VisualFeastLayout) {
							parent.mCastBoxEventLogger?.logEventWithDetail("all_rm_broadcast_imp", it.eventItem.toString(), it.eventDetail.toString())
						}
					}
				}

				// A parse failure hides the view and reports onEnd without onPrepared or onStart.
				override fun onError() {
					Timber.d("decodeFromAssets onError")
					visibility = View.INVISIBLE
					lifecycle.onEnd()
				}
			})
		} catch (e: Throwable) {
			// A throw from parse only hides the view; no lifecycle method is called here.
			visibility = View.INVISIBLE
		}

	}

	// With parsed content, opens that room with source "lv_global_gift" and then logs the click.
	override fun onClick(v: View?) {
		val giftContent = globalGiftContent
		giftContent?.let {
			Navigator.openLiveRoomById(it.roomId.toString(), "lv_global_gift")

			val parent = parent
			if (parent is VisualFeastLayout) {
				parent.mCastBoxEventLogger?.logEventWithDetail("all_rm_broadcast_clk", it.eventItem.toString(), it.eventDetail.toString())
			}
		}
	}

	override fun handlePause() {
	}

	override fun handleResume() {
	}

	override fun handleCancel() {
	}

	// Reading these lazy properties builds any animator not yet created; cancelling a running
	// endAnimator fires its onAnimationCancel, and so lifecycle.onCancel, before its listeners are
	// removed.
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		goAnimator?.let {
			it.cancel()
			it.removeAllListeners()
		}

		startAnimator?.let {
			it.cancel()
			it.removeAllListeners()
		}

		endAnimator?.let {
			it.cancel()
			it.removeAllListeners()
		}

		svg_global_gift2?.clearAnimation()
	}

	// REVERSE repeat grows the label from 0.75 to 1 over 500 ms, then shrinks it back over the
	// next 500 ms.
	private val goAnimator: Animator by lazy {
		ValueAnimator.ofFloat(INIT_GIFT_COVER_SCALE, 1f)
			.applyTiming(duration = 500, repeatCount = ValueAnimator.INFINITE, repeatMode = ValueAnimator.REVERSE, interpolator = AccelerateInterpolator())
			.attachListenerToUpdate {
				(it.animatedValue as Float).let { scale ->
					tv_global_gift_go?.scaleX = scale
					tv_global_gift_go?.scaleY = scale
				}
			}
			.attachListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					tv_global_gift_go?.scaleX = INIT_GIFT_COVER_SCALE
					tv_global_gift_go?.scaleY = INIT_GIFT_COVER_SCALE
				}
			})
	}

	// The start offset is read from global_gift.width when first built and reused afterwards; e.g.
	// a width of 600 slides from 600 to 0 over 500 ms.
	private val startAnimator: Animator by lazy {
		val startAnimator = AnimatorSet()
			.applyTiming(duration = 500, interpolator = AccelerateInterpolator())
			.playWith(ObjectAnimator.ofFloat(global_gift,
				"translationX",
				global_gift.width.toFloat(),
				0f
			))
			.attachListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					content?.translationX = 0f
					// The content offset is reset and the view is shown only as the slide begins,
					// so the banner never appears at a stale position.
					visibility = View.VISIBLE
				}

				override fun onAnimationEnd(animation: Animator) {
					svg_global_gift2.startAnimation()

					postDelayed({
						tv_content?.isSelected = true
					}, 600)
				}
			})

		return@lazy startAnimator
	}

	// Slides the banner left by its width read on first use; e.g. from 0 to -600.
	private val endAnimator: Animator by lazy {
		val endAnimator = AnimatorSet()
			.applyTiming(duration = 500, interpolator = AccelerateInterpolator())
			.playWith(ObjectAnimator.ofFloat(global_gift,
				"translationX",
				0f,
				-global_gift.width.toFloat()
			))
			.attachListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					goAnimator?.cancel()
					lifecycle?.onEnd()

					visibility = View.INVISIBLE
				}

				// The cancel path reports onCancel instead of onEnd, and also stops the pulse and
				// hides the view.
				override fun onAnimationCancel(animation: Animator) {
					goAnimator?.cancel()
					lifecycle?.onCancel()

					visibility = View.INVISIBLE
				}
			})

		return@lazy endAnimator
	}
}
