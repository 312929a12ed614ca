/*
 * Drives a scrolling overlay of bitmap entities drawn through DrawThread. Pending entities wait in
 * mNewDMQueue. On each frame, drawFrame advances one shared offset by the elapsed time, drawDM
 * paints every displayed entity shifted by that offset and drops those that have left the screen,
 * and addDMInQueue tries to move at most one pending entity into a free row. When nothing was
 * placed and nothing is shown, drawing is switched off. getClickData maps a touch back to an
 * entity using the same offset.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control

import app.log.Logger
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.os.Handler
import android.os.SystemClock
import android.util.SparseArray
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine
import live.stream.audio.voice.chat.cuddle.ui.widget.barrage.entity.BaseBarrageEntity

/**
 * Instances come only from Builder, because the constructor is private.
 */
class BarrageController private constructor() {

    private var width: Int = 0
    private var height: Int = 0
    private var mMainHandler: Handler? = null
    private var mDrawThread: DrawThread? = null
    /**
     * Uptime of the previous frame; 0 means no frame has been drawn yet.
     */
    private var lastTime: Long = 0
    /**
     * One horizontal translation shared by all displayed entities. Their rects are stored relative
     * to it, so in RIGHT_LEFT the on-screen left is rect.left + offset.
     */
    private var offset: Float = 0f

    /**
     * Entities waiting for a row. They are only peeked and stay here until addToDisplay moves
     * them, so an entity that finds no room is retried on later frames.
     */
    private val mNewDMQueue: Queue<BaseBarrageEntity> = ConcurrentLinkedQueue()
    /**
     * Entities on screen, in the order they were added. The concurrent queue lets drawDM remove
     * while iterating and lets getClickData read without a ConcurrentModificationException.
     */
    private val mAddedMDList: Queue<BaseBarrageEntity> = ConcurrentLinkedQueue()

    private var hSpace = 20  //弹幕间水平的间距
    private var vSpace = 10  //弹幕间垂直的间距
    /**
     * Pixels per 100 ms. setSpeed keeps it in 1..100.
     */
    private var speed = 10  //滚动速度1 - 100
    private val rowNum = 2  //行数
    private var mDirection: Direction? = Direction.RIGHT_LEFT  //运动方向

    private val exec: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Scratch map from a row's top (truncated to Int) to the entities in that row, newest first.
     * SparseArray keeps keys ascending, so index 0 is the topmost row.
     */
    private val hierarchy = SparseArray<LinkedList<BaseBarrageEntity>>()


    fun setSurfaceProxy(surfaceProxy: SurfaceProxy?) {
        mDrawThread = DrawThread(surfaceProxy)
    }

    /**
     * initOffset reads mDirection, so the direction must already be set when this runs.
     */
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        initOffset()
    }

    private fun initOffset() {
        when (mDirection) {
            Direction.RIGHT_LEFT -> offset = width.toFloat()
            Direction.LEFT_RIGHT -> offset = 0f
            null -> {}
        }
    }

    /**
     * With no DrawThread set, the safe calls do nothing and no drawing starts.
     */
    fun start(){
        if (mDrawThread == null || !mDrawThread!!.isRunning()){
            mDrawThread?.setCallback(object : DrawThread.DrawCallback {
                override fun onDraw(canvas: Canvas) {
                    drawFrame(canvas)
                }
            })
            mDrawThread?.start()
        }

    }

    private fun drawFrame(canvas: Canvas) {
        val currentTime = SystemClock.uptimeMillis()
        val disTime = currentTime - lastTime
        // Movement is speed/100 px per ms; at speed 10 a 16 ms frame moves 1.6 px. The first
        // frame, or a gap of 100 ms or more such as after a pause, moves nothing, so entities
        // don't jump.
        if (lastTime != 0L && disTime < 100) {
            when (mDirection) {
                Direction.RIGHT_LEFT -> offset += -(speed / 100f) * disTime
                Direction.LEFT_RIGHT -> offset += (speed / 100f) * disTime
                null -> {}
            }
        }

        lastTime = currentTime
        drawDM(canvas, offset)
        // Drawing stops only when no pending entity could be placed and the screen is empty.
        if (!addDMInQueue()) {
            if (mAddedMDList.size == 0) {
                mDrawThread?.setDrawing(false)
            }
        }
    }

    /**
     * Clears the whole canvas each frame, then paints every entity under one translate, so
     * per-entity positions never change while scrolling.
     */
    private fun drawDM(canvas: Canvas, translateX: Float) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)  //擦除
        canvas.save()
        canvas.translate(translateX, 0f)  //位移达到滚动效果
        Logger.log("barrage_ drawDM size: ${mAddedMDList.size}")
        val iterator = mAddedMDList.iterator()

        while (iterator.hasNext()) {
            val entity = iterator.next()
            //当前队列该弹幕完全移出屏幕，则从队列移出
            var isRemove = false
            when (mDirection) {
                // offset < -right is the same as right + offset < 0, meaning the right edge is
                // past the left of the screen. The entity is still painted once on this frame
                // after removal.
                Direction.RIGHT_LEFT -> isRemove = offset < -entity.rect.right
                Direction.LEFT_RIGHT -> isRemove = offset > width + entity.rect.right
                null -> {}
            }

            Logger.log("barrage_ drawDM right: ${entity.rect.right}")

            if (isRemove) {
                iterator.remove()
                Logger.log("barrage_ remove right: ${entity.rect.right}")
            }
            val bitmap = entity.bitmap
            if (bitmap != null) {
                when (mDirection) {
                    Direction.RIGHT_LEFT -> canvas.drawBitmap(bitmap, entity.rect.left, entity.rect.top, null)
                    // Mirrors the rect about the translate origin, so the entity spans offset -
                    // right to offset - left on screen.
                    Direction.LEFT_RIGHT -> canvas.drawBitmap(bitmap, -entity.rect.left - entity.rect.width(), entity.rect.top, null)
                    null -> {}
                }
            }
        }
        canvas.restore()
    }

    /**
     * Returns the first displayed entity, in insertion order, whose row covers y and whose
     * on-screen span covers x, or null when none does. The spans are computed the same way drawDM
     * places bitmaps.
     */
    fun getClickData(x: Float, y: Float): FirestoreHeadLine? {
        val list: Queue<BaseBarrageEntity> = mAddedMDList
        for (mdEntity in list) {
            if (mdEntity.rect.top <= y &&   //所在高度范围包含
                mdEntity.rect.bottom >= y) {
                val screenLeft = if (mDirection == Direction.LEFT_RIGHT) offset - mdEntity.rect.right else mdEntity.rect.left + offset
                val screenRight = if (mDirection == Direction.LEFT_RIGHT) offset - mdEntity.rect.left else mdEntity.rect.right + offset
                if (screenLeft <= x &&  //开始位置在点击x左侧
                    screenRight >= x) {  //结束位置在点击x右侧
                    return mdEntity.headLine
                }
            }
        }
        return null
    }

    /**
     * Returns true only when the head of mNewDMQueue was moved to the screen. At most one entity
     * is placed per frame.
     */
    private fun addDMInQueue(): Boolean {
        val entity: BaseBarrageEntity? = mNewDMQueue.peek()
        if (entity != null) {
            //队列为空，直接添加
            if (mAddedMDList.size == 0) {
                // The first entity keeps the rect it came with, and the offset starts over.
                initOffset()
                addToDisplay(entity)
                return true
            }
            //获得所有显示弹幕对各自行数的占用情况
            for (e in mAddedMDList) {
                // addFirst while walking in insertion order leaves the newest entity of each row
                // at the front, which is what .first reads below.
                if (null == hierarchy.get(e.rect.top.toInt())) {
                    hierarchy.put(e.rect.top.toInt(), LinkedList<BaseBarrageEntity>())
                }
                hierarchy.get(e.rect.top.toInt())?.addFirst(e)
            }
            //如果所有行都没有弹幕，即队列为空
            if (hierarchy.size() == 0) {
                // offsetTo keeps the rect's size. With width 1080, offset -200 and left 0, the new
                // left is 1280, which is 1080 on screen, just past the right edge.
                entity.rect.offsetTo(width + entity.rect.left - offset, 0f)
                addToDisplay(entity)
                return true
            } else {
                val len: Int = hierarchy.size()
                // Rows are checked top to bottom. i counts occupied rows, so only the first rowNum
                // rows (two) can take entries.
                for (i in 0 until len) {
                    if (null != hierarchy.get(hierarchy.keyAt(i))) {
                        val e = hierarchy.get(hierarchy.keyAt(i)).first
                        // A row beyond rowNum, or one whose newest entry reaches the bottom, makes
                        // the call give up for this frame without trying later rows.
                        if (e != null) {
                            //第i行有弹幕，且在可用行数与高度范围内
                            if (i < rowNum && e.rect.bottom < height) {
                                // When the newest entry in the row shows its whole tail, the new
                                // entity starts hSpace past the right edge on the same top.
                                if (e.rect.right + offset < width) { //第i行弹幕尾部完全进入屏幕，直接放置
                                    entity.rect.offsetTo(width + entity.rect.left - offset + hSpace, e.rect.top)
                                    addToDisplay(entity)
                                    return true
                                } else if (i == hierarchy.size() - 1 && i < rowNum - 1) { //最后一个已占用行且还有空行，放到下一行
                                    entity.rect.offsetTo(width - offset, e.rect.bottom + vSpace)
                                    addToDisplay(entity)
                                    return true
                                }
                            } else {
                                return false
                            }
                        }
                    }
                }
            }
        }
        // Also reached when every row is still busy, so the entity waits for a later frame.
        return false
    }


    /**
     * Clearing hierarchy here makes the next addDMInQueue rebuild rows from the current screen.
     */
    @Synchronized
    private fun addToDisplay(entity: BaseBarrageEntity?) {
        if (entity == null) {
            return
        }
        mNewDMQueue.remove(entity)
        mAddedMDList.add(entity)
        hierarchy.clear()
    }

    fun pause() {
        mDrawThread?.setDrawing(false)
    }

    /**
     * Resets the offset too, so the next entity starts from the edge that matches the direction.
     */
    private fun clean() {
        mNewDMQueue.clear()
        mAddedMDList.clear()
        mDrawThread?.setDrawing(false)
        initOffset()
    }

    fun destroy() {
        clean()
        mMainHandler = null
        mDrawThread?.setRunning(false)
        mDrawThread?.interrupt()
    }

    /**
     * Changing the direction does not reset the offset. Only setSize, clean, and placing into an
     * empty screen do that.
     */
    fun setDirection(mDirection: Direction?) {
        this.mDirection = mDirection
    }

    fun sethSpace(hSpace: Int) {
        this.hSpace = hSpace
    }


    fun setvSpace(vSpace: Int) {
        this.vSpace = vSpace
    }


    /**
     * Clamps to 1..100, so the Builder default of 0 becomes 1.
     */
    fun setSpeed(speed: Int) {
        var speed = speed
        if (speed <= 0) {
            speed = 1
        } else if (speed > 100) {
            speed = 100
        }
        this.speed = speed
    }

    class Builder {
        private var surfaceProxy: SurfaceProxy? = null
        private var direction: Direction? = null
        private var hSpace: Int = 0
        private var height: Int = 0
        private var width: Int = 0
        private var vSpace: Int = 0
        private var speed: Int = 0

        fun setSurfaceProxy(surfaceProxy: SurfaceProxy?): Builder {
            this.surfaceProxy = surfaceProxy
            return this
        }

        fun setDirection(direction: Direction?): Builder {
            this.direction = direction
            return this
        }

        fun sethSpace(hSpace: Int): Builder {
            this.hSpace = hSpace
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setvSpace(vSpace: Int): Builder {
            this.vSpace = vSpace
            return this
        }

        fun setSpeed(speed: Int): Builder {
            this.speed = speed
            return this
        }

        fun build(): BarrageController {
            val controller = BarrageController()
            controller.setSurfaceProxy(surfaceProxy)
            controller.setDirection(direction)
            controller.setvSpace(vSpace)
            controller.sethSpace(hSpace)
            controller.setSpeed(speed)
            // setSize runs after setDirection, so initOffset starts at the correct edge. A null
            // direction leaves the offset at 0, and nothing moves or is drawn.
            controller.setSize(width, height)
            return controller
        }
    }
}
