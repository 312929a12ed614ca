/*
 * Animates a shower of gift bitmaps that fall from the top of the view toward its lower rows. A
 * 6×4 grid of Areas, sized in onMeasure, carries per-cell quotas, and the constructor spends those
 * quotas to build up to 20 GiftItems, each tied to a start cell and an end cell. handlePerform
 * loads the gift image with Glide, and only after the bitmap arrives does play() place each item
 * inside its cells and start the items' ValueAnimators in one AnimatorSet. Each animator frame
 * moves its item's bound and invalidates the view, and onDraw paints the items that are running.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import timber.log.Timber
import live.stream.audio.voice.chat.cuddle.engine.extensions.glideRequest

class DropGiftView : VisualShowLayout {
    /**
     * Row and column of one grid cell, used as fallenArea[row][column].
     */
    inner class AreaIndex(val row: Int, val column: Int)

    inner class Area(val index: AreaIndex) {
        /**
         * Remaining number of gifts that may start in this cell (and, below, end in it);
         * generateGiftItem decrements these.
         */
        var beginningQuota = 0
        var endingQuota = 0

        /**
         * Pixel rectangle of the cell, set by onMeasure and empty until the first measure pass.
         */
        val bound = RectF()

        fun setBound(left: Int, top: Int, right: Int, bottom: Int) {
            bound.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        }
    }

    /**
     * One falling gift. Its scale, duration and alpha are fixed at construction and kept across
     * plays, while prepare() picks fresh start and end points inside its two cells.
     */
    inner class GiftItem(val beginning: AreaIndex, val ending: AreaIndex) {
        val scale = (0.8 + (1.2 - 0.8) * randomDouble()).toFloat()
        val duration = (1500 + 700 * randomDouble()).toLong()
        /**
         * Math.random() is in [0,1), so alpha lies in 89..254; for example, 0.5 gives 255 * 0.675
         * = 172.
         */
        val alpha = (255 * (0.35 + 0.65 * Math.random())).toInt()

        val paint by lazy { Paint() }

        val beginningPoint = PointF()
        val endingPoint = PointF()
        val currentBound = RectF()
        var halfWidth = 0
        var halfHeight = 0

        /**
         * Needs a non-null bitmap and measured area bounds, so play() calls it only after the
         * bitmap has loaded. Setting paint.alpha here also undoes the fade left by an earlier run.
         */
        fun prepare() {
            val startingArea = fallenArea[beginning.row][beginning.column]
            paint.alpha = alpha

            // A random point inside the start cell; the end point below is picked the same way
            // inside the end cell.
            beginningPoint.x = (startingArea.bound.left + startingArea.bound.width() * randomDouble()).toFloat()
            beginningPoint.y = (startingArea.bound.top + startingArea.bound.height() * randomDouble()).toFloat()

            val endingArea = fallenArea[ending.row][ending.column]
            endingPoint.x = (endingArea.bound.left + endingArea.bound.width() * randomDouble()).toFloat()
            endingPoint.y = (endingArea.bound.top + endingArea.bound.height() * randomDouble()).toFloat()

            // Half the scaled bitmap size, so currentBound is centred on the point; for example, a
            // 100-px wide bitmap at scale 1.1 gives halfWidth 55.
            halfWidth = (bitmap!!.width * scale / 2).toInt()
            halfHeight = (bitmap!!.height * scale / 2).toInt()
            currentBound.set((beginningPoint.x - halfWidth).toFloat(),
                    (beginningPoint.y - halfHeight).toFloat(),
                    (beginningPoint.x + halfWidth).toFloat(),
                    (beginningPoint.y + halfHeight).toFloat())

            Timber.d("[${beginning.row},${beginning.column}] ==> [${ending.row},${ending.column}] " +
                    "currentBound[$currentBound]")
        }

        fun draw(canvas: Canvas?) {
            // Skips a missing or recycled bitmap and any item whose animator is not running, so
            // nothing is drawn during its start delay.
            if (bitmap == null || bitmap!!.isRecycled) return
            if (!animator.isRunning) return

            // A null source rect scales the whole bitmap into currentBound.
            canvas?.drawBitmap(bitmap!!, null, currentBound, paint)
        }

        /**
         * Declared after duration, so duration already holds its value when this initializer runs.
         */
        val animator: Animator = ValueAnimator.ofFloat(0F, 1F)
                .configure(duration)
                .attachListenerToUpdate(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val value = animator.animatedValue as Float
                        // Linear interpolation from beginningPoint to endingPoint by the animated
                        // value 0..1.
                        val currentX = beginningPoint.x + (endingPoint.x - beginningPoint.x) * value
                        val currentY = beginningPoint.y + (endingPoint.y - beginningPoint.y) * value
                        currentBound.set(
                                (currentX - halfWidth),
                                (currentY - halfHeight),
                                (currentX + halfWidth),
                                (currentY + halfHeight))

                        Timber.d("[${beginning.row},${beginning.column}] ==> [${ending.row},${ending.column}] " +
                                "value:$value")
                        // Fade out during the last 15% of the fall
                        if (animator.animatedFraction > 0.85F) {
                            // For example, fraction 0.925 with alpha 200 gives 0.075 / 0.15 * 200
                            // = 100, and the alpha reaches 0 at the end.
                            paint.alpha = ((1 - animator.animatedFraction) / 0.15F * this@GiftItem.alpha).toInt()
                        }
                        invalidate()
                    }
                })
                .attachListener(GiftItemListener())
    }

    /**
     * Items in draw order after sorting, so later items paint over earlier ones.
     */
    private val gifts = ArrayList<GiftItem>()

    /**
     * Gift image shared by all items and set when handlePerform's load succeeds.
     */
    var bitmap: Bitmap? = null

    /**
     * AnimatorSet of the current run; null until the first play.
     */
    private var animator : Animator? = null
    /**
     * 6 rows by 4 columns. Six rows of height/5 span 1.2 view heights, and row 0 sits above the
     * scrolled viewport.
     */
    val fallenArea : List<List<Area>> by lazy {
        val list = ArrayList<ArrayList<Area>>(6)
        for (i in 0..5) {
            list.add(ArrayList(4))
            for (j in 0..3) {
                list[i].add(Area(AreaIndex(i, j)))
            }
        }

        // ceil(20 / 4) = 5. Start quotas total 11 + 11 = 22 in row 0, columns 1–2. End quotas
        // total 2 + 6 + 20 = 28 over rows 3–5. Both totals cover the 20 items generated.
        val index = Math.ceil((20.0 / 4.0)).toInt()
        list[0][1].beginningQuota = 2 * index + 1
        list[0][2].beginningQuota = 2 * index + 1
        list[3][1].endingQuota = 1
        list[3][2].endingQuota = 1
        list[4][0].endingQuota = 1
        list[4][1].endingQuota = 2
        list[4][2].endingQuota = 2
        list[4][3].endingQuota = 1
        list[5][0].endingQuota = index
        list[5][1].endingQuota = index
        list[5][2].endingQuota = index
        list[5][3].endingQuota = index
        list
    }

    /**
     * Cells that still have start quota, collected row by row; the ending variant below does the
     * same for end quota.
     */
    private fun getBeginningAreaQuota(): MutableList<Area> {
        val list = ArrayList<Area>()
        for (i in 0..5) {
            for (j in 0..3) {
                if (fallenArea[i][j].beginningQuota > 0) {
                    list.add(fallenArea[i][j])
                }
            }
        }
        return list
    }

    private fun getEndingAreaQuota(): MutableList<Area> {
        val list = ArrayList<Area>()
        for (i in 0..5) {
            for (j in 0..3) {
                if (fallenArea[i][j].endingQuota > 0) {
                    list.add(fallenArea[i][j])
                }
            }
        }
        return list
    }

    /**
     * Each pass spends one unit of start quota and one of end quota in randomly chosen cells and
     * drops a cell from its list once that quota is used up. The loop stops at 20 items or when
     * either list runs out. Quotas are changed in place in fallenArea.
     */
    private fun generateGiftItem() {
        val beginningQuota = getBeginningAreaQuota()
        val endingQuota = getEndingAreaQuota()
        val list = ArrayList<GiftItem>()

        var size = 20
        var i = 0
        while (i < size && !beginningQuota.isEmpty() && !endingQuota.isEmpty()) {
            val j = randomInt() % beginningQuota.size
            val beginningArea = beginningQuota[j]
            beginningArea.beginningQuota--
            if (beginningArea.beginningQuota == 0) {
                beginningQuota.removeAt(j)
            }

            val k = randomInt() % endingQuota.size
            val endingArea = endingQuota[k]
            endingArea.endingQuota--
            if (endingArea.endingQuota == 0) {
                endingQuota.removeAt(k)
            }

            list.add(GiftItem(beginningArea.index, endingArea.index))
            i++
        }

        // GiftItemComparator fixes the order in which onDraw paints the items.
        list.sortWith(GiftItemComparator())

        gifts.addAll(list)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // Items exist from construction, but their points are chosen only in play(), once bounds
        // and bitmap are known.
        generateGiftItem()

        // Posted so that measuredHeight is already set when the scroll is applied.
        post {
            setWillNotDraw(false)
            // Scroll by one row height so that row 0 lies above the visible area
            scrollBy(0, measuredHeight / 5)
        }
    }

    private val viewport = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        viewport.set(0F, 0F, width.toFloat(), height.toFloat())

        // Integer division: for example, 400×1000 gives 100-px columns and 200-px rows, so row 5
        // spans y 1000..1200 and the scroll of 200 brings it into view.
        val columnWidth = width / 4
        val rowHeight = height / 5

        (0..5).forEach { i ->
            (0..3).forEach { j ->
                fallenArea[i][j].setBound(j * columnWidth,
                        i * rowHeight,
                        j * columnWidth + columnWidth,
                        i * rowHeight + rowHeight)
            }
        }

        // The given sizes are used whatever the spec mode and passed on as EXACTLY.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas?) {
        Timber.d("onDraw")
        gifts.filter { it.animator.isRunning }
                .forEach { it.draw(canvas) }
        super.onDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.d("banner gift view onAttachedToWindow")
    }

    private fun play(lifecycle: IVisualLifecycle) {
        // Ignores a play request while the previous set is still started or running.
        if (animator?.isRunning == true || animator?.isStarted == true) {
            Timber.d("is playing..")
            return
        }

        Timber.d("play!!")

        gifts.forEach { it.prepare() }

        var index = 0
        val animators = ArrayList<Animator>()
        gifts.forEach {
            // Staggers starts by 100 ms per item plus randomInt() % 300; for example, the fourth
            // item waits 300 ms plus that offset.
            animators.add(it.animator.configure(startDelay = (index * 100L + randomInt() % 300L)))
            index++
        }

        // The view becomes visible when the set starts and invisible when it ends, before each
        // event reaches the adapter.
        animator = AnimatorSet().playAll(animators).attachListener(object : LifecycleAdapter(lifecycle) {
            override fun onStart() {
                this@DropGiftView.visibility = View.VISIBLE
                super.onStart()
            }

            override fun onEnd() {
                this@DropGiftView.visibility = View.INVISIBLE
                super.onEnd()
            }
        })
        animator?.start()
    }

    override fun handlePerform(program: GiftProgram, lifecycle: IVisualLifecycle) {
        // When the bitmap is ready, play() is posted to the view's queue. If loading fails,
        // lifecycle.onEnd() is called and no animation runs.
        glideRequest {
            it.asBitmap().load(program.giftProduct.resource)
                    .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                            this@DropGiftView.bitmap = resource
                            Timber.d("width:${this@DropGiftView.bitmap?.width} height:${this@DropGiftView.bitmap?.height}")

                            this@DropGiftView.post {
                               play(lifecycle)
                            }
                        }

                        override fun onLoadFailed(drawable: Drawable?) {
                            lifecycle.onEnd()
                            super.onLoadFailed(drawable)
                        }

                        override fun onLoadCleared(drawable: Drawable?) {}
                    })
        }

    }

    override fun handleResume() {
        // Resumes the current set; does nothing before the first play.
        animator?.resume()
    }

    override fun handleCancel() {
        // end() jumps the set to its final state, which runs onEnd and hides the view.
        animator?.end()
    }

    companion object
}
