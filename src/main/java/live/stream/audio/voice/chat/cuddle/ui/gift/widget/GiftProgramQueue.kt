/*
 * Holds pending gift programs in one list per display behavior ordinal, each kept in ascending
 * order of GiftProgram.compare. offer places a program by binary search, and poll removes the head
 * of one behavior's list, which is the program that compares lowest. update and updateOrOffer copy
 * a new combo count onto a queued program from the same sender and combo. Repeated welcome
 * programs are counted on a single entry.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.util.SparseArray

class GiftProgramQueue {
    /**
     * programs grouped by the ordinal of their display behavior
     */
    private val behaviorSet = SparseArray<ArrayList<GiftProgram>>()

    private fun findInsertIndex(list: ArrayList<GiftProgram>, program: GiftProgram): Int {
        var low = 0
        var high = list.size - 1
        while (low <= high) {
            // ushr keeps the midpoint correct even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val cmp = list[mid].compare(program)
            if (cmp < 0) {
                low = mid + 1
            } else if (cmp > 0) {
                high = mid - 1
            } else {
                // Equal priority goes after every match, so ties keep arrival order.
                low = mid + 1 // equal priority, keep searching after it
            }
        }
        // low ends at the first element comparing greater than program; for example, against
        // prices 10, 20 and 30 from other users with equal rank, a new 20 created later lands at
        // index 2.
        return low
    }

    fun addWelcomeProgram(welcomeProgram: GiftProgram) {
        var list = behaviorSet[welcomeProgram.getBehavior().ordinal]
        if (list == null) {
            list = ArrayList()
            behaviorSet.put(welcomeProgram.getBehavior().ordinal, list)
        }
        // Only the first welcome adds an entry; later ones just bump the count of whatever program
        // sits at the head of that list.
        if (list.isEmpty()) {
            list.add(0, welcomeProgram)
        } else {
            val content = list[0].giftData
            content.count = content.count + 1
        }
    }

    /**
     * add a program to queue
     */
    fun offer(program: GiftProgram) {
        var list = behaviorSet[program.getBehavior().ordinal]
        if (list == null) {
            list = ArrayList()
            behaviorSet.put(program.getBehavior().ordinal, list)
        }

        list.add(findInsertIndex(list, program), program)
    }

    fun updateOrOffer(program: GiftProgram) {
        var p: GiftProgram? = null
        val list = behaviorSet[program.getBehavior().ordinal]
        if (list != null) {
            for (gp in list) {
                // Matches only an unfinished queued program with the same comboId and sender, and
                // only when the incoming gift is a combo.
                if (program.giftData.combo == true && gp.giftData.comboId == program.giftData.comboId
                    && gp.giftData.userInfo?.uid == program.uid && !gp.isEffectFinish()
                ) {
                    p = gp
                    break
                }
            }
        }
        if (p != null) {
            // The count is replaced, not added, and the program keeps its place, since compare
            // does not look at count.
            p.giftData.count = program.giftData.count
        } else {
            offer(program)
        }
    }

    fun update(program: GiftProgram) {
        var p: GiftProgram? = null
        val list = behaviorSet[program.getBehavior().ordinal]
        if (list != null) {
            for (gp in list) {
                if (program.giftData.combo == true
                    && gp.giftData.comboId == program.giftData.comboId
                    && gp.giftData.userInfo?.uid == program.uid
                    && !gp.isEffectFinish()
                ) {
                    p = gp
                    break
                }
            }
        }
        if (p != null) {
            p.giftData.count = program.giftData.count
        }
    }

    fun poll(behavior: DisplayBehavior): GiftProgram? {
        val list = behaviorSet[behavior.ordinal]
        return if (list != null && list.isNotEmpty()) {
            // A missing or empty list yields null.
            behaviorSet[behavior.ordinal].removeAt(0)
        } else null
    }
}
