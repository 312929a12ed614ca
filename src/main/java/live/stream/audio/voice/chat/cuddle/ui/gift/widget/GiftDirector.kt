/*
 * Schedules gift animations onto a pool of reusable layouts that are grouped by display behavior.
 * schedule either adds a combo count to a running CrossGiftView, plays the program at once when
 * canPoll allows it and a free layout exists, or hands it to GiftProgramQueue. When a performance
 * ends, its layout goes back to the idle pool and loadNext takes queued programs for each
 * behavior, stopping as soon as a striking performance starts. schedule, cancel and completion
 * callbacks run their work through runOnMainThread, so the running list, the idle pool and
 * currentMode change on the handler's thread. Nothing can play until addIdleLayout has registered
 * layouts.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.util.SparseArray
import app.log.Logger
import live.stream.audio.voice.chat.cuddle.R

/**
 * 礼物播放管家，负责礼物播放的调度，统筹不同级别的动画切换。
 */
class GiftDirector {
    private val queue = GiftProgramQueue()
    /**
     * Keyed by DisplayBehavior ordinal; addIdleLayout creates each list on first use, so a key can
     * be absent and reads must allow null.
     */
    private val idleLayouts = SparseArray<MutableList<VisualShowLayout>>()
    private var callback: VisualFeastCallback? = null
    /**
     * Performances in start order; index 0 is treated as the current one by currentBehavior and
     * currentLevel.
     */
    private val performances = ArrayList<GiftPerformance>()
    private val paused = ArrayList<GiftPerformance>()
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * runOnMainThread targets that thread.
     */
    private val handler = Handler()
    var active: Boolean = true
        private set
    /**
     * Starts as MINGLE, so onModeChanged fires first only when the mode becomes STRIKING.
     */
    private var currentMode = DisplayMode.MINGLE

    val currentBehavior: DisplayBehavior
        get() = if (performances.isEmpty()) DisplayBehavior.UNKNOWN else performances[0].getBehavior()

    /**
     * True only with exactly one running performance that is striking; while it holds, pollProgram
     * returns null and loadNext starts nothing.
     */
    val isStrikingAlone: Boolean
        get() = performances.size == 1 && performances[0].isStriking()

    val isIdle: Boolean
        get() = performances.isEmpty()

    val currentLevel: Int
        get() = if (performances.isEmpty()) 0 else performances[0].getLevel2()

    /**
     * 获取空闲的窗口布局，多个时取优先级数值最小的
     */
    private fun pollIdleLayout(behavior: DisplayBehavior): VisualShowLayout? {
        // Returns null when the behavior has no list or the list is empty.
        if(idleLayouts[behavior.ordinal].isNullOrEmpty()){
            return null
        }else{
            if (idleLayouts[behavior.ordinal].size == 1) {
                return idleLayouts[behavior.ordinal].removeAt(0)
            } else {
                // Picks the smallest priority tag; a missing tag counts as 0, and ties keep the
                // earlier item because the test is strict. Example: tags 2, none, 1 give the
                // untagged layout (0).
                var priority = Integer.MAX_VALUE
                var layout: VisualShowLayout? = null
                for (layoutItem: VisualShowLayout in idleLayouts[behavior.ordinal]) {
                    val itemPriority = (layoutItem.getTag(R.id.visual_show_priority) as? Int) ?: 0
                    if (layout == null || itemPriority < priority) {
                        layout = layoutItem
                        priority = itemPriority
                    }
                }
                idleLayouts[behavior.ordinal].remove(layout)
                return layout
            }
        }
    }

    /**
     * 是否有正在执行的燃爆礼物
     */
    fun hasStriking(): Boolean {
        performances.forEach {
            if(it.isStriking()){
                return true
            }
        }
        return false
    }

    /**
     * 根据DisplayBehavior获取下一个礼物节目
     */
    private fun pollProgram(behavior: DisplayBehavior): GiftProgram? {
        return if (isStrikingAlone) null else queue.poll(behavior)
    }

    /**
     * 根据DisplayBehavior判断是否有空闲的窗口显示礼物
     */
    private fun hasIdleStage(behavior: DisplayBehavior): Boolean {
        val list: MutableList<VisualShowLayout>? = idleLayouts[behavior.ordinal]
        return list != null && list.isNotEmpty()
    }

    /**
     * 正在展现的礼物布局回收
     */
    private fun recyclePerformance(performance: GiftPerformance) {
        Logger.debug("recycle performance: $performance")
        performances.remove(performance)
        addIdleLayout(performance.getRealBehavior(), performance.stage)
    }

    /**
     * 加载下一个礼物到显示窗口
     */
    private fun loadNext() {
        // Paused performances are resumed before any queued program, so they get back into the
        // running list first.
        if (!paused.isEmpty()) {
            // Resume paused performances.
            val list = ArrayList<GiftPerformance>(paused)
            paused.clear()
            for (p: GiftPerformance in list) {
                resume(p)
            }
        }
        // 为每一种DisplayBehavior创建独立的循环，判断是否有空闲布局等待礼物填充
        for (behavior: DisplayBehavior in DisplayBehavior.getDisplayBehaviors()) {
            // Stops when this behavior has no idle stage, its queue is empty, canPoll refuses the
            // program, or no layout fits the program's real behavior.
            while (hasIdleStage(behavior)) {
                val gp = pollProgram(behavior) ?: break
                if (canPoll(gp)) {
                    // The stage comes from the gift's display, which can map to a different
                    // behavior than the loop's, so it may still be null here.
                    val stage = pollIdleLayout(DisplayBehavior.realFromDisplay(gp.giftProduct.display))
                    if (stage == null) {
                        queue.offer(gp)
                        break
                    }
                    // perform returns null when inactive after cancelling everything; loadNext
                    // then exits without updating the mode.
                    val p = perform(stage, gp) ?: return
                    // A striking performance ends loading at once and skips notifyModeChanged and
                    // onStrikingFinish.
                    if (p.isStriking()) {
                        Logger.debug("NEED Striking!![${p}]")
                        return
                    }
                } else {
                    queue.offer(gp)
                    break
                }
            }
        }
        notifyModeChanged()
        // onStrikingFinish is sent after every load pass that leaves no striking performance, not
        // only on a change.
        if (!hasStriking()) {
            callback?.onStrikingFinish()
        }
    }

    /**
     * 恢复暂停的礼物展现
     */
    private fun resume(performance: GiftPerformance) {
        performance.resume()
        performances.add(performance)
    }

    /**
     * 暂停礼物展现并回收其布局
     */
    private fun pause(performance: GiftPerformance) {
        performance.pause()
        addIdleLayout(performance.getBehavior(), performance.stage)
    }

    /**
     * 展现礼物
     */
    private fun perform(layout: VisualShowLayout, program: GiftProgram): GiftPerformance?{
        // Nothing is added or started while inactive; cancel then pauses every running
        // performance.
        val performance = GiftPerformance(layout, program)
        if (!active) {
            // Not active: cancel all performances.
            cancel()
            return null
        }
        performances.add(performance)
        // When the show ends, its layout is returned and loadNext refills idle stages, both on the
        // handler's thread.
        performance
            .perform {
                runOnMainThread {
                    recyclePerformance(it)
                    loadNext()
                }
            }
        return performance
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun runOnMainThread(callable: () -> Unit) {
        // Looper.isCurrentThread exists from API 23; older versions compare the looper's thread
        // directly.
        val inMainThread = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handler.looper.isCurrentThread
        } else {
            handler.looper.thread == Thread.currentThread()
        }
        if (inMainThread) {
            callable()
        } else {
            // Off the handler's thread the work is posted and runs later, not before this call
            // returns.
            handler.post(callable)
        }
    }

    private fun notifyModeChanged() {
        val mode = if (isStrikingAlone) DisplayMode.STRIKING else DisplayMode.MINGLE
        if (currentMode != mode) {
            currentMode = mode
            callback?.onModeChanged(currentMode)
        }
    }

    /**
     * 空闲的礼物布局加入到空闲列表中
     */
    fun addIdleLayout(behavior: DisplayBehavior, visualShowLayout: VisualShowLayout) {
        if(null != idleLayouts[behavior.ordinal]){
            idleLayouts[behavior.ordinal].add(visualShowLayout)
        }else{
            val beh = ArrayList<VisualShowLayout>()
            beh.add(visualShowLayout)
            idleLayouts.put(behavior.ordinal, beh)
        }
    }

    private fun canPoll(program: GiftProgram): Boolean {
        val behavior = program.getBehavior()
        // Levels above SVGA always pass. Otherwise a striking performance at index 0 blocks
        // everything, and a free stage admits the program if nothing runs, the program is not
        // striking, or it outranks the current level. Example: current level 2, striking program
        // level 3 passes; level 2 is refused.
        return if (behavior.level > DisplayBehavior.SVGA.level) {
            // Can play in any behavior.
            true
        } else if (currentBehavior.mode == DisplayMode.STRIKING) {
            // Currently still in striking, we can't perform another striking.
            false
        } else {
            // Idle, non-striking, or a higher level than the current performance.
            isIdle ||
                    behavior.mode != DisplayMode.STRIKING ||
                    behavior.level > currentLevel
        }
    }

    fun cancel() {
        runOnMainThread {
            // The list is copied and cleared first, and then each performance returns its stage to
            // the idle pool.
            val list = ArrayList(performances)
            performances.clear()
            for (p: GiftPerformance in list) {
                pause(p)
            }
        }
    }

    /**
     * 调度礼物
     */
    fun schedule(program: GiftProgram) {
        runOnMainThread {
            val behavior = program.getBehavior()
            Logger.debug("program behavior: ${behavior}, current: ${currentBehavior}")

            // 同礼物飞屏动画已完成，标记正在展现的同礼物可更新
            if (program.isEffectFinish()) {
                performances.firstOrNull {
                    it.program.giftData.giftId == program.giftData.giftId && program.uid == it.program.uid && !it.isEffectFinish()
                }.apply { this?.program?.giftData?.isUpdatable = true }
                queue.update(program)
                return@runOnMainThread
            }

            val performance = findPerformingCombo(program)
            if (null != performance) {
                // 礼物飞屏动画持续中，更新combo数量
                val svgaCombo: CrossGiftView = performance.stage as CrossGiftView
                svgaCombo.updateCombo(program.giftData.comboCount)
            } else {
                // When canPoll refuses, or no layout is free and the program is not WELCOME, it
                // falls through to updateOrOffer.
                val flag = canPoll(program)
                if (flag) {
                    // Perform immediately if an idle stage is available.
                    val layout = pollIdleLayout(program.getRealBehavior())
                    if (null != layout) {
                        perform(layout, program)
                        notifyModeChanged()
                        return@runOnMainThread
                    }
                    if (behavior === DisplayBehavior.WELCOME) {
                        queue.addWelcomeProgram(program)
                        return@runOnMainThread
                    }
                }
                // Enqueue this program.
                queue.updateOrOffer(program)
            }
        }
    }

    /**
     * 查找正在连击展现的同礼物
     */
    private fun findPerformingCombo(program: GiftProgram): GiftPerformance? {
        if (performances.isEmpty()) {
            return null
        }

        // Matches only when the new program has combo set, the same gift id and uid, an unfinished
        // effect and an active CrossGiftView stage.
        return  performances.firstOrNull {
            program.giftData.combo == true &&
            it.program.giftData.giftId == program.giftData.giftId
                    && program.uid == it.program.uid
                    && !it.isEffectFinish()
                    && (it.stage is CrossGiftView)
                    && (it.stage as CrossGiftView).isActive()
        }
    }

    /**
     * The callback receives onModeChanged and onStrikingFinish; a new one replaces the previous
     * one.
     */
    fun setVisualFeastCallback(callback: VisualFeastCallback) {
        this.callback = callback
    }

}
